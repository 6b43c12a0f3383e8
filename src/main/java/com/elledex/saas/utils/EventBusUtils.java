/*
 * Forwards to the default EventBus; register ignores a subscriber that is already registered,
 * since EventBus throws when one registers twice.
 */
package com.elledex.saas.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's EventBus.
 */
public class EventBusUtils {

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
