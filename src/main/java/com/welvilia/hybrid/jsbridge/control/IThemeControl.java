/*
 * Manages a theme list, the selected theme, and its key and id.
 */
package com.welvilia.hybrid.jsbridge.control;

import java.util.List;

public interface IThemeControl {

    public void initTheme(List<ThemeBean> themeList);

    public List<ThemeBean> getTheme();

    public ThemeBean getSelectedTheme();

    public String getThemeKey();

    public String getThemeId();

    public void setThemeId(String id);
}
