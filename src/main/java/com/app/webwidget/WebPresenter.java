package com.app.webwidget;

/**
 * 本包WebWidget的业务处理, 与com.app.widget.webwidget.WebPresenter相同
 */
public class WebPresenter extends com.app.widget.webwidget.WebPresenter {
}
