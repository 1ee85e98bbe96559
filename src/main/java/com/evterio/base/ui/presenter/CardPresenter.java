package com.evterio.base.ui.presenter;

/**
 * The presenter of one card of a Ripple list; each card view has its own (see
 * utils.ModelUtils.getCardPresenter).
 */
public class CardPresenter {
}
