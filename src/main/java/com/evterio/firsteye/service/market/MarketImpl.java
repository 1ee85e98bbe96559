package com.evterio.firsteye.service.market;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.evterio.base.router.Router;
import com.evterio.base.service.market.IMarket;
import com.evterio.base.service.market.MarketInfo;

/**
 * Opens a shop product page in the app's web view.
 */
public class MarketImpl implements IMarket {

    @Override
    public void skipActionMarket(Context context, MarketInfo info) {
        Bundle bundle = new Bundle();
        bundle.putString("WEB_URL", info.url);
        // A context that is not an activity needs a new task to start one.
        Router.launchWebViewActivity(context, bundle, !(context instanceof Activity));
    }
}
