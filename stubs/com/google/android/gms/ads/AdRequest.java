// Stand-in for Google Play services (AdMob): an empty ad request; no ad is fetched with it.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
