/*
 * Checks the screen behind a notification tap. In onCreate it opens the web container for a page
 * bean given under IntentKey.NOTIFY_PAGE_BEAN and finishes; without a bean it only finishes. Only
 * create() is run, so all of this must happen in onCreate.
 */
package com.welvilia.hybrid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welvilia.hybrid.bean.QuickBean;
import com.welvilia.hybrid.config.IntentKey;
import com.welvilia.hybrid.jsbridge.view.QuickWebLoaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotifyActionActivityTest {

    @Test
    public void pageBeanOpensTheWebPageAndCloses() {
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), NotifyActionActivity.class)
                .putExtra(IntentKey.NOTIFY_PAGE_BEAN, new QuickBean("https://push.example/p"));
        NotifyActionActivity activity = Robolectric.buildActivity(NotifyActionActivity.class, tap).create().get();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuickWebLoaderActivity.class.getName(), started.getComponent().getClassName());
        // The bean that reaches the container under "bean" keeps the page URL from the
        // notification.
        assertEquals("https://push.example/p", ((QuickBean) started.getSerializableExtra("bean")).pageUrl);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutPageBeanItOnlyCloses() {
        NotifyActionActivity activity = Robolectric.buildActivity(NotifyActionActivity.class).create().get();
        // The default intent Robolectric builds has no extras.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
