// Stand-in of the youth Banner 1.4 library (not served): tap on a slide (position from 1).
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
