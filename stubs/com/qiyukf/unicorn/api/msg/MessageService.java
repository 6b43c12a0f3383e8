// Stand-in for QiYu's MessageService: sends into the in-memory session Unicorn keeps.
package com.qiyukf.unicorn.api.msg;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.Unicorn;

public class MessageService {
    public static void sendMessage(IMMessage message) {
        Unicorn.addMessage(message);
    }
}
