/*
 * Holds a single code string, visible only within this package.
 */
package com.welvilia.hybrid.jsbridge.api;

public class ResponeBean {

    String code;

}
