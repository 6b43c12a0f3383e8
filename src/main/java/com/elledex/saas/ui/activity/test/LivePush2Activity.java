/*
 * Test screen whose two buttons drive a LivePushView from the layout: one resumes pushing and the
 * other stops it.
 */
package com.elledex.saas.ui.activity.test;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.elledex.saas.R;
import com.elledex.saas.rn.widget.livepush.LivePushView;

public class LivePush2Activity extends AppCompatActivity {


    LivePushView pushView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_push2);
        // This activity keeps no push state of its own; both click handlers only forward to
        // pushView.
        pushView = findViewById(R.id.push_view);
        findViewById(R.id.btn_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushView.resumePushing();
            }
        });
        findViewById(R.id.btn_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushView.stopPushing();
            }
        });
    }
}
