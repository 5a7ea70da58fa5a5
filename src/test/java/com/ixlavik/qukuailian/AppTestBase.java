package com.ixlavik.qukuailian;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ixlavik.qukuailian.activity.LunchActivity;
import com.ixlavik.qukuailian.server.BackendServer;
import com.valrabex.wrapper.ManagerConfig;
import com.welvilia.hybrid.bean.QuickBean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under the manifest's application against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String ENTRANCE = "https://server.example/wsy_blockchain/web/h5_entrance.php";
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server is static and shared by every test in the class.
        server = BackendServer.get();
        // ApiConfig may have been loaded by an earlier test class before api.host was set.
        ApiConfig.HOST = server.url();
    }

    @Before
    public void resetServer() throws Exception {
        // Reloading before each test means data edits and request counts do not carry over between
        // tests.
        server.reload();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until done holds (the HTTP stand-ins answer on their own threads). */
    protected static void await(BooleanSupplier done) {
        // Up to 500 rounds of about 10 ms, so roughly 5 s before failing. The looper is idled each
        // round because answers are posted to the main thread.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of a checked exception.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Waits until the app's HTTP calls are answered and their results have reached the main thread. */
    protected static void awaitHttp() {
        // No running calls is not enough on its own: their callbacks may still be queued on the
        // main looper, hence the final idle.
        await(() -> ManagerConfig.getInstance().getHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long ms) {
        // Moves the paused main looper's clock forward by ms and runs everything posted for that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Starts the launcher as the system does and lets its delayed init and request run. */
    protected static ActivityController<LunchActivity> startLunch() {
        ActivityController<LunchActivity> controller = Robolectric.buildActivity(LunchActivity.class).setup();
        // 1.5 s of clock lets the launcher's delayed work run before its request is awaited.
        idleFor(1500);
        awaitHttp();
        return controller;
    }

    protected static Intent nextStarted(Class<?> type) {
        // Each started intent is taken off the queue when read, so every start can be asserted
        // only once.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Asserts that the web container was opened on url as the entry page. */
    protected static void assertWebEntry(String url) {
        QuickBean bean = (QuickBean) nextStarted(com.welvilia.hybrid.jsbridge.view.QuickWebLoaderActivity.class).getSerializableExtra("bean");
        assertEquals(url, bean.pageUrl);
        // A pageStyle of -1 marks the entry page. The ad link opens with 1.
        assertEquals(-1, bean.pageStyle);
    }

    protected static void assertNothingStarted() {
        // Also fails if an earlier start was left unread.
        assertTrue(shadowOf(app()).getNextStartedActivity() == null);
    }
}
