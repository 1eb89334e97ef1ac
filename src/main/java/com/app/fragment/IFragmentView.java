/*
 * Exposes just the host Activity of a fragment-backed view.
 */
package com.app.fragment;

import android.app.Activity;

/**
 * Fragment所在的界面
 */
public interface IFragmentView {

    Activity getActivity();
}
