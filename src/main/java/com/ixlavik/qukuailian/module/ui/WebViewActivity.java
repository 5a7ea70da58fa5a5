/*
 * Shows a web page with a title, both passed in as "title" and "urls" extras, using the agreement
 * layout. It has its own bar with two back icons, plus an agree button. All three of these only
 * close the screen. The WebView runs JavaScript, fits the page to the screen width, scales its
 * text to the screen and keeps link navigation inside itself.
 */
package com.ixlavik.qukuailian.module.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.ixlavik.qukuailian.R;
import com.valrabex.wrapper.base.presenter.MvpBasePresenter;
import com.valrabex.wrapper.base.view.WrapperMvpActivity;
import com.valrabex.wrapper.core.model.BaseVo;

import me.winds.widget.autolayout.utils.AutoUtils;
import me.winds.widget.usage.TitleView;

public class WebViewActivity extends WrapperMvpActivity<MvpBasePresenter> {
    private String title;
    private String urls;
    WebView mwebView;
    ImageView nbLeftIv1;
    ImageView nbLeftIv2;
    TextView nbTitle2;
    /**
     * Callers should launch this screen through this intent, because initView reads exactly these
     * two extra keys.
     */
    public static Intent getIntent(Context context, String title, String urls) {
        return new Intent(context, WebViewActivity.class).putExtra("title", title)
                .putExtra("urls", urls);
    }
    @Override
    protected boolean isUseTitle() {
        return false;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_anchor_agreement;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        title = getIntent().getStringExtra("title");
        urls = getIntent().getStringExtra("urls");
        titleView.setTitle(title);
        mwebView= findViewById(R.id.mWebView);
        nbLeftIv1= findViewById(R.id.nbLeftIv1);
        nbLeftIv2= findViewById(R.id.nbLeftIv2);
        nbTitle2= findViewById(R.id.nbTitle2);
        // Listeners are attached here directly, so taps reach onClick whether or not the @OnClick
        // annotation is bound.
        nbLeftIv1.setOnClickListener(this::onClick);
        nbLeftIv2.setOnClickListener(this::onClick);
        findViewById(R.id.tv_agree).setOnClickListener(this::onClick);
        // The title is also put into the layout's own bar text, since this screen turns off the
        // wrapper title bar.
        nbTitle2.setText(title);
        initWebView(mwebView, urls);
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {

    }
    @OnClick({R.id.nbLeftIv1, R.id.nbLeftIv2, R.id.tv_agree})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nbLeftIv1:
            case R.id.nbLeftIv2:
            case R.id.tv_agree:
                // No result is set, so a caller cannot tell "agree" apart from going back.
                finish();
              break;
        }
    }

    private void initWebView(WebView mWebView, String url) {
        WebSettings webSettings = mWebView.getSettings();
        // A wide viewport together with overview mode zooms the page out to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Text zoom is a percentage; for example, a factor of 1.25 gives 75, and the int cast
        // drops any fraction (1.33 gives 79).
        webSettings.setTextZoom((int) (60 * AutoUtils.getPercentHeight1px()));// 代替setDefaultFontSize
        mWebView.getSettings().setJavaScriptEnabled(true);//支持javascript
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setFocusable(true);

            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });

        mWebView.requestFocus();

        mWebView.setFocusableInTouchMode(true);

        // 0 is fully transparent ARGB, so the layout behind shows through until the page paints.
        mWebView.setBackgroundColor(0); // 设置背景色
        mWebView.loadUrl(url);
    }

}
