// Stand-in for Google Mobile Ads' ad listener: only the callbacks the screens override. The
// interstitial stand-in calls onAdLoaded and onAdClosed; onAdOpened is never called here.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
