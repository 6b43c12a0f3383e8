package com.elledex.saas.entity;

/**
 * The user as JS stores it under "user_msg"; it names the user to the customer-service chat.
 */
public class UserMsg {
    private String id;
    private String nickname;
    private String phone;
    private String avatar;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }
}
