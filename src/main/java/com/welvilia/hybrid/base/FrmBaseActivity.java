/*
 * Base Activity with a fixed frame: onCreate sets frm_base_activity, wraps its nav bar in a
 * PageControl, shows the activity title there and routes back to onNbBack and close to finish.
 * Subclasses call super.onCreate first and then fill the body with setLayout.
 */
package com.welvilia.hybrid.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welvilia.hybrid.R;
import com.welvilia.hybrid.jsbridge.control.IPageControl;
import com.welvilia.hybrid.jsbridge.control.PageControl;

/**
 * Base screen: a nav bar (back calls onNbBack) above a body that setLayout fills; subclasses may
 * call setContentView instead. Also toasts and a loading indicator.
 */
public class FrmBaseActivity extends Activity {
    protected IPageControl pageControl;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frm_base_activity);
        // Must follow setContentView, since the nav bar is looked up in the decor view that the
        // layout fills.
        pageControl = new PageControl(getWindow().getDecorView());
        // getTitle() is the manifest label unless set otherwise; String.valueOf turns a null title
        // into the text null.
        pageControl.getNbBar().setTitle(String.valueOf(getTitle()));
        pageControl.getNbBar().backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNbBack();
            }
        });
        pageControl.getNbBar().closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setLayout(int layoutResId) {
        // Each call appends to frm_body, so two calls show both layouts; it needs onCreate to have
        // run.
        getLayoutInflater().inflate(layoutResId, (ViewGroup) findViewById(R.id.frm_body), true);
    }

    /** Application context, so the toast outlives a screen that finishes right after. */
    public void toast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void displayToastShort(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Override to change what the nav bar's back does; close always finishes.
     */
    public void onNbBack() {
        finish();
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public void showLoading() {
        // The dialog is made on first use and reused; not cancelable, so only hideLoading closes
        // it.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        // Does nothing if showLoading never ran or the dialog is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }
}
