// Stand-in for QiYu's YSFUserInfo: who the customer-service user is.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    /** The user's details as a JSON array of {key, value} entries. */
    public String data;
}
