// Stand-in for Google Mobile Ads' ad listener, under the names the screens override:
// a() the ad was closed, b() an ad was loaded, c() the third callback, never called here.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }
}
