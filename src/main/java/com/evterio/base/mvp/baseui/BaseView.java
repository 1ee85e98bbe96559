package com.evterio.base.mvp.baseui;

/**
 * The view side of the MVP pages: what a presenter may tell any page.
 */
public interface BaseView {

    void showToast(String msg);

    /**
     * A request failed; the page shows its error state.
     */
    void showError(String msg);
}
