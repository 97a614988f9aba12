/*
 * Ad helper base: the constructor keeps the activity and caches check(), which subclasses may
 * override, as isShowBanner.
 */
package com.torsatra.ads;

import com.torsatra.activity.BaseActivity;
import com.torsatra.settings.App;

abstract public class AdMob {
    protected BaseActivity ctx;
    protected boolean isShowBanner;

    public AdMob(BaseActivity ctx) {
        this.ctx = ctx;
        isShowBanner = check();
    }

    protected boolean check() {
        return App.isShowBanners();
    }
}
