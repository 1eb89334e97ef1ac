/*
 * Two-level bean matching that JSON shape: the outer object holds a Theme, which holds the colour
 * string. Either level may be null, so readers should check theme before calling getThemeColor.
 */
package com.app.model;

import java.io.Serializable;

/**
 * The theme of the theme zip's dist/app.json (read by Util.getAnalysisZipJson): {"theme":
 * {"themeColor": "#rrggbb"}}.
 */
public class ThemeConfig implements Serializable {

    private Theme theme;

    public Theme getTheme() {
        return theme;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    public static class Theme implements Serializable {
        private String themeColor;

        public String getThemeColor() {
            return themeColor;
        }

        public void setThemeColor(String themeColor) {
            this.themeColor = themeColor;
        }
    }
}
