/*
 * Robolectric tests of WxUtils.togoWexin. When the WeChat package is installed and ShareSDK's
 * Wechat platform holds a user map, the result reaches the page as a JavaScript URL loaded in the
 * WebView. The test pulls the JSON argument out of that URL, checks that code is 1, and
 * RSA-decrypts its userInfo with a private key read from a file, expecting the original map back.
 * Without WeChat, the call only shows a toast and loads nothing. tearDown removes the user map so
 * it cannot carry over.
 */
package com.welvilia.hybrid.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welvilia.hybrid.AppApplication;
import com.welvilia.hybrid.jsbridge.bridge.Callback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

@RunWith(RobolectricTestRunner.class)
public class WxUtilsTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own activity and WebView.
     */
    private final Activity page = Robolectric.buildActivity(Activity.class).setup().get();
    private final WebView webView = new WebView(page);

    @After
    public void tearDown() {
        ShareSDK.getPlatform(Wechat.NAME).setUserInfo(null);
    }

    /** Decrypts userInfo with the private half kept with the backend stand-in. */
    private static String decrypt(String userInfo) throws Exception {
        // The key file's non-'#' lines are trimmed and joined into one Base64 string, which is
        // decoded as a PKCS#8 key.
        String key = "";
        for (String line : Files.readAllLines(Paths.get("stubs/server/rsa-private-key.txt"))) {
            if (!line.startsWith("#")) key += line.trim();
        }
        PrivateKey privateKey = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(key)));
        // RSA decrypts one block per doFinal call. The loop below therefore takes 256-byte blocks,
        // and the sealed length must be a multiple of 256: for 512 bytes the offsets are 0 and
        // 256, and the two plaintexts are concatenated.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] sealed = Base64.getDecoder().decode(userInfo);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < sealed.length; offset += 256) {
            out.write(cipher.doFinal(sealed, offset, 256));
        }
        // Decoded as UTF-8 because the nickname holds Chinese text.
        return out.toString("UTF-8");
    }

    @Test
    public void weChatLoginSendsTheEncryptedUserToThePage() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(page.getPackageManager()).installPackage(weChat);
        // The API object is set before each togoWexin call so that the call has a WeChat API to
        // use.
        AppApplication.setWxApi(WXAPIFactory.createWXAPI(page, "YOUR_WX_APP_ID", false));
        HashMap<String, Object> user = new HashMap<>();
        user.put("nickname", "微信用户");
        // The 400 padding characters make the serialised map longer than a single 256-byte RSA
        // block can carry, so userInfo has to span several blocks.
        user.put("headimgurl", "https://img.example/" + new String(new char[400]).replace('\0', 'h'));
        ShareSDK.getPlatform(Wechat.NAME).setUserInfo(user);

        WxUtils.togoWexin(page, new Callback(webView, "wx"));
        // The result is posted to the main looper, so it is idled before the WebView is read.
        shadowOf(Looper.getMainLooper()).idle();

        String url = shadowOf(webView).getLastLoadedUrl();
        // The loaded URL wraps the JSON as the argument of a JavaScript call. The text between the
        // first '(' and the last ')' is parsed, and its "data" holds code and the inner data.
        JSONObject result = new JSONObject(url.substring(url.indexOf('(') + 1, url.lastIndexOf(')'))).getJSONObject("data");
        assertEquals(1, result.getInt("code"));
        String userInfo = result.getJSONObject("data").getString("userInfo");
        // Map equality compares entries, so Gson's map matches the HashMap when every key and
        // value came back intact.
        assertEquals(user, new Gson().fromJson(decrypt(userInfo), Map.class));
    }

    @Test
    public void withoutWeChatItOnlyToasts() {
        // No WeChat package is registered in this test, which is why it only toasts.
        AppApplication.setWxApi(WXAPIFactory.createWXAPI(page, "YOUR_WX_APP_ID", false));
        WxUtils.togoWexin(page, new Callback(webView, "wx"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(webView).getLastLoadedUrl());
    }
}
