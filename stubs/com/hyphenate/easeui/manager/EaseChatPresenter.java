// Stand-in for Easemob's EaseChatPresenter (the IM SDK needs native code and its cloud).
package com.hyphenate.easeui.manager;

import android.content.Context;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.model.EaseNotifier;

import java.util.List;

/**
 * Hears the messages once EaseIM.setChatPresenter() has made it the presenter; an app subclasses
 * it to react to them.
 */
public class EaseChatPresenter implements EMMessageListener {
    /**
     * The application, set by EaseIM.setChatPresenter().
     */
    public Context context;

    public EaseNotifier getNotifier() {
        return EaseIM.getInstance().getNotifier();
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
    }
}
