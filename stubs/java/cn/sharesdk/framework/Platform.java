// Stand-in for ShareSDK (cn.sharesdk.framework.Platform), a plain share and sign-in service: share
// reports completion with the params it got (an error when they hold nothing to share); showUser
// reports the user profile a test or run set with setUserInfo, and is cancelled when none was set.
package cn.sharesdk.framework;

import android.text.TextUtils;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    final HashMap<String, Object> devInfo = new HashMap<>();
    private PlatformActionListener listener;
    private ShareParams lastShareParams;
    private HashMap<String, Object> userInfo;

    public Object getDevinfo(String key) {
        return devInfo.get(key);
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    /** No client app, no single sign-on and no stored account here: nothing to switch or remove. */
    public void SSOSetting(boolean disable) {
    }

    public void removeAccount(boolean removeCookie) {
    }

    public void setUserInfo(HashMap<String, Object> user) {
        userInfo = user;
    }

    public ShareParams getLastShareParams() {
        return lastShareParams;
    }

    public void share(ShareParams sp) {
        lastShareParams = sp;
        if (listener == null) return;
        if (TextUtils.isEmpty(sp.getTitle()) && TextUtils.isEmpty(sp.getText()) && TextUtils.isEmpty(sp.getUrl())) {
            listener.onError(this, ACTION_SHARE, new IllegalArgumentException("nothing to share"));
        } else {
            listener.onComplete(this, ACTION_SHARE, sp.toMap());
        }
    }

    public void showUser(String account) {
        if (listener == null) return;
        if (userInfo == null) listener.onCancel(this, ACTION_USER_INFOR);
        else listener.onComplete(this, ACTION_USER_INFOR, new HashMap<>(userInfo));
    }

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setTitle(String title) { params.put("title", title); }
        public void setText(String text) { params.put("text", text); }
        public void setTitleUrl(String titleUrl) { params.put("titleUrl", titleUrl); }
        public void setImageUrl(String imageUrl) { params.put("imageUrl", imageUrl); }
        public void setUrl(String url) { params.put("url", url); }
        public void setShareType(int shareType) { params.put("shareType", shareType); }

        public String getTitle() { return (String) params.get("title"); }
        public String getText() { return (String) params.get("text"); }
        public String getUrl() { return (String) params.get("url"); }
        public int getShareType() { return params.containsKey("shareType") ? (Integer) params.get("shareType") : 0; }

        HashMap<String, Object> toMap() { return new HashMap<>(params); }
    }
}
