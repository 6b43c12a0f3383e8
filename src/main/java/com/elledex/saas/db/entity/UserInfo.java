/*
 * Immutable holder of one IM user's id, nickname, avatar URL and ext text, set once in the
 * constructor and read through getters; UserDbManager maps each field to one column of its user
 * table.
 */
package com.elledex.saas.db.entity;

/**
 * An IM user's profile as kept on the phone.
 */
public class UserInfo {
    private final String userId;
    private final String nickname;
    private final String avatarUrl;
    private final String ext;

    public UserInfo(String userId, String nickname, String avatarUrl, String ext) {
        this.userId = userId;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.ext = ext;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getExt() {
        return ext;
    }
}
