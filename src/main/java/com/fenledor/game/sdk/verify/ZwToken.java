/*
 * Mutable result of a login authentication. ZwTokenBean carries it, and ZwSDKListener.onAuthResult
 * delivers it to the game.
 */
package com.fenledor.game.sdk.verify;

/**
 * 登录认证结果
 */
public class ZwToken {
    /**
     * Numeric user id held as a long, unlike sdkUserID, which is a String.
     */
    private long userID;
    private String username;
    private String token;
    private String sdkToken;
    /**
     * Success flag of the result; it is false when never set.
     */
    private boolean suc;
    private String extension;
    private String sdkUserID;
    private String sdkUsername;
    /**
     * Keeps its snake_case name, read through getIs_newuser; there is no setter, so it stays 0
     * unless written by means other than this class's methods.
     */
    private int is_newuser;
    /**
     * There is no setter, so this stays null unless written by means other than this class's
     * methods.
     */
    private String password;

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSdkToken() {
        return sdkToken;
    }

    public void setSdkToken(String sdkToken) {
        this.sdkToken = sdkToken;
    }

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public void setSdkUsername(String sdkUsername) {
        this.sdkUsername = sdkUsername;
    }

    public int getIs_newuser() {
        return is_newuser;
    }

    public String getPassword() {
        return password;
    }
}
