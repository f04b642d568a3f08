// Stand-in for Google Play services: a signed-in account, known only by its account name.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String name;

    public GoogleSignInAccount(String name) {
        this.name = name;
    }

    public String getEmail() {
        return name;
    }
}
