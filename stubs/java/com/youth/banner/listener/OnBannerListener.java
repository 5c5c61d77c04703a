// Stand-in for the 1.x banner library (com.youth.banner), not served here: only the members this app calls.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
