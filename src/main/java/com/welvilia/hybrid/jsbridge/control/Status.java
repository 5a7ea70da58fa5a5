package com.welvilia.hybrid.jsbridge.control;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The states a page's status view can show; StatusCode marks an int that holds one of them.
 */
public class Status {
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_ERROR = 2;
    public static final int STATUS_EMPTY = 3;
    public static final int STATUS_NO_NETWORK = 4;

    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusCode {
    }
}
