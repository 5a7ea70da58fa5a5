/*
 * Process-wide theme store reached through getInstance: initTheme sets the list and selects its
 * first entry if no theme id is set yet, setThemeId changes the selection, and getSelectedTheme
 * looks the id up in the current list. getDefaultThemes builds a one-theme list a caller can pass
 * to initTheme.
 */
package com.welvilia.hybrid.jsbridge.control;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's themes and the selected one; the nav bar takes its colour from topbarFilterColor.
 */
public class BaseThemeControl implements IThemeControl {
    private static BaseThemeControl instance;
    private List<ThemeBean> themeList = new ArrayList<>();
    private String themeId;

    public static synchronized BaseThemeControl getInstance() {
        if (instance == null) instance = new BaseThemeControl();
        return instance;
    }

    public static List<ThemeBean> getDefaultThemes() {
        ThemeBean theme = new ThemeBean();
        theme.themeId = "default";
        theme.topbarFilterColor = 0xFF3F51B5;
        List<ThemeBean> list = new ArrayList<>();
        list.add(theme);
        return list;
    }

    @Override
    public void initTheme(List<ThemeBean> themeList) {
        this.themeList = themeList;
        // Only an unset id is filled, so a later list keeps the old id; if that id is missing from
        // it, getSelectedTheme returns null.
        if (themeId == null && !themeList.isEmpty()) themeId = themeList.get(0).themeId;
    }

    @Override
    public List<ThemeBean> getTheme() {
        return themeList;
    }

    @Override
    public ThemeBean getSelectedTheme() {
        for (ThemeBean theme : themeList) {
            // First match wins; a null id or no match gives null.
            if (theme.themeId != null && theme.themeId.equals(themeId)) return theme;
        }
        return null;
    }

    @Override
    public String getThemeKey() {
        return "themeId";
    }

    @Override
    public String getThemeId() {
        return themeId;
    }

    @Override
    public void setThemeId(String id) {
        themeId = id;
    }
}
