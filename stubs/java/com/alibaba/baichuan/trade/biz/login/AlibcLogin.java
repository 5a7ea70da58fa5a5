// Stand-in for Alibaba Baichuan's AlibcLogin (not served here), a plain sign-in service: showLogin
// signs in the account a test or run put in loginAnswer, and is cancelled when nobody set one.
package com.alibaba.baichuan.trade.biz.login;

import com.ali.auth.third.core.model.Session;

public class AlibcLogin {
    private static final AlibcLogin instance = new AlibcLogin();
    public static Session loginAnswer;
    private Session session;

    public static AlibcLogin getInstance() {
        return instance;
    }

    public boolean isLogin() {
        return session != null;
    }

    public Session getSession() {
        return session;
    }

    public void showLogin(AlibcLoginCallback callback) {
        if (loginAnswer == null) {
            callback.onFailure(10003, "login cancelled");
            return;
        }
        session = loginAnswer;
        callback.onSuccess(0, session.openId, session.nick);
    }

    public void logout(AlibcLoginCallback callback) {
        session = null;
        callback.onSuccess(0, null, null);
    }
}
