// Stand-in for the Google AdMob SDK (not rebuilt here): it never fills.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
