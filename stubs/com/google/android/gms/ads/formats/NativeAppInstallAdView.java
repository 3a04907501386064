// Stand-in for the Google Mobile Ads SDK's NativeAppInstallAdView: the layout root that shows an app-install ad.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAppInstallAdView extends FrameLayout {
    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing here; the SDK registers the ad with this view for impressions and clicks.
     */
    public void setNativeAd(NativeAd ad) {
    }
}
