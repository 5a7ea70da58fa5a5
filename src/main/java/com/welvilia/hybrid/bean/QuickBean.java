/*
 * Holds one web page's settings (address, title style, orientation and navigation bar options) and
 * is passed between screens as a serializable extra.
 */
package com.welvilia.hybrid.bean;

import com.welvilia.hybrid.base.BaseBean;

public class QuickBean extends BaseBean {

    public QuickBean(){}
    /**
     * Only pageUrl is set here; every other field keeps its default.
     */
    public QuickBean(String url){
        pageUrl = url;
    }

    /**
     * Copies the display settings and pageUrl; url and pageTitle keep their defaults in the copy.
     */
    public QuickBean copy(){
       QuickBean model =  new QuickBean();
       model.orientation = orientation;
       model.pageStyle = pageStyle;
       model.pageUrl = pageUrl;
       model.isHiddenLeftButton = isHiddenLeftButton;
       model.isShowClose = isShowClose;
       model.isNavigationGradual = isNavigationGradual;
       model.navBarColor = navBarColor;
       return model;
    }

    //当前Url
    public String url;

    //页面地址
    public String pageUrl = "about:blank";


    //标题
    public String pageTitle = "";

    public int pageStyle = 1;  //1-自定义标题 2-不显示标题(新界面) 3-透明标题悬浮(新界面) 4-标题沉浸式状态栏(新界面)


    public int isHiddenLeftButton = 0;   //0-显示 1-隐藏


    public int orientation = 1;         //方向 1-横向 2-竖向

    public int isShowClose = 1;    //0-不显示 1-显示


    public boolean isNavigationGradual = false; //true-渐变，false-非渐变


    public String navBarColor = ""; //导航栏背景色

}
