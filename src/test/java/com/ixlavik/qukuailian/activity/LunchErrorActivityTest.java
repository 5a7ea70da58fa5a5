package com.ixlavik.qukuailian.activity;

import com.ixlavik.qukuailian.AppTestBase;
import com.ixlavik.qukuailian.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LunchErrorActivityTest extends AppTestBase {

    private LunchErrorActivity retry() {
        LunchErrorActivity activity = Robolectric.buildActivity(LunchErrorActivity.class).setup().get();
        activity.findViewById(R.id.tv_luncherror_getagain_activity).performClick();
        awaitHttp();
        assertEquals(1, server.count("get_img"));
        return activity;
    }

    @Test
    public void retryWithAVersionOpensTheVersionedPageAndCloses() {
        LunchErrorActivity activity = retry();
        assertWebEntry("https://api.example/wsy_blockchain/web/view/v213/dist/index.html#/Index");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void retryWithAnEmptyVersionReportsAServerError() {
        server.data().getAsJsonObject("get_img").addProperty("h5Version", "");
        LunchErrorActivity activity = retry();
        assertEquals(activity.getString(R.string.status_sever_error), ShadowToast.getTextOfLatestToast());
        assertNothingStarted();
        assertFalse(activity.isFinishing());
    }
}
