package com.evterio.base.ui.fragment;

/**
 * Reports a child page's show and hide to its host (BaseTabFragment and siblings), which BasePagerAdapter
 * hands to every BasePageFragment it creates.
 */
public interface PageShowNotify {

    void onPageShow(BasePageFragment page);

    void onPageHide(BasePageFragment page);
}
