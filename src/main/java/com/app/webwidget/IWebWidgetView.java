package com.app.webwidget;

/**
 * 本包WebWidget所在的界面, 与com.app.widget.webwidgetoriginal的界面接口相同(系统WebView)
 */
public interface IWebWidgetView extends com.app.widget.webwidgetoriginal.IWebWidgetView {
}
