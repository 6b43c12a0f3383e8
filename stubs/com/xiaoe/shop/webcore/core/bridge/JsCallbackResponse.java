// Stand-in for the vendor SDK type com.xiaoe.shop.webcore.core.bridge.JsCallbackResponse.
package com.xiaoe.shop.webcore.core.bridge;

/** The data string a page passed along with its bridge call. */
public class JsCallbackResponse {
    private final String responseData;

    public JsCallbackResponse(String responseData) {
        this.responseData = responseData;
    }

    public String getResponseData() {
        return responseData;
    }
}
