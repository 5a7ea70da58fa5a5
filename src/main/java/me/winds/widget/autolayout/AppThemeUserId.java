/*
 * Keeps one user id in a static field shared process-wide; it is empty until set.
 */
package me.winds.widget.autolayout;

public class AppThemeUserId {
  public static String userId = "";
  
  public static String getUserId() {
    return userId;
  }
  
  public static void setUserId(String userid) {
    userId = userid;
  }
}
