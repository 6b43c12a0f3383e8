// Stand-in for vivo push's OpenClientPushMessageReceiver: a broadcast of a tapped notification
// (its extras are the notification's params) is handed to onNotificationMessageClicked.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.push.model.UPSNotificationMessage;

import java.util.HashMap;
import java.util.Map;

public class OpenClientPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Map<String, String> params = new HashMap<>();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                params.put(key, String.valueOf(extras.get(key)));
            }
        }
        UPSNotificationMessage message = new UPSNotificationMessage();
        message.setParams(params);
        onNotificationMessageClicked(context, message);
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }
}
