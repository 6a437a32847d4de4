/*
 * Value object of id, name and token, set once in the constructor; no setters exist.
 */
package com.welretia.sdk;

/**
 * The logged-in user that onInitialized hands to the game.
 */
public class UserInfo {
    private String userId;
    private String userName;
    private String token;

    public UserInfo(String userId, String userName, String token) {
        this.userId = userId;
        this.userName = userName;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        // All three fields appear in order, e.g. UserInfo{userId='7', userName='a', token='t'}.
        return "UserInfo{userId='" + userId + "', userName='" + userName + "', token='" + token + "'}";
    }
}
