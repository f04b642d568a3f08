/*
 * Builds the start screen and wires each control to a GameActivity action: play, customize, sound
 * toggle, achievements, sign-in, sign-out and the leaderboard. onCreateView takes the activity
 * from the context and uses it at once for the high score, the sound state and the network check,
 * so the fragment depends on being hosted by GameActivity. The sign-in controls are bound in
 * onViewCreated. updateSignInButtons can be called by the activity at any time and does nothing
 * until those controls exist.
 */
package com.cyvinix.bubbletap;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bubbletap.game.R;
import com.cyvinix.bubbletap.ads.AdRequestFactory;
import com.cyvinix.bubbletap.signin.SignInManager;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnSuccessListener;

import java.text.NumberFormat;

public class LoginFragment extends Fragment {
    private AppCompatImageButton signInButton;
    private AppCompatImageButton signOutButton;
    private View leaderBoardButton;
    TextView highScoreView;
    GameActivity gameActivity;
    /**
     * Mirrors the state shown on the sound button; each click flips it and passes the new value to
     * the activity.
     */
    private boolean soundOn;
    ImageView soundButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_login, container, false);
        if (getContext() instanceof GameActivity) {
            gameActivity = (GameActivity) getContext();
        }

        highScoreView = root.findViewById(R.id.tv_high_score);
        // highScoreView must be assigned first, since showHighScore writes into it.
        showHighScore(gameActivity.highScore);

        Button playButton = root.findViewById(R.id.b_play);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameActivity.showGame(false);
            }
        });

        ImageView customButton = root.findViewById(R.id.iv_custom);
        customButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameActivity.showCustomize();
            }
        });

        soundButton = root.findViewById(R.id.iv_sound);
        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSoundOn(!soundOn);
            }
        });
        // soundButton must already be assigned, because setSoundOn sets its icon; the initial
        // state comes from the activity and is written back through setSoundEnabled.
        setSoundOn(gameActivity.isSoundOn());

        View achievementButton = root.findViewById(R.id.iv_achievement);
        achievementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameActivity.showAchievements();
            }
        });

        AppCompatTextView privacyPolicyLink = root.findViewById(R.id.text_view_privacy_policy);
        privacyPolicyLink.setMovementMethod(LinkMovementMethod.getInstance());

        AdView gameAdView = root.findViewById(R.id.ad_view);
        // The banner ad is requested only when a network is available; otherwise it is GONE so it
        // takes no space.
        boolean connectedToNetwork = gameActivity.isNetworkAvailable();
        if (connectedToNetwork) {
            gameAdView.loadAd(AdRequestFactory.newAdRequest());
        } else {
            gameAdView.setVisibility(View.GONE);
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        signInButton = view.findViewById(R.id.sign_in);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameActivity.startSignIn();
            }
        });

        signOutButton = view.findViewById(R.id.sign_out);
        signOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameActivity.signOut();
            }
        });
        // init for leader board button and set on click listener here
        leaderBoardButton = view.findViewById(R.id.iv_leader_board);
        leaderBoardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is captured before the asynchronous request, and the leaderboard
                // screen is started from it with request code 4000, so the result goes to the
                // activity rather than this fragment.
                final Activity context = getActivity();
                SignInManager signInManager = gameActivity.getSignInManager();
                // all-time span, public collection
                Games.getLeaderboardsClient(getContext(), signInManager.getAccount())
                        .getLeaderboardIntent(getString(R.string.high_score_leader_board_id),
                                2,
                                0)
                        .addOnSuccessListener(new OnSuccessListener<Intent>() {
                            @Override
                            public void onSuccess(Intent intent) {
                                context.startActivityForResult(intent, 4000);
                            }
                        });
            }
        });
        if (gameActivity == null) {
            gameActivity = (GameActivity) getContext();
        }
        // Sets the initial button state now that all three controls are bound.
        updateSignInButtons(gameActivity.getSignInManager().isSignedIn());
    }

    /**
     * Lollipop and later use Context.getDrawable; older versions fall back to the deprecated
     * Resources.getDrawable, which the annotation covers.
     */
    @SuppressWarnings("deprecation")
    public void setSoundOn(boolean soundOn) {
        this.soundOn = soundOn;
        int icon = soundOn ? R.drawable.ic_volume_on : R.drawable.ic_volume_off;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundButton.setImageDrawable(gameActivity.getDrawable(icon));
        } else {
            soundButton.setImageDrawable(gameActivity.getResources().getDrawable(icon));
        }
        gameActivity.setSoundEnabled(soundOn);
    }

    /**
     * Returns early when called before onViewCreated has bound the buttons. When signed in,
     * sign-out is shown and the leaderboard is enabled at full opacity; when signed out, sign-in
     * is shown and the leaderboard is disabled and dimmed to 0.2.
     */
    public void updateSignInButtons(boolean signedIn) {
        if (signInButton == null || signOutButton == null || leaderBoardButton == null)
            return;
        if (signedIn) {
            signInButton.setVisibility(View.GONE);
            signOutButton.setVisibility(View.VISIBLE);
        } else {
            signInButton.setVisibility(View.VISIBLE);
            signOutButton.setVisibility(View.GONE);
        }
        leaderBoardButton.setEnabled(signedIn);
        leaderBoardButton.setAlpha(signedIn ? 1.0f : 0.2f);
    }

    public void showHighScore(int highScore) {
        // Formats with the default locale's digit grouping, e.g. 12345 becomes "12,345" in an
        // English locale, then inserts it into the R.string.high_score format.
        highScoreView.setText(getString(R.string.high_score, NumberFormat.getIntegerInstance().format(highScore)));
    }
}
