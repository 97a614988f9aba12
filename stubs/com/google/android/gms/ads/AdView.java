/*
 * Stand-in for the AdMob SDK's banner view (no ad network can be reached here): a filled banner
 * shows as a plain solid block of its AdSize.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View implements AdRequest.Loadable {
    private AdListener adListener;
    private AdSize adSize = AdSize.SMART_BANNER;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answer(this, new Runnable() {
            @Override
            public void run() {
                setBackgroundColor(Color.rgb(0x42, 0x85, 0xF4));
            }
        });
    }

    /**
     * This is empty, like resume(); the SDK's view pauses and resumes its ad refreshing here.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        adListener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = adSize.width < 0 ? MeasureSpec.getSize(widthMeasureSpec) : (int) (adSize.width * density);
        setMeasuredDimension(width, (int) (adSize.height * density));
    }
}
