package com.welvilia.hybrid.util;

import android.util.Log;

import com.welvilia.hybrid.AppApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Default handler for uncaught exceptions: it keeps the report in the app's files (crash/crash.log)
 * and the log, then hands the exception on to the handler that was installed before it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    /**
     * Made eagerly, so getInstance never returns null.
     */
    private static final CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init keeps the handler found the first time, so it never hands on to itself.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Logged first, so the report reaches the log even when writing the file fails.
        Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
        try {
            File dir = new File(AppApplication.getInstance().getFilesDir(), "crash");
            dir.mkdirs();
            // Append mode: every crash adds to the same file, and nothing here trims it.
            PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash.log"), true));
            writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + thread.getName());
            ex.printStackTrace(writer);
            writer.close();
        } catch (Exception e) {
            // Any failure, including the application instance not being ready, is only logged, so
            // the earlier handler still runs.
            Log.e(TAG, "crash report not saved", e);
        }
        // With no earlier handler, the exception stops here.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
