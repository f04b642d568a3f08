// Stand-in for Google Play services: reads the sign-in activity's result intent, which names the
// chosen account in AccountManager.KEY_ACCOUNT_NAME, and signs that account in locally.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Intent;

public interface GoogleSignInApi {
    default GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (name == null || name.isEmpty()) {
            return new GoogleSignInResult(null);
        }
        GoogleSignIn.storeAccount(GoogleSignIn.appContext(), name);
        return new GoogleSignInResult(new GoogleSignInAccount(name));
    }
}
