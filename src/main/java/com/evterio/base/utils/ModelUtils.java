package com.evterio.base.utils;

import android.view.View;

import com.evterio.base.model.Model;
import com.evterio.base.ui.presenter.CardPresenter;
import com.evterio.base.ui.recyclerview.RippleViewHolder;

/**
 * The model and presenter of a card view of a Ripple list.
 */
public class ModelUtils {

    /** The model the card shows, or null when view is no bound card. */
    public static Model getModel(View view) {
        Object tag = view.getTag();
        return tag instanceof RippleViewHolder ? ((RippleViewHolder) tag).getModel() : null;
    }

    public static CardPresenter getCardPresenter(View view) {
        Object tag = view.getTag();
        return tag instanceof RippleViewHolder ? ((RippleViewHolder) tag).getPresenter() : null;
    }
}
