/*
 * The content view is detached from any earlier parent, placed in a dialog with no title bar, and
 * shown over a transparent window background.
 */
package com.zj.zjdsp.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Untitled dialog with a transparent window that shows the given ad view.
 */
public class ShowImageDialog extends Dialog {

    public ShowImageDialog(Activity activity, View contentView) {
        super(activity);
        // The window feature has to be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A view can have only one parent; without this step setContentView would throw
        // IllegalStateException for an attached view.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        setContentView(contentView);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
