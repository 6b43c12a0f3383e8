// Stand-in for Tencent LiteAV's V2TXLiveCode (Tencent live needs native code and its cloud).
package com.tencent.live2;

/** Return and error codes. */
public class V2TXLiveCode {
    public static final int V2TXLIVE_OK = 0;
    public static final int V2TXLIVE_ERROR_INVALID_PARAMETER = -2;
    public static final int V2TXLIVE_ERROR_DISCONNECTED = -8;
}
