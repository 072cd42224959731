/*
 * Reads the signed-in user from ReadingPrefManager, where it is stored under User.class. When no
 * user is stored, nobody is signed in; getInstance, getCurrentUser and isLogin all read that one
 * entry.
 */
package com.lanlatra.basic.bean;

import com.lanlatra.novel.sharebean.UserBean;

import basic.config.ReadingPrefManager;

/**
 * The signed-in user, kept in ReadingPrefManager. The id is read as id, uid and userId.
 */
public class User {
    private int id;
    private UserBean userInfo;

    public static User getInstance() {
        return ReadingPrefManager.getInstance().get(User.class);
    }

    public static User getCurrentUser() {
        return getInstance();
    }

    public static boolean isLogin() {
        return getInstance() != null;
    }

    public int getId() {
        return id;
    }

    public int getUid() {
        return id;
    }

    public int getUserId() {
        return id;
    }

    public UserBean getUserInfo() {
        return userInfo;
    }
}
