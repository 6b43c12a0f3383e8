package com.elledex.saas;

import org.junit.rules.ExternalResource;

import backend.BackendServer;

/**
 * The backend stand-in for each test of a class: started before the test with the given host
 * settings (elledex.host when none is given) pointing at it, and stopped after.
 */
public class BackendRule extends ExternalResource {
    private final String[] hostSettings;
    private BackendServer server;

    public BackendRule(String... hostSettings) {
        this.hostSettings = hostSettings.length == 0 ? new String[]{"elledex.host"} : hostSettings;
    }

    public BackendServer server() {
        return server;
    }

    @Override
    protected void before() throws Throwable {
        server = new BackendServer(0);
        server.start();
        for (String setting : hostSettings) System.setProperty(setting, server.url());
    }

    @Override
    protected void after() {
        for (String setting : hostSettings) System.clearProperty(setting);
        server.stop();
    }
}
