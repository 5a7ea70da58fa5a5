/*
 * Tests AppApplication as the Robolectric test application. restart clears the static instance and
 * runs onCreate again so a test sees the start-up work done fresh. The tests check what start-up
 * installs, that the crash handler writes a report and hands the throwable on, how activity
 * callbacks flip the active state and list, the fixed font scale, and opening a web page from the
 * application context.
 */
package com.welvilia.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvilia.hybrid.bean.QuickBean;
import com.welvilia.hybrid.jsbridge.control.BaseThemeControl;
import com.welvilia.hybrid.jsbridge.view.QuickWebLoaderActivity;
import com.welvilia.hybrid.util.CrashHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppApplicationTest {
    private AppApplication app;

    @Before
    public void setUp() {
        // The cast fails setup if the manifest's application is not an AppApplication.
        app = (AppApplication) RuntimeEnvironment.getApplication();
    }

    /** Statics outlive the application of an earlier test in the same sandbox: clear, then start. */
    private void restart() throws Exception {
        Field instance = AppApplication.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting a static field through reflection takes a null target.
        instance.set(null, null);
        app.onCreate();
    }

    @Test
    public void startRunsTheInitsAndPublishesTheApplication() throws Exception {
        restart();
        assertSame(app, AppApplication.getInstance());
        // After start-up the JVM-wide default handler is the CrashHandler singleton.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals(BaseThemeControl.getDefaultThemes().size(), BaseThemeControl.getInstance().getTheme().size());
    }

    @Test
    public void crashHandlerKeepsTheReportAndHandsOn() throws Exception {
        restart();
        // The default handler is JVM-wide, so it is restored in finally for later tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> handedOn = new ArrayList<>();
        // Installed before init, so this recorder is the default init sees; the assertion below
        // expects it to receive the same throwable after the report is written.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        try {
            CrashHandler.getInstance().init();
            RuntimeException crash = new RuntimeException("boom");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, handedOn.get(0));
            // The report lives in crash/crash.log under the app's files directory, read as UTF-8,
            // and must hold the exception's "class: message" text.
            String report = new String(Files.readAllBytes(new File(app.getFilesDir(), "crash/crash.log").toPath()), "UTF-8");
            assertTrue(report.contains("java.lang.RuntimeException: boom"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void activitiesFlipActiveStateAndList() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        app.setActive();
        assertTrue(app.activityList.contains(activity));

        // Pausing and stopping the only activity marks the app inactive and records a last active
        // time above zero.
        controller.pause().stop();
        assertFalse(app.getIsActive());
        assertTrue(app.getLastActiveTime() > 0);

        // Starting again does not by itself make the app active; setActive returns true
        // afterwards, and destroy takes the activity out of the list.
        controller.start();
        assertFalse(app.getIsActive());
        assertTrue(app.setActive());
        controller.destroy();
        assertFalse(app.activityList.contains(activity));
    }

    @Test
    public void fontScaleStaysOne() {
        RuntimeEnvironment.setFontScale(1.5f);
        // A zero delta demands exactly 1.0 even after the runtime font scale was set to 1.5.
        assertEquals(1.0f, app.getResources().getConfiguration().fontScale, 0f);
    }

    @Test
    public void openNewWebviewStartsTheWebPageOnTheUrl() {
        app.openNewWebview("https://page.example/a");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(QuickWebLoaderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://page.example/a", ((QuickBean) started.getSerializableExtra("bean")).pageUrl);
        // Started from the application context rather than an activity, so the intent must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
