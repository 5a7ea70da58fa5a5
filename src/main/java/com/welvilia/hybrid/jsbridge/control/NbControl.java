/*
 * Wraps a nav bar view: the constructor finds the back, title and close TextViews inside root, and
 * show, hide and setTitle act on them.
 */
package com.welvilia.hybrid.jsbridge.control;

import android.view.View;
import android.widget.TextView;

import com.welvilia.hybrid.R;

/**
 * The navigation bar of a page (layout nb_bar): back button, title and close button.
 */
public class NbControl {
    public final View root;
    public final TextView backButton;
    public final TextView titleView;
    public final TextView closeButton;

    public NbControl(View root) {
        this.root = root;
        backButton = (TextView) root.findViewById(R.id.nb_back);
        titleView = (TextView) root.findViewById(R.id.nb_title);
        closeButton = (TextView) root.findViewById(R.id.nb_close);
    }

    public void show() {
        root.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE also frees the bar's space in the layout.
        root.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
