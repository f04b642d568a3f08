/*
 * Keeps a fixed set of interstitial ads that start loading when the pool is built and load again
 * each time one is closed, so a caller can take whichever has finished loading.
 */
package com.cyvinix.bubbletap.ads;

import android.content.Context;

import com.bubbletap.game.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class InterstitialAdPool {
    private static final int COLLECTION_SIZE = 2;
    private int loadAttempts;
    private ArrayList<InterstitialAd> ads;
    private Context context;

    /**
     * Each loadAd call appends exactly one ad, so the loop below runs COLLECTION_SIZE times.
     */
    public InterstitialAdPool(Context context) {
        this.context = context;
        this.loadAttempts = 0;
        this.ads = new ArrayList<>();
        while (this.ads.size() != COLLECTION_SIZE) this.loadAd();
    }

    private void loadAd() {
        final InterstitialAd ad = new InterstitialAd(this.context);
        ad.setAdUnitId(this.context.getString(R.string.ad_code_interstitial));
        ad.loadAd(AdRequestFactory.newAdRequest());
        // Request a fresh ad once the listener callback fires
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                ad.loadAd(AdRequestFactory.newAdRequest());
            }
        });
        this.ads.add(ad);
    }

    public InterstitialAd getReadyAd() {
        InterstitialAd ad = null;
        boolean found = false;
        // Returns the first loaded ad in index order, or null if none is loaded; the flag is
        // needed because ad still holds the last checked entry when the loop ends.
        for (int i = 0; i < COLLECTION_SIZE && !found; i++) if ((ad = this.ads.get(i)).isLoaded()) found = true;
        return found ? ad : null;
    }
}
