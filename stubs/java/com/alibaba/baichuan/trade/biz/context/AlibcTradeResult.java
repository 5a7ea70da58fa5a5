// Stand-in for Alibaba Baichuan's AlibcTradeResult (not served here): the result of a trade.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
