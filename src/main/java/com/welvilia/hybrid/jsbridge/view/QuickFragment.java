/*
 * Fragment for one hybrid page described by a QuickBean: newInstance stores the bean in the
 * arguments, and onCreateView reads it back, finds the web view, progress bar and nav bar, builds
 * the WebloaderControl, styles the bar and loads bean.pageUrl. The getters hand these pieces to
 * WebloaderControl and JSBridge through IQuickFragment and return null before onCreateView has
 * run.
 */
package com.welvilia.hybrid.jsbridge.view;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.welvilia.hybrid.R;
import com.welvilia.hybrid.bean.QuickBean;
import com.welvilia.hybrid.jsbridge.control.BaseThemeControl;
import com.welvilia.hybrid.jsbridge.control.IPageControl;
import com.welvilia.hybrid.jsbridge.control.NbControl;
import com.welvilia.hybrid.jsbridge.control.PageControl;
import com.welvilia.hybrid.jsbridge.control.ThemeBean;
import com.welvilia.hybrid.jsbridge.control.WebloaderControl;
import com.welvilia.hybrid.jsbridge.view.webview.QuickWebView;

/**
 * One hybrid page: nav bar as the bean asks, web view, progress bar, and the loader that loads
 * bean.pageUrl.
 */
public class QuickFragment extends Fragment implements IQuickFragment {
    private QuickBean bean;
    private IPageControl pageControl;
    private QuickWebView webView;
    private ProgressBar progressBar;
    private WebloaderControl webloaderControl;

    public static QuickFragment newInstance(QuickBean bean) {
        QuickFragment fragment = new QuickFragment();
        Bundle args = new Bundle();
        // Kept in the arguments so the bean survives the fragment being recreated; QuickBean must
        // therefore be Serializable.
        args.putSerializable("bean", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bean = (QuickBean) getArguments().getSerializable("bean");
        View view = inflater.inflate(R.layout.quick_fragment, container, false);
        webView = (QuickWebView) view.findViewById(R.id.quick_webview);
        progressBar = (ProgressBar) view.findViewById(R.id.quick_progress);
        pageControl = new PageControl(view);
        // Needs webView and pageControl set first: the constructor takes the web view from this
        // fragment, and its title callback later uses the page control.
        webloaderControl = new WebloaderControl(getActivity(), this);
        // With no bean the layout shows as inflated and nothing loads.
        if (bean != null) {
            initNbBar();
            webloaderControl.loadUrl(bean.pageUrl);
        }
        return view;
    }

    /** pageStyle 1 title bar, 3 transparent over the page, 4 under a translucent status bar; 2 and -1 none. */
    private void initNbBar() {
        NbControl nb = pageControl.getNbBar();
        ThemeBean theme = BaseThemeControl.getInstance().getSelectedTheme();
        // Colour order: a bean colour such as #3F51B5 parsed by Color.parseColor; a string it
        // cannot parse is logged and keeps the layout's colour, with no fallback to the theme.
        // Otherwise the selected theme's topbarFilterColor, when it is an Integer.
        if (!TextUtils.isEmpty(bean.navBarColor)) {
            try {
                nb.root.setBackgroundColor(Color.parseColor(bean.navBarColor));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (theme != null && theme.topbarFilterColor instanceof Integer) {
            nb.root.setBackgroundColor((Integer) theme.topbarFilterColor);
        }
        // Style 3 then clears that colour and drops the BELOW rule, so the web view starts at the
        // top, under the bar.
        if (bean.pageStyle == 3) {
            nb.root.setBackgroundColor(Color.TRANSPARENT);
            ((RelativeLayout.LayoutParams) webView.getLayoutParams()).removeRule(RelativeLayout.BELOW);
        } else if (bean.pageStyle == 4) {
            // The status bar turns translucent and fitsSystemWindows pads the bar below it.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            nb.root.setFitsSystemWindows(true);
        } else if (bean.pageStyle != 1) {
            nb.hide();
        }
        // Set even when the bar is hidden; a non-empty pageTitle also keeps the page's own title
        // from replacing it.
        nb.setTitle(bean.pageTitle);
        // Only 1 hides back and only 1 shows close; any other value gives the opposite.
        nb.backButton.setVisibility(bean.isHiddenLeftButton == 1 ? View.GONE : View.VISIBLE);
        nb.closeButton.setVisibility(bean.isShowClose == 1 ? View.VISIBLE : View.GONE);
        nb.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the activity's onBackPressed, so the host decides what back does;
                // close always finishes.
                getActivity().onBackPressed();
            }
        });
        nb.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public QuickBean getQuickBean() {
        return bean;
    }

    @Override
    public void setQuickBean(QuickBean quickBean) {
        bean = quickBean;
    }

    @Override
    public IPageControl getPageControl() {
        return pageControl;
    }

    @Override
    public QuickWebView getQuickWebView() {
        return webView;
    }

    @Override
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    @Override
    public WebloaderControl getWebloaderControl() {
        return webloaderControl;
    }
}
