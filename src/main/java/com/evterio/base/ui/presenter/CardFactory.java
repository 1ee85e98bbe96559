package com.evterio.base.ui.presenter;

/**
 * Factory of the card presenters of the Ripple list; RippleApi keeps one instance.
 */
public class CardFactory {
}
