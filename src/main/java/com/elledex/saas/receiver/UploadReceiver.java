/*
 * Turns upload-progress broadcasts into React Native "uploadProgress" events and posts each
 * broadcast's extras on the EventBus. Each broadcast updates the current and total byte counts
 * and, when at least 50 ms have passed since the last sample, the speed in MB/s. While the upload
 * is incomplete, a Timer sends the latest values every 500 ms. It sets the speed to 0 after 1.1 s
 * without a broadcast and stops after 3 s. The fields are written in onReceive and read on the
 * Timer's thread.
 */
package com.elledex.saas.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.elledex.saas.entity.EventMsg;
import com.elledex.saas.MyApp;
import com.elledex.saas.utils.EventBusUtils;
import com.elledex.saas.utils.LogUtil;
import com.elledex.saas.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UploadReceiver extends BroadcastReceiver {

    /**
     * The time of the latest broadcast, which the timer uses to detect a stalled upload.
     */
    private long lastCurrentTime = 0;



    /**
     * The start of the current speed sample; because it starts at 0, the first speed is measured
     * across the whole epoch and comes out near 0.
     */
    private long speedCurrentTime = 0;
    private long lastCurrentSize = 0;

    private long currentSizeNow = 0;
    private long totalSize = 0;
    private double speed = 0;
    private List<Double> speedList = new ArrayList<>();


    private Timer timer;
    private TimerTask timerTask;
    /**
     * volatile because the timer thread clears it through stopTimer while onReceive reads and sets
     * it.
     */
    private volatile boolean isStart = false;


    /**
     * Returns the mean of speedList as text, or "0" when the list is empty, so an empty list never
     * reaches the division.
     */
    private String average() {

        if (speedList.size() == 0) {
            return "0";
        }

        double sum = 0;
        for (int i = 0; i < speedList.size(); i++) {
            sum += speedList.get(i);
        }


        return "" + NumberUtils.div(sum, speedList.size(), 2);
    }

    private void sendToRn() {
        LogUtil.d("upload", "" + speed);

        // The sizes are sent as strings, so the JavaScript side gets exact long values.
        WritableMap params = Arguments.createMap();
        params.putString("speed", "" + speed);
        params.putString("currentSize", Long.toString(currentSizeNow));
        params.putString("totalSize", Long.toString(totalSize));
        params.putString("currentTime", "" + System.currentTimeMillis());
        MyApp.getReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("uploadProgress", params);
    }

    private void startTimer() {
        if (!isStart) {
            isStart = true;
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // After more than 3000 ms without a broadcast the timer is cancelled, but this
                    // tick still sends one last event with speed 0.
                    if ((System.currentTimeMillis() - lastCurrentTime) > 3000) {
                        stopTimer();
                        speed = 0;
                    }

                    // After 1100 ms, about two ticks, with no broadcast the speed is shown as 0
                    // instead of the last rate.
                    if (System.currentTimeMillis() - lastCurrentTime > 1100) {
                        speed = 0;
                    }

                    sendToRn();
                }
            };
            // The first send is 100 ms after start, then one every 500 ms.
            timer.schedule(timerTask, 100, 500);
        }
    }

    private void stopTimer() {
        if (isStart) {
            isStart = false;
            // A cancelled java.util.Timer cannot schedule again, so startTimer always makes a new
            // Timer and the references are cleared here.
            timer.cancel();
            timerTask.cancel();
            timer = null;
            timerTask = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(UploadReceiver.ACTION)) {
            // The extras are passed unchanged to EventBus subscribers, whatever happens in the
            // speed logic below.
            EventBusUtils.post(new EventMsg(113, intent.getExtras()));
            Bundle bundle = intent.getExtras();
            currentSizeNow = bundle.getLong("currentSize");
            totalSize = bundle.getLong("totalSize");

            // For example, 2,097,152 more bytes over 1000 ms gives 2097152*1000 / (1000*1048576) =
            // 2.00 MB/s.
            long intervalTime = System.currentTimeMillis() - speedCurrentTime;
            // A sample under 50 ms apart leaves the baseline unchanged, so the next broadcast
            // measures over the longer span; with no byte growth the old speed is kept, but the
            // baseline still moves.
            if (intervalTime != 0 && intervalTime >= 50) {  //计算上传速度
                //速度=累计上次上传大小（b） / 间隔时间（ms） * 1000 / 1024 / 1024 （Mb/s） 这里1s=1000 1k=1024
                if ((currentSizeNow - lastCurrentSize) > 0) {
                    speed = NumberUtils.div(
                            (currentSizeNow - lastCurrentSize) * 1000,
                            intervalTime * 1048576,
                            2
                    );
                }
                speedCurrentTime = System.currentTimeMillis();
                lastCurrentSize = bundle.getLong("currentSize");
            }


            // When the upload completes, the timer stops and one final event is sent at once, with
            // the speed unchanged.
            if (currentSizeNow == totalSize) {
                Log.e("upload", "上传完成");
                stopTimer();
                sendToRn();
            } else {
                // startTimer does nothing when a timer is already running, so each broadcast does
                // not start a new one.
                startTimer();
            }


            LogUtil.d("upload", "onReceive=" + speed);


            // This is updated last, so the timer's 1.1 s and 3 s checks count from the end of this
            // broadcast's handling.
            lastCurrentTime = System.currentTimeMillis();
        }
    }


    /**
     * Senders must use this action string, because onReceive ignores any intent whose action
     * differs.
     */
    public static String ACTION = "com.elledex.saas.uploadProgress";
}
