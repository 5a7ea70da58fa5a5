/*
 * Drives a status view: it shows a status code with an optional message, sets a button and
 * description, and hides the view again.
 */
package com.welvilia.hybrid.jsbridge.control;

import android.view.View;

public interface IErrorControl {


    public View getRootView();

    public void showStatus(@Status.StatusCode int mCode, String message);

    public void showStatus(@Status.StatusCode int mCode);

    // 设置按钮事件
    public void setClickButton(String title, View.OnClickListener clickButton);

    // 设置描述
    public  void setErrorDescription(String description);

    public void hideStatus();
}
