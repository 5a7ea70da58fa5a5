/*
 * Template for layout-based dialogs: show builds a fresh untitled Dialog, inflates getLayoutRes,
 * lets help wire the views through a ViewHelper, then applies setDialogParams before showing;
 * dismiss closes it only while it is showing.
 */
package com.valrabex.wrapper.base.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.valrabex.wrapper.base.adapter.ViewHelper;

/**
 * A dialog built from a layout: subclasses give the layout and wire its views in help().
 */
public abstract class WrapperDialog {
    private final Context context;
    private Dialog dialog;

    public WrapperDialog(Context context) {
        this.context = context;
    }

    public abstract int getLayoutRes();

    public abstract void help(ViewHelper helper);

    /**
     * No-op hook called by show; subclasses can call the four-argument version here to size and
     * place the window.
     */
    protected void setDialogParams(Dialog dialog) {
    }

    protected void setDialogParams(Dialog dialog, int width, int height, int gravity) {
        Window window = dialog.getWindow();
        // A transparent background lets the layout's own shape show in place of the default frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height;
        params.gravity = gravity;
        window.setAttributes(params);
    }

    public void show() {
        dialog = new Dialog(context);
        // Must come before setContentView, since Android refuses window features once content is
        // set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = LayoutInflater.from(context).inflate(getLayoutRes(), null);
        dialog.setContentView(root);
        help(new ViewHelper(root));
        setDialogParams(dialog);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
