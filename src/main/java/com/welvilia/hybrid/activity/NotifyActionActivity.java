/*
 * Acts as a pass-through screen: it reads a QuickBean from the launching intent, opens the web
 * loader for it when it has a page address, and then finishes itself.
 */
package com.welvilia.hybrid.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welvilia.hybrid.bean.QuickBean;
import com.welvilia.hybrid.config.IntentKey;
import com.welvilia.hybrid.jsbridge.view.QuickWebLoaderActivity;
import com.welvilia.hybrid.util.MyUtil;

public class NotifyActionActivity extends AppCompatActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        QuickBean bean = (QuickBean) getIntent().getSerializableExtra(IntentKey.NOTIFY_PAGE_BEAN);
        // With a missing bean or an empty page address, no web screen opens, but the screen still
        // finishes.
        if(bean != null && !MyUtil.isEmpty(bean.pageUrl)){
            Intent mintent = new Intent(this, QuickWebLoaderActivity.class);
            mintent.putExtra("bean",bean);
            mintent.putExtra("orientation", bean.orientation);
            startActivity(mintent);
        }

        finish();

    }
}
