// Stand-in for QiYu's (NIM) IMMessage: one message of a customer-service session.
package com.qiyukf.nimlib.sdk.msg.model;

public interface IMMessage {
    String getSessionId();

    String getContent();
}
