// Stand-in for Easemob IM's EMTextMessageBody (the IM SDK needs native code and its cloud).
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
