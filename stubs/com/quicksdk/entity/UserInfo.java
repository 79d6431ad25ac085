package com.quicksdk.entity;

/** Stand-in for the channel SDK's account entity: the UID, user name and token of a login. */
public class UserInfo {
    private String uid;
    private String userName;
    private String token;

    public String getUID() { return uid; }
    public void setUID(String uid) { this.uid = uid; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
}
