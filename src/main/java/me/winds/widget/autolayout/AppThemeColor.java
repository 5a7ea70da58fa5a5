/*
 * Holds app-wide theme colour strings in static fields that any caller can overwrite. Each getter
 * returns its stored value, or the fixed fallback "#F85B57" when that value is null or empty.
 */
package me.winds.widget.autolayout;

import android.text.TextUtils;

/**
 * 主题颜色
 */
public class AppThemeColor {
  public static String color = "";
  public static String menuNuSelected = "";
  public static String menuSelected = "";
  public static String menuBg = "";
  
  public static String getColor() {
    return !TextUtils.isEmpty(color) ? color : "#F85B57";
  }
  public static String getMenuNuSelectedColor() {
    return !TextUtils.isEmpty(menuNuSelected) ? menuNuSelected : "#F85B57";
  }
  public static String getMenuSelectedColor() {
    return !TextUtils.isEmpty(menuSelected) ? menuSelected : "#F85B57";
  }
  public static String getMenuBgColor() {
    return !TextUtils.isEmpty(menuBg) ? menuBg : "#F85B57";
  }
  
  /**
   * Replaces all four values at once. A null or empty argument makes its getter fall back to the
   * default.
   */
  public static void setColor(String appColor,String appMenuUnSelected,String appMenuSelected,String appMenuBg) {
    color = appColor;
    menuNuSelected = appMenuUnSelected;
    menuSelected = appMenuSelected;
    menuBg = appMenuBg;
  }
}
