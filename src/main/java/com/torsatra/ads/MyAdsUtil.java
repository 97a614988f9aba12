/*
 * Static helpers that request Google Mobile Ads units and fall back to a Facebook Audience Network
 * unit when the Google request fails. Each method builds a fresh ad object and starts its load. A
 * listener then either adds the view to the caller's container or shows the interstitial once it
 * loads; on failure it adds or shows the Facebook ad instead. Banner unit ids come from getId(),
 * which picks one entry of Settings.ADMOB_SMALL_BANNERS_IDS at random for each request.
 */
package com.torsatra.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.torsatra.settings.Settings;

import java.util.Random;

public class MyAdsUtil {
  private static Random random = new Random();
  private static final String[] IDS = Settings.ADMOB_SMALL_BANNERS_IDS;

  /**
   * Empty body, so every showMSG call in this class has no effect.
   */
  static void showMSG(Context ctx, String msg) {
  }

  public static void showBigBanner(final Context ctx) {
    showMSG(ctx, "showBigBanner");
    final InterstitialAd adView = new InterstitialAd(ctx);
    adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
    AdRequest.Builder builder = new AdRequest.Builder();
    if (Settings.TEST_MODE)
      builder.addTestDevice(Settings.TEST_DEVICE_ID);
    adView.loadAd(builder.build());
    adView.setAdListener(new AdListener() {
      public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // fall back to a Facebook interstitial
        final com.facebook.ads.InterstitialAd fAdView = new com.facebook.ads.InterstitialAd(ctx, "1");
        fAdView.setAdListener(new InterstitialAdListener() {
          @Override
          public void onError(Ad ad, AdError error) {

          }

          @Override
          public void onAdLoaded(Ad ad) {
            // The fallback is shown as soon as it loads. onError is empty, so if the fallback
            // fails too, nothing is shown.
            fAdView.show();
          }

          @Override
          public void onAdClicked(Ad ad) {

          }

          @Override
          public void onInterstitialDisplayed(Ad ad) {

          }

          @Override
          public void onInterstitialDismissed(Ad ad) {

          }
        });
        fAdView.loadAd();
        showMSG(ctx, "facebook");
      }

      public void onAdLoaded() {
        super.onAdLoaded();
        // The interstitial appears the moment loading finishes, with no further check on the
        // caller's state.
        adView.show();
      };

    });
  }

  public static void showPlayerBanner(final Context ctx, final ViewGroup rootView) {
    showMSG(ctx, "showPlayerBanner");
    final AdView adView = new AdView(ctx);

    adView.setAdUnitId(getId());
    adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
    AdRequest adRequest = new AdRequest.Builder().build();
    adView.loadAd(adRequest);

    adView.setAdListener(new AdListener() {
      public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // Unlike the Google path, the fallback rectangle is added to rootView right away, before
        // its own load has finished.
        com.facebook.ads.AdView fAdView = new com.facebook.ads.AdView(ctx, "1",
        com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250);
        fAdView.loadAd();
        showMSG(ctx, "facebook");
        ViewGroup parent = (ViewGroup) fAdView.getParent();
        if (parent != null) {
          parent.removeAllViews();
        }
        rootView.addView(fAdView);
      }

      public void onAdLoaded() {
        super.onAdLoaded();
        // If the ad view is already inside a container, that whole container is emptied, not just
        // this view, before the view goes into rootView.
        ViewGroup parent = (ViewGroup) adView.getParent();
        if (parent != null) {
          parent.removeAllViews();
        }
        rootView.addView(adView);
      };

    });
  }

  public static void showSmallBanner(final Context ctx, final RelativeLayout root) {
    final AdView smallBanner = new AdView(ctx);
    // With a null root, the AdView is created but never loaded or shown.
    if (root != null) {
      // The container is made visible before any ad loads, so it shows even while it is still
      // empty.
      root.setVisibility(View.VISIBLE);
      smallBanner.setAdUnitId(getId());
      smallBanner.setAdSize(AdSize.SMART_BANNER);
      AdRequest.Builder builder = new AdRequest.Builder();
      if (Settings.TEST_MODE) builder.addTestDevice(Settings.TEST_DEVICE_ID);
      smallBanner.loadAd(builder.build());

      smallBanner.setAdListener(new AdListener() {
        public void onAdLoaded() {
          super.onAdLoaded();
          ViewGroup parent = (ViewGroup) smallBanner.getParent();
          if (parent != null) {
            parent.removeAllViews();
          }
          root.addView(smallBanner);
        };

        public void onAdFailedToLoad(int errorCode) {
          super.onAdFailedToLoad(errorCode);
          com.facebook.ads.AdView fAdView = new com.facebook.ads.AdView(ctx, "1",
          com.facebook.ads.AdSize.BANNER_HEIGHT_50);
          fAdView.loadAd();
          showMSG(ctx, "facebook");
          ViewGroup parent = (ViewGroup) fAdView.getParent();
          if (parent != null) {
            parent.removeAllViews();
          }
          root.addView(fAdView);
        };
      });
    }
  }

  private static String getId() {
    // IDS[0] is kept if the random pick throws. With an empty array, this line itself throws
    // before the try is reached. With three ids, nextInt(3) yields 0, 1 or 2, each a valid index.
    String result = IDS[0];
    try {
      result = IDS[random.nextInt(IDS.length)];
    } catch (Exception e) {
    }
    return result;
  }
}
