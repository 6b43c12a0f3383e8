// Stand-in for Easemob's EaseIM UI kit entry (the IM SDK needs native code and its cloud).
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.manager.EaseChatPresenter;
import com.hyphenate.easeui.model.EaseNotifier;

/**
 * Starts the IM client and holds the kit's notifier and the chat presenter that hears messages.
 */
public class EaseIM {
    private static final EaseIM INSTANCE = new EaseIM();

    private Context context;
    private EaseNotifier notifier;
    private EaseChatPresenter presenter;

    public static EaseIM getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
        EMClient.getInstance().init(this.context, options);
        notifier = new EaseNotifier(this.context);
    }

    /**
     * The notifier made by init(), or null before.
     */
    public EaseNotifier getNotifier() {
        return notifier;
    }

    /**
     * Makes {@code presenter} the one told about messages, in place of the previous one.
     */
    public EaseIM setChatPresenter(EaseChatPresenter presenter) {
        if (this.presenter != null) {
            EMClient.getInstance().chatManager().removeMessageListener(this.presenter);
        }
        this.presenter = presenter;
        presenter.context = context;
        EMClient.getInstance().chatManager().addMessageListener(presenter);
        return this;
    }
}
