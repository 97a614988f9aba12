/*
 * Wraps one Google Mobile Ads banner whose lifecycle its owner drives. The constructor reads
 * App.isShowBanners() once. When that is true, it creates the AdView, adds it to root, and makes
 * root visible when an ad loads. showSmartBanner() sets a random unit id and the smart size,
 * starts the load, and returns this for chaining. onPause, onResume and onDestroy forward to the
 * AdView. When banners are off, every method does nothing.
 */
package com.torsatra.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.torsatra.settings.App;
import com.torsatra.settings.Settings;

import java.util.Random;

public class SmallBanner {
  enum Position {
    BOTTOM
  }

  private static Random random = new Random();
  private static final String[] IDS = Settings.ADMOB_SMALL_BANNERS_IDS;

  private boolean isShowBanners;
  private Context ctx;
  private View root;
  private AdView smallBanner;

  public SmallBanner(Context ctx, final View root) {
    this.ctx = ctx;
    this.root = root;
    isShowBanners = App.isShowBanners();
    if (isShowBanners) {
      smallBanner = new AdView(ctx);
      // With a null root, the view is still created and later loaded, but it is never attached and
      // root visibility is never changed.
      if (root != null) {
        ((ViewGroup) root).addView(smallBanner);
        smallBanner.setAdListener(new AdListener() {
          @Override
          public void onAdLoaded() {
            super.onAdLoaded();
            root.setVisibility(View.VISIBLE);
          }
        });
      }
    }
  }

  public SmallBanner showSmartBanner() {
    if (isShowBanners) {
      smallBanner.setAdUnitId(getId());
      smallBanner.setAdSize(AdSize.SMART_BANNER);
      AdRequest.Builder builder = new AdRequest.Builder();
      if (Settings.TEST_MODE) builder.addTestDevice(Settings.TEST_DEVICE_ID);
      smallBanner.loadAd(builder.build());
    }
    return this;
  }

  private static String getId() {
    String result = IDS[0];
    try {
      // Picks a random index in [0, IDS.length); IDS[0] stays the result if the pick throws.
      result = IDS[random.nextInt(IDS.length)];
    } catch (Exception e) {
    }
    return result;
  }

  public void onDestroy() {
    if (isShowBanners)
      smallBanner.destroy();
  }

  public void onPause() {
    if (isShowBanners)
      smallBanner.pause();
  }

  public void onResume() {
    if (isShowBanners)
      smallBanner.resume();
  }
}
