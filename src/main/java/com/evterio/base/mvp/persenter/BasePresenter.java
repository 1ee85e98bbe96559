package com.evterio.base.mvp.persenter;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.base.mvp.model.BaseModel;

/**
 * Base of the presenters. The page attaches itself when it is created and detaches when it is
 * destroyed, so an answer that arrives later finds {@link #getView()} null.
 */
public class BasePresenter<M extends BaseModel, V extends BaseView> {

    private V mView;

    public void attachView(V view) {
        this.mView = view;
    }

    public void detachView() {
        this.mView = null;
    }

    /**
     * @return the attached page, or null once it has been destroyed
     */
    public V getView() {
        return mView;
    }
}
