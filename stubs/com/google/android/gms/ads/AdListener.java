// Stand-in for Google Play services (AdMob): ad events; only onAdClosed is raised, by InterstitialAd.show().
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
