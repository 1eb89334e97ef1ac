package com.app.fragment;

import com.app.iview.IBaseView;

/**
 * 框架界面Fragment的基类, 与BaseActivity对应: 在SimpleCoreFragment之上实现IBaseView
 */
public abstract class BaseFragment extends SimpleCoreFragment implements IBaseView {
}
