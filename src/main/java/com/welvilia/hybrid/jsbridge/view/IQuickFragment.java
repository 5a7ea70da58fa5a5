/*
 * Contract for a fragment that hosts a web page. It lets other code get and replace its QuickBean,
 * and reach its page control, web view, progress bar and loader control.
 */
package com.welvilia.hybrid.jsbridge.view;

import android.widget.ProgressBar;

import com.welvilia.hybrid.bean.QuickBean;
import com.welvilia.hybrid.jsbridge.control.IPageControl;
import com.welvilia.hybrid.jsbridge.control.WebloaderControl;
import com.welvilia.hybrid.jsbridge.view.webview.QuickWebView;

public interface IQuickFragment {

    QuickBean getQuickBean();

    void setQuickBean(QuickBean quickBean);

    IPageControl getPageControl();

    QuickWebView getQuickWebView();

    ProgressBar getProgressBar();

    WebloaderControl getWebloaderControl();
}
