// Stand-in for Easemob's EaseConversationListFragment (the IM SDK needs native code and its cloud).
package com.hyphenate.easeui.modules.conversation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

/**
 * The conversation list in a scrolling view; a subclass hears taps in onItemClick and asks for a
 * fresh list with onRefresh.
 */
public class EaseConversationListFragment extends Fragment {
    protected EaseConversationListLayout conversationListLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        conversationListLayout = new EaseConversationListLayout(requireContext());
        conversationListLayout.setOnItemClickListener(this::onItemClick);
        conversationListLayout.loadDefaultData();
        ScrollView scrollView = new ScrollView(requireContext());
        scrollView.addView(conversationListLayout);
        return scrollView;
    }

    public void onItemClick(View view, int position) {
    }

    public void onRefresh() {
        if (conversationListLayout != null) {
            conversationListLayout.loadDefaultData();
        }
    }
}
