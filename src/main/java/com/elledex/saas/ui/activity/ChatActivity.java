/*
 * Opens a one-to-one chat screen by putting EaseUI's EaseChatFragment inside a plain
 * FragmentActivity. The static start method packs the conversation id and a chat type into intent
 * extras. onCreate styles the status bar, sets the layout, and then builds the fragment, handing
 * it those same extras as its arguments. The fragment is given a listener that handles none of its
 * events.
 */
package com.elledex.saas.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.modules.chat.EaseChatFragment;
import com.hyphenate.easeui.modules.chat.interfaces.OnChatLayoutListener;
import com.elledex.saas.R;

public class ChatActivity extends FragmentActivity {

    private EaseChatFragment chatFragment;

    /**
     * The keys "conversationId" and "chatType" must match the argument keys the chat fragment
     * reads, because initListener passes these extras to it unchanged.
     */
    public static void start(Context context, String toChatUsername) {
        Intent intent = new Intent(context, ChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("conversationId", toChatUsername);
        bundle.putInt("chatType", 1);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.color_white)
                .init();
        // The layout must be set before initListener runs, because the fragment transaction
        // targets R.id.container inside it.
        setContentView(R.layout.activity_chat);
        initListener();
    }

    private void initListener() {
        chatFragment = new EaseChatFragment();
        // The arguments have to be set here, before the fragment is added, so that it sees the
        // conversation id when it is created.
        chatFragment.setArguments(getIntent().getExtras());
        // add chat listener
        chatFragment.setOnChatLayoutListener(new OnChatLayoutListener() {
            @Override
            public boolean onBubbleClick(EMMessage message) {
                // Every callback in this listener is a no-op, and the two bubble callbacks return
                // false.
                return false;
            }

            @Override
            public boolean onBubbleLongClick(View v, EMMessage message) {
                return false;
            }

            @Override
            public void onUserAvatarClick(String username) {

            }

            @Override
            public void onUserAvatarLongClick(String username) {

            }

            @Override
            public void onChatExtendMenuItemClick(View view, int itemId) {

            }

            @Override
            public void onChatError(int code, String errorMsg) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // The fragment is added without a back-stack entry, so pressing back closes the whole
        // activity.
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
    }
}
