// Stand-in for Aliyun's face verification answer (see ZIMFacade).
package com.aliyun.aliyunface.api;

public class ZIMResponse {
    public final int code;
    public final String reason;

    ZIMResponse(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }
}
