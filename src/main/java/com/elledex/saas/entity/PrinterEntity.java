package com.elledex.saas.entity;

/**
 * A printer found by a scan or bound by the user; the address doubles as the uuid.
 */
public class PrinterEntity {
    private String name;
    private String address;
    private String uuid;

    public PrinterEntity() {
    }

    public PrinterEntity(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
