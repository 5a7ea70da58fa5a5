package com.welvilia.hybrid.jsbridge.control;

import android.view.View;

import com.welvilia.hybrid.R;

/**
 * Page control over a view that holds the nb_bar layout.
 */
public class PageControl implements IPageControl {
    private final NbControl nbControl;

    public PageControl(View pageView) {
        // pageView must contain nb_bar; without it, NbControl gets a null root and throws
        // NullPointerException.
        nbControl = new NbControl(pageView.findViewById(R.id.nb_bar));
    }

    @Override
    public NbControl getNbBar() {
        return nbControl;
    }
}
