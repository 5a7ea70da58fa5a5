// Stand-in for Liulishuo's FileDownloader (not served here): init keeps the application context;
// the app starts no download through it.
package com.liulishuo.filedownloader;

import android.content.Context;

public class FileDownloader {
    static Context context;

    public static void init(Context context) {
        FileDownloader.context = context.getApplicationContext();
    }
}
