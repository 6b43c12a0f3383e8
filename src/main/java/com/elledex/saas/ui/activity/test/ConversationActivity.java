/*
 * Hosts a ConversationListFragment in R.id.container and wires its click so that a tapped
 * conversation's id opens ChatActivity. The conversation type passed with the click is ignored.
 */
package com.elledex.saas.ui.activity.test;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.elledex.saas.R;
import com.elledex.saas.ui.activity.ChatActivity;
import com.elledex.saas.ui.fragment.ConversationListFragment;

/**
 * The conversation list on its own screen; a tapped conversation opens its chat.
 */
public class ConversationActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        ConversationListFragment fragment = new ConversationListFragment();
        // The listener is set before the transaction commits, so it is in place before the
        // fragment can report a click.
        fragment.setOnDataClick((type, id) -> ChatActivity.start(this, id));
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
    }
}
