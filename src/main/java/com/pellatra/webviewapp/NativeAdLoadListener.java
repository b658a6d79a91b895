/*
 * When a native ad loads, makes it the owner's current ad, inflates the ad layout, fills it with
 * populateNativeAdView and shows it as the only child of the placeholder frame.
 */
package com.pellatra.webviewapp;

import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

final class NativeAdLoadListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    final web_veiw owner;

    NativeAdLoadListener(web_veiw activity) {
        this.owner = activity;
    }

    @Override
    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        // The earlier ad is passed to its destroy() before the reference is overwritten.
        if (owner.nativeAd != null) {
            owner.nativeAd.destroy();
        }
        owner.nativeAd = ad;
        FrameLayout frameLayout = owner.findViewById(R.id.fl_adplaceholder);
        // With a null root, inflate returns the layout's root view, which must be a
        // UnifiedNativeAdView for the cast to succeed.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) owner.getLayoutInflater().inflate(R.layout.ad_unified, null);
        web_veiw.populateNativeAdView(ad, adView);
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }
}
