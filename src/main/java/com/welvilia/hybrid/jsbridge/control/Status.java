package com.welvilia.hybrid.jsbridge.control;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The states a page's status view can show; StatusCode marks an int that holds one of them.
 */
public class Status {
    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusCode {
    }
}
