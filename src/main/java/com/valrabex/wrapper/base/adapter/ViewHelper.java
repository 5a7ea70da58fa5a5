package com.valrabex.wrapper.base.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds and caches the views under one root, and wires one click listener to several of them.
 */
public class ViewHelper {
    private final View root;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHelper(View root) {
        this.root = root;
    }

    /**
     * A missing id is looked up again on every call, since a cached null reads as not cached.
     */
    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = root.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public ViewHelper setOnClickListener(View.OnClickListener listener, int... viewIds) {
        for (int id : viewIds) {
            // An id not found under root throws NullPointerException here.
            getView(id).setOnClickListener(listener);
        }
        return this;
    }
}
