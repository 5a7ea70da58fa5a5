// Stand-in for Alibaba Baichuan's AlibcBasePage (not served here): a Taobao page with its URL.
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
    public abstract String getUrl();
}
