package com.evterio.base.service.market;

import android.content.Context;

/**
 * Opens a product of the shop.
 */
public interface IMarket {

    void skipActionMarket(Context context, MarketInfo info);
}
