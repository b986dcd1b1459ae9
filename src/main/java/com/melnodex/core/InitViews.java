/*
 * Splits view setup into finding the widgets, filling them and attaching listeners.
 */
package com.melnodex.core;

/**
 * 界面初始化：取得控件、设置内容、设置监听
 */
public interface InitViews {

    void getViews();

    void setViews();

    void setListeners();
}
