/*
 * Plain holder for a theme ID and five untyped image or colour values.
 */
package com.welvilia.hybrid.jsbridge.control;

public class ThemeBean {
    public Object topbarImage,topbarBackImage,topbarFilterColor,otherImage,otherImage2;
    public String themeId;
}
