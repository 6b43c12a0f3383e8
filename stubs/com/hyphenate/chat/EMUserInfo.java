// Stand-in for Easemob IM's EMUserInfo (the IM SDK needs native code and its cloud).
package com.hyphenate.chat;

/**
 * A user's public profile; fields never set are empty.
 */
public class EMUserInfo {
    private final String userId;
    private final String nickname;
    private final String avatarUrl;
    private final String ext;

    EMUserInfo(String userId, String nickname, String avatarUrl, String ext) {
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
