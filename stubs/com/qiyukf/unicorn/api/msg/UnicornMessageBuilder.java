// Stand-in for QiYu's UnicornMessageBuilder: builds messages for the in-memory session.
package com.qiyukf.unicorn.api.msg;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

import java.util.UUID;

public class UnicornMessageBuilder {
    private static final String SESSION_ID = UUID.randomUUID().toString();

    /** The id of the one session of this process. */
    public static String getSessionId() {
        return SESSION_ID;
    }

    public static IMMessage buildTextMessage(String sessionId, String text) {
        return new IMMessage() {
            @Override
            public String getSessionId() {
                return sessionId;
            }

            @Override
            public String getContent() {
                return text;
            }
        };
    }
}
