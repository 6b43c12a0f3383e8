// Stand-in for Easemob's EaseAtMessageHelper (the IM SDK needs native code and its cloud).
package com.hyphenate.easeui.manager;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashSet;
import java.util.Set;

/**
 * Groups with a message that mentions ("@") the logged-in user.
 */
public class EaseAtMessageHelper {
    private static final EaseAtMessageHelper INSTANCE = new EaseAtMessageHelper();
    private static final String AT_LIST = "em_at_list";

    private final Set<String> atMeGroups = new HashSet<>();

    public static EaseAtMessageHelper get() {
        return INSTANCE;
    }

    /**
     * True when the message's mention list names the logged-in user or everyone ("ALL").
     */
    public boolean isAtMeMsg(EMMessage message) {
        try {
            String atList = message.getStringAttribute(AT_LIST);
            return "ALL".equalsIgnoreCase(atList) || atList.contains(EMClient.getInstance().getCurrentUser());
        } catch (HyphenateException e) {
            return false;
        }
    }

    public void removeAtMeGroup(String groupId) {
        atMeGroups.remove(groupId);
    }
}
