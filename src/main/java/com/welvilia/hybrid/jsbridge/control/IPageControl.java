package com.welvilia.hybrid.jsbridge.control;

/**
 * The page's chrome: its navigation bar.
 */
public interface IPageControl {

    /**
     * PageControl builds the bar once, in its constructor.
     */
    NbControl getNbBar();
}
