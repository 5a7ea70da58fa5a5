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
  
  /**
   * Each getter falls back to "#F85B57" when its field is null or empty, so passing null or "" to
   * setColor restores that default for that slot.
   */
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
  
  public static void setColor(String app_color,String app_menu_un_selected,String app_menu_selected,String app_menu_bg) {
    color = app_color;
    menuNuSelected = app_menu_un_selected;
    menuSelected = app_menu_selected;
    menuBg = app_menu_bg;
  }
}
