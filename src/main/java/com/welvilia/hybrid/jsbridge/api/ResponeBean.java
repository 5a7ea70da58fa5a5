package com.welvilia.hybrid.jsbridge.api;

public class ResponeBean {

    /**
     * Package-private and never set here.
     */
    String code;

}
