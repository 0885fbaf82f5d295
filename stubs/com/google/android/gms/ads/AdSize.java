// Stand-in for Google Mobile Ads' banner sizes: only the one size the screens name.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize g = new AdSize();
}
