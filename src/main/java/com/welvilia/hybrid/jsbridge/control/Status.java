package com.welvilia.hybrid.jsbridge.control;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * StatusCode marks an int that holds the state a page's status view shows.
 */
public class Status {
    /**
     * SOURCE retention: the compiler drops the annotation, so it cannot be read at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusCode {
    }
}
