package com.evterio.base.ui.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.model.Model;
import com.evterio.base.ui.presenter.CardPresenter;

/**
 * A card of a Ripple list. The holder is the tag of its view, so that the model and presenter of
 * a view can be found from the view alone (utils.ModelUtils).
 */
public class RippleViewHolder extends RecyclerView.ViewHolder {

    Model model;
    final CardPresenter presenter = new CardPresenter();

    public RippleViewHolder(View itemView) {
        super(itemView);
        itemView.setTag(this);
    }

    public Model getModel() {
        return model;
    }

    public CardPresenter getPresenter() {
        return presenter;
    }
}
