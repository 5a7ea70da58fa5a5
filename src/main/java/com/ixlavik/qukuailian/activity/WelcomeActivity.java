package com.ixlavik.qukuailian.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ixlavik.qukuailian.R;
import com.ixlavik.qukuailian.util.BCUtil;

/**
 * Welcome page shown once after an upgrade: its enter button opens "HomeUrl" in the web container.
 */
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.tv_enter_welcome_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The url comes from the launching intent's "HomeUrl" extra; finish() right after
                // starting the web container keeps back from returning to this page.
                BCUtil.toQuickWebLoader(WelcomeActivity.this, getIntent().getStringExtra("HomeUrl"));
                finish();
            }
        });
    }
}
