// Stand-in for Google Play services: keeps the signed-in account name in the context's
// SharedPreferences ("gms_stand_in") instead of asking Google's account service.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the account name in the app's own SharedPreferences, unlike Play services, which holds
 * sign-in itself; appContext() throws until getClient has run.
 */
public final class GoogleSignIn {
    private static final String PREFS = "gms_stand_in";
    private static final String KEY_ACCOUNT = "signed_in_account";

    private static Context appContext;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
        return new GoogleSignInClient(appContext);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String name = prefs(context).getString(KEY_ACCOUNT, null);
        return name == null ? null : new GoogleSignInAccount(name);
    }

    static Context appContext() {
        if (appContext == null) {
            throw new IllegalStateException("GoogleSignIn.getClient was not called");
        }
        return appContext;
    }

    static void storeAccount(Context context, String name) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (name == null) {
            editor.remove(KEY_ACCOUNT);
        } else {
            editor.putString(KEY_ACCOUNT, name);
        }
        editor.commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
