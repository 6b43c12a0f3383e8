// Stand-in for QiYu's ServiceMessageFragment: lists the messages of the in-memory session, one
// line each, and marks them read when it comes to the front.
package com.qiyukf.unicorn.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.Unicorn;

public class ServiceMessageFragment extends Fragment {
    private LinearLayout list;
    private final Runnable refresh = this::showMessages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        showMessages();
        Unicorn.observeSession(refresh);
        return scroll;
    }

    @Override
    public void onResume() {
        super.onResume();
        Unicorn.markRead();
    }

    @Override
    public void onDestroyView() {
        Unicorn.stopObservingSession(refresh);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Unicorn.stopObservingSession(refresh);
        super.onDestroy();
    }

    private void showMessages() {
        list.removeAllViews();
        for (IMMessage message : Unicorn.getMessages()) {
            // Only the message text is shown, and there is no input bar, unlike QiYu's fragment,
            // which is the full chat screen.
            TextView line = new TextView(list.getContext());
            line.setText(message.getContent());
            list.addView(line);
        }
    }
}
