/*
 * Names intent extras; NotifyActionActivity reads its page bean under NOTIFY_PAGE_BEAN.
 */
package com.welvilia.hybrid.config;

public class IntentKey {

    public static final String NOTIFY_PAGE_BEAN = "page_bean";
}
