/*
 * Stand-in for youth banner 1.x's OnBannerListener (see Banner.java).
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
