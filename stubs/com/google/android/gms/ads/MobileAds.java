// Stand-in for Google Play services (AdMob): nothing to initialize, since no ad is ever fetched.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
        // no ad network is contacted
    }
}
