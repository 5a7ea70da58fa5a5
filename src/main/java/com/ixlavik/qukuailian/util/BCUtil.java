package com.ixlavik.qukuailian.util;

import android.content.Context;
import android.content.Intent;

import com.ixlavik.qukuailian.Configure;
import com.welvilia.hybrid.bean.QuickBean;
import com.welvilia.hybrid.jsbridge.view.QuickWebLoaderActivity;

public class BCUtil {

    /**
     * Opens url in the web container, as the entry page (pageStyle -1 without a nav bar, else 1).
     */
    public static void toQuickWebLoader(Context context, String url) {
        Intent intent = new Intent(context, QuickWebLoaderActivity.class);
        QuickBean bean = new QuickBean(url);
        // Configure.ifHaveNbBar picks the page style when the page opens; changing it later does
        // not affect pages already open.
        bean.pageStyle = Configure.ifHaveNbBar ? 1 : -1;
        // The receiving activity must read the extra under the same "bean" key.
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }
}
