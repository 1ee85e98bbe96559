package com.evterio.base.ui.fragment;

/**
 * Told by BaseListFragment once its views are created and bound.
 */
public interface ICreateViewCallback {
    void createView();
}
