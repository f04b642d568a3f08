/*
 * Wraps a GoogleSignInClient configured for games sign-in and reports sign-in and sign-out to a
 * single listener. signIn tries a silent sign-in only when the library has no cached account.
 * startSignInForResult launches the interactive flow, and the account from that flow reaches this
 * class only when it is passed to onSignedIn. getAccount falls back to the last signed-in account,
 * so it can return one before onSignedIn runs.
 */
package com.cyvinix.bubbletap.signin;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Manages Google Sign in.
 */
public class SignInManager {

    private GoogleSignInClient client;

    private Context context;

    private GoogleSignInAccount account;

    private SignInListener listener;

    public SignInManager(Context context) {
        this.context = context;
        client = GoogleSignIn.getClient(context,
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
    }


    public void signIn(Activity activity) {
        if (!isSignedIn()) {
            // Binding the listener to the activity drops the callback if the activity stops; a
            // failed silent sign-in is ignored.
            client.silentSignIn().addOnCompleteListener(activity,
                    new OnCompleteListener<GoogleSignInAccount>() {
                        @Override
                        public void onComplete(Task<GoogleSignInAccount> task) {
                            if (task.isSuccessful()) {
                                SignInManager.this.onSignedIn(task.getResult());
                            }
                        }
                    });
        }
    }

    public void startSignInForResult(Activity activity, int code) {
        activity.startActivityForResult(client.getSignInIntent(), code);
    }

    public void setListener(SignInListener listener) {
        this.listener = listener;
    }

    public void onSignedIn(GoogleSignInAccount account) {
        // A null account changes nothing and does not notify the listener.
        if (account != null) {
            this.account = account;
            if (listener != null) {
                listener.onSignIn();
            }
        }
    }

    public boolean isSignedIn() {
        // Checks the library's cached account, not the account field.
        return GoogleSignIn.getLastSignedInAccount(context) != null;
    }

    public void signOut() {
        client.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {

            @Override
            public void onComplete(Task<Void> task) {
                // The field is cleared and the listener is told only when sign-out succeeds; on
                // failure both stay as they were.
                if (task.isSuccessful()) {
                    account = null;
                    if (listener != null) {
                        listener.onSignOut();
                    }
                }
            }
        });
    }

    public interface SignInListener {
        void onSignIn();

        void onSignOut();
    }

    public GoogleSignInAccount getAccount() {
        if (account == null) {
            account = GoogleSignIn.getLastSignedInAccount(context);
        }
        return account;
    }
}
