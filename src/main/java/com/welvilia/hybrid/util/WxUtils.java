/*
 * Checks whether the WeChat client is installed and runs a WeChat authorization through ShareSDK.
 * togoWexin checks for the client first. It then initialises MobSDK with a key and secret read
 * from the app's manifest meta-data and clears any stored WeChat account. Finally it asks for the
 * user's info. On success the returned fields are serialised to JSON, RSA-encrypted with a public
 * key and passed to the callback under "userInfo".
 */
package com.welvilia.hybrid.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.mob.MobSDK;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.welvilia.hybrid.AppApplication;
import com.welvilia.hybrid.jsbridge.bridge.Callback;
import com.welvilia.hybrid.myview.ToastUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WxUtils {

    /**
     * 检测微信客户端是否安装。
     * @return 已安装时返回true，否则（包括出错时）返回false。
     */
    public static boolean isWXAppInstalledAndSupported() {
        // Any exception, for example a null application instance or API object, is treated as not
        // installed.
        try {
            IWXAPI sIWXAPI;
            sIWXAPI = AppApplication.getInstance().getmWxApi();
            return sIWXAPI.isWXAppInstalled();
        } catch (Exception e) {
            return false;
        }
    }

    public static void togoWexin(final Context context, final Callback callback){
        // Without the client the user sees a toast and no authorization starts.
        if (!isWXAppInstalledAndSupported()){
            ToastUtil.toastLong(AppApplication.getInstance(), "没有安装微信");
            return;
        }
        // If the package lookup fails, the error is only logged and ShareSDK is used without this
        // initialisation.
        try {
            ApplicationInfo appInfo = context
                    .getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            String MobAppKey_VALUE = (String) appInfo.metaData.get("MobAppKey_VALUE");
            String MobAppSecret_VALUE = (String) appInfo.metaData.get("MobAppSecret_VALUE");
            MobSDK.init(context, MobAppKey_VALUE,MobAppSecret_VALUE);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        plat.SSOSetting(false);
        // Removing the stored account before showUser makes every call authorize again rather than
        // reuse a saved login.
        plat.removeAccount(true);
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, final HashMap<String, Object> hashMap) {
                // Entries are copied into a new map only so Gson can serialise them; keys and
                // values are kept as they are.
                Iterator<Map.Entry<String, Object>> ite = hashMap.entrySet().iterator();
                HashMap<Object, Object> objectHashMap = new HashMap<>();
                while (ite.hasNext()){
                    Map.Entry<String, Object> entry = ite.next();
                    Object key = entry.getKey();
                    Object value= entry.getValue();
                    objectHashMap.put(key,value);
                }
                Gson gson = new Gson();
                String toJson = gson.toJson(objectHashMap);
                Map<String, Object> objectMap = new HashMap<>();

                // The JSON is encrypted with the public key from RSAMallUtils before it reaches
                // the callback, so the callback never sees plain user data.
                objectMap.put("userInfo",RSAMallUtils.RSAEncode(RSAMallUtils.getPublicKey(RSAMallUtils.publicKey),toJson));
                if (callback != null)
                    callback.applySuccess(objectMap);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
               // Only errors produce a toast; a cancelled authorization does nothing and the
               // callback is not called.
               ToastUtil.toastLong(context,"授权失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        // Starts authorization and the user-info request; the results arrive asynchronously in the
        // listener set above.
        plat.showUser(null);
    }
}
