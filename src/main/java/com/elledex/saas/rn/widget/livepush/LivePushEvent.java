package com.elledex.saas.rn.widget.livepush;

import com.elledex.saas.rn.widget.liveplay.LivePlayEvent;

/**
 * The live push result sent to JS as onPush: {success, message, code}, as the play result is.
 */
public class LivePushEvent extends LivePlayEvent {

    public LivePushEvent(int viewTag) {
        super(viewTag);
    }

    @Override
    public String getEventName() {
        return "onPush";
    }
}
