/*
 * Builds a default ad request with nothing set on the builder.
 */
package com.cyvinix.bubbletap.ads;

import com.google.android.gms.ads.AdRequest;

public class AdRequestFactory {
    public static AdRequest newAdRequest() {
        return new AdRequest.Builder().build();
    }
}
