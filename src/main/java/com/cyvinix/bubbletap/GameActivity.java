/*
 * Hosts every screen of the game as a fragment swapped into one container, and tracks which one is
 * showing in screenState (0 login, 1 game, 2 game over, 3 customize, 4 achievements), which back
 * presses, sign-in callbacks and showLogin all branch on. onCreate loads the saved high score,
 * sound flag, theme and skin unlocks from the activity's private preferences, then sets up sound,
 * ads and sign-in in that order. When a game ends, onGameOver counts the game, may show an ad,
 * passes the results to the game over fragment, queues unlock snackbars and submits the score when
 * signed in. Sign-in and sign-out callbacks reload highScore, unlocks and achievements from
 * preferences and refresh whichever screen is visible.
 */
package com.cyvinix.bubbletap;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bubbletap.game.R;
import com.cyvinix.bubbletap.achievement.Achievement;
import com.cyvinix.bubbletap.achievement.AchievementManager;
import com.cyvinix.bubbletap.ads.InterstitialAdPool;
import com.cyvinix.bubbletap.bubble.skin.BubbleSkin;
import com.cyvinix.bubbletap.signin.SignInManager;
import com.cyvinix.bubbletap.custom.CustomFragment;
import com.cyvinix.bubbletap.score.ScoreHelper;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Constructs and manages the login, game, and customize fragments.
 * Stores important information that isn't handled by the fragments.
 * Handles sound, unlocks, local scores, AdMob instantiation, and Google Play Services.
 */

public class GameActivity extends AppCompatActivity {
    // Used to display AdMob interstitial ads
    private InterstitialAdPool adPool;

    // Fragment references. Used to access the fragments within this activity
    public GameFragment gameFragment;
    /**
     * Assigned only in showCustomize, so it is set whenever showLogin reads it on leaving state 3.
     */
    public CustomFragment customFragment;

    // Handles manipulation of fragments within the activity
    private FragmentFactory fragments;

    // On click listeners for the back, play and resume buttons
    public View.OnClickListener loginClickListener;
    /**
     * gameClickListener calls showGame(true); it is public so other classes can attach it to their
     * buttons.
     */
    public View.OnClickListener gameClickListener;
    /**
     * Restarts play from the pause dialog through resumeGame, which starts the game fragment's
     * countdown on the UI thread.
     */
    public View.OnClickListener resumeListener;

    // Back button access
    private FloatingActionButton backButton;

    // Used to display snackbar notifications for unlocks
    private CoordinatorLayout rootLayout;

    // Syncs the high score and achievements of the signed-in account
    private GameServicesHelper servicesHelper;

    /**
     * applyUnlock queues each unlocked achievement here and then asks it to show.
     */
    private AchievementNotification notification;

    // The high score for the current user. 0 if no score yet or no user signed in
    public int highScore = 0;

    // The number of times the game has been played
    private int gameCount = 0;

    // The color scheme the user is currently using
    public int theme = 0;

    // Map used to store unlocks
    private Map<Integer, Boolean> unlocks;

    // Sound
    private boolean soundEnabled;
    /**
     * Limited to two simultaneous streams when built in onCreate.
     */
    private SoundPool soundPool;
    /**
     * Maps the sound index callers pass to playSound (0 and 1) to the ids returned by
     * SoundPool.load.
     */
    private SparseIntArray soundIds;

    /**
     * Still null while the VersionUpgrade block in onCreate runs, since it is created afterwards.
     */
    private SignInManager signInManager;

    // Used to determine what fragment is currently being shown
    // 0 login, 1 game, 2 game over, 3 customize, 4 achievements
    public int screenState;

    /**
     * In milliseconds: each unlock snackbar stays this long, and showUnlockMessages spaces them
     * this long plus 500 ms apart so they never overlap.
     */
    private int snackbarDuration = 2500;

    /**
     * Builds, but does not show, a snackbar whose default text is hidden and replaced by a custom
     * view holding the message and a bubble preview drawn with the given skin id.
     */
    private Snackbar makeUnlockSnackbar(String text, int skinId) {
        Snackbar snackbar = Snackbar
                .make(rootLayout, "", snackbarDuration);

        Snackbar.SnackbarLayout sbLayout = (Snackbar.SnackbarLayout) snackbar.getView();

        // The standard snackbar text view is made INVISIBLE so only the custom layout is seen;
        // INVISIBLE still keeps its space in the layout.
        View txt = sbLayout.findViewById(R.id.snackbar_text);
        txt.setVisibility(View.INVISIBLE);

        // inflate our custom layout for the snackbar notification
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with a null parent, so the custom view only gets its layout parameters when it
        // is added to the snackbar layout below.
        View snackView = inflater.inflate(R.layout.color_notification, null);

        // format the snackbar view
        TextView tv = snackView.findViewById(R.id.text_view);
        tv.setText(text);
        BubbleSkin bs = snackView.findViewById(R.id.bubble_skin);
        bs.setTheme(skinId);
        sbLayout.addView(snackView);
        return snackbar;
    }

    /**
     * Rebuilds the map from scratch each call, so reloading after sync or sign-out discards
     * in-memory unlocks; keys 2 to 10 are the skin ids collectUnlocks awards, and a missing
     * preference reads as locked.
     */
    private void loadUnlocks(SharedPreferences pref) {
        unlocks = new HashMap<>();
        unlocks.put(2, pref.getBoolean("red", false));
        unlocks.put(3, pref.getBoolean("orange", false));
        unlocks.put(4, pref.getBoolean("yellow", false));
        unlocks.put(5, pref.getBoolean("green", false));
        unlocks.put(6, pref.getBoolean("indigo", false));
        unlocks.put(7, pref.getBoolean("violet", false));
        unlocks.put(8, pref.getBoolean("bronze", false));
        unlocks.put(9, pref.getBoolean("silver", false));
        unlocks.put(10, pref.getBoolean("gold", false));
    }

    /**
     * Method used to update the currently used skin
     * @param pref the SharedPreferences associated with skins
     * @param theme the new theme to use next time the activity is created. Should be the same one currently being used
     */

    public static void saveTheme(SharedPreferences pref, int theme) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("bubble_theme", theme);
        editor.apply();
    }

    /**
     * Posts each new unlock snackbar with a growing delay: with three fresh unlocks they show at
     * 0, 3000 and 6000 ms. The no-argument Handler binds to the calling thread's looper, which is
     * the main thread because onGameOver calls this through runOnUiThread.
     */
    private void showUnlockMessages(final int score) {
        final ArrayList<Snackbar> snackbars = collectUnlocks(score);
        Handler h = new Handler();
        int t = 0;
        for (int i = 0; i < snackbars.size(); i++) {
            // The anonymous Runnable can only capture a final copy of the loop index.
            final int j = i;
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    snackbars.get(j).show();
                }
            }, t);
            t += snackbarDuration + 500;
        }
    }

    /**
     * Each threshold of 30 × k points unlocks skin k + 1, and every threshold is checked on its
     * own, so one score can unlock several skins; for example, 65 points with nothing unlocked
     * yields red and orange snackbars and marks ids 2 and 3 true. Skins already unlocked are
     * skipped, so replaying a low score adds nothing. The in-memory map is updated here while
     * persistence is left to ScoreHelper.unlockColors with the raw score.
     */
    private ArrayList<Snackbar> collectUnlocks(int score) {
        ArrayList<Snackbar> snackbars = new ArrayList<>();
        // evaluate unlocks: one more skin every 30 points
        if (score >= 30 && !unlocks.get(2)) {
            snackbars.add(makeUnlockSnackbar(getString(R.string.red_unlocked), 2));
            unlocks.put(2, true);
        }
        if (score >= 60 && !unlocks.get(3)) {
            snackbars.add(makeUnlockSnackbar(getString(R.string.orange_unlocked), 3));
            unlocks.put(3, true);
        }
        if (score >= 90 && !unlocks.get(4)) {
            snackbars.add(makeUnlockSnackbar(getString(R.string.yellow_unlocked), 4));
            unlocks.put(4, true);
        }
        if (score >= 120 && !unlocks.get(5)) {
            snackbars.add(makeUnlockSnackbar(getString(R.string.green_unlocked), 5));
            unlocks.put(5, true);
        }
        if (score >= 150 && !unlocks.get(6)) {
            snackbars.add(makeUnlockSnackbar(getString(R.string.indigo_unlocked), 6));
            unlocks.put(6, true);
        }
        if (score >= 180 && !unlocks.get(7)) {
            snackbars.add(makeUnlockSnackbar(getString(R.string.violet_unlocked), 7));
            unlocks.put(7, true);
        }
        if (score >= 210 && !unlocks.get(8)) {
            snackbars.add(makeUnlockSnackbar(getString(R.string.bronze_unlocked), 8));
            unlocks.put(8, true);
        }
        if (score >= 240 && !unlocks.get(9)) {
            snackbars.add(makeUnlockSnackbar(getString(R.string.silver_unlocked), 9));
            unlocks.put(9, true);
        }
        if (score >= 270 && !unlocks.get(10)) {
            snackbars.add(makeUnlockSnackbar(getString(R.string.gold_unlocked), 10));
            unlocks.put(10, true);
        }

        // save the unlocks
        ScoreHelper.unlockColors(getPreferences(MODE_PRIVATE), score);
        return snackbars;
    }

    /**
     * runOnUiThread runs the countdown immediately when already on the main thread and posts it
     * otherwise.
     */
    private void resumeGame() {
        // called when the resume button is pressed on the pause dialog
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gameFragment.startCountdown();
            }
        });
    }

    /**
     * gameCount is incremented in onGameOver before this is called, so the check passes on games
     * 5, 10, 15 and so on. If the pool has no ready ad on such a game, none is shown and the next
     * chance is five games later.
     */
    private void showInterstitialAd() { // show an ad every fifth game
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InterstitialAd interstitialAd = adPool.getReadyAd();
                if (interstitialAd != null && getGameCount() % 5 == 0) {
                    interstitialAd.show();
                }
            }
        });
    }

    /**
     * Called when the game ends
     */

    public void onGameOver(final int score, ArrayList<Long> times, ArrayList<Rect> rects, int deviceWidth) {
        // update game count
        gameCount++;

        // Must follow gameCount++ so the every-fifth-game check sees the current game.
        showInterstitialAd();

        // get gameover fragment to set score and display it
        GameOverFragment fragment = (GameOverFragment) fragments.getFragment("GAME_OVER_TAG");
        // The game over fragment is looked up by tag and given the score, pop times and tap
        // rectangles before it replaces the current screen.
        fragment.setScore(score);
        fragment.setTapTimes(times);
        fragment.setBubbles(rects, deviceWidth);

        // commit() is asynchronous, so screenState changes below before the transaction actually
        // runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, "GAME_OVER_TAG").commit();

        screenState = 2;

        // unlock color skins
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread because it creates a Handler and inflates views.
                showUnlockMessages(score);
            }
        });

        // Leaderboard submission is skipped entirely when no account is signed in; local saving of
        // unlocks is not affected.
        if (signInManager.isSignedIn()) {
            // send the score to Google Play if there is a user
            ScoreHelper.submitLeaderboardScore(this, signInManager.getAccount(), score);
        }
    }

    /**
     * The achievement is always shown and saved locally; it is also submitted to Google Play only
     * with a signed-in account.
     */
    public void applyUnlock(Achievement achievement) {
        notification.enqueue(achievement);
        notification.show();

        AchievementManager.saveAchievement(getPreferences(MODE_PRIVATE), achievement);
        // The null check matters because onCreate's upgrade step can unlock achievements before
        // signInManager exists; those are then stored locally only.
        if (signInManager == null || !signInManager.isSignedIn()) return;

        AchievementManager.submitAchievement(this, signInManager.getAccount(), achievement);
    }

    /**
     * Shows the game fragment and resets game data
     */

    public void showGame(boolean startCountdown) {
        // showGame(true), used by the play button, calls endGame on the fragment before it is
        // shown again.
        gameFragment = (GameFragment) fragments.getFragment("GAME_TAG");
        if (startCountdown) {
            gameFragment.endGame();
        }

        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        // The slide animation is used only when coming from the login screen; from game over the
        // game replaces it without animation.
        if (screenState == 0) {
            trans.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
        }
        trans.replace(R.id.fragment_container, gameFragment, "GAME_TAG");
        trans.commit();
        screenState = 1;
    }

    /**
     * Silently does nothing when sound is off; otherwise plays once at full volume on both
     * channels, priority 1, no loop, normal rate.
     */
    public void playSound(int soundIndex) {
        if (!soundEnabled) {
            return;
        }
        soundPool.play(soundIds.get(soundIndex), 1, 1, 1, 0, 1);
    }

    /**
     * Both persists the setting and updates the cached flag read by playSound and isSoundOn.
     */
    public void setSoundEnabled(boolean soundEnabled) {
        SharedPreferences pref = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("sound", soundEnabled);
        editor.apply();
        this.soundEnabled = soundEnabled;
    }

    /**
     * Overwrites the stored high score without comparing, so callers must pass only a higher
     * score.
     */
    public void setHighScore(int score) {
        this.highScore = score;
        ScoreHelper.saveHighScore(getPreferences(MODE_PRIVATE), score);
    }

    /**
     * Valid for skin ids 2 to 10, the only keys loadUnlocks puts in the map.
     */
    public boolean isUnlocked(int skinId) {
        return unlocks.get(skinId);
    }

    public void showCustomize() {
        customFragment = (CustomFragment) fragments.getFragment("CUSTOMIZE_TAG");
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter_from_top, R.anim.exit_to_bottom)
                .replace(R.id.fragment_container, customFragment, "CUSTOMIZE_TAG")
                .commit();
        // The back button is visible only on the customize and achievements screens; showLogin
        // hides it again.
        backButton.show();
        screenState = 3;
    }

    public void showAchievements() {
        AchievementFragment fragment = (AchievementFragment) fragments.getFragment("ACHIEVEMENT_TAG");
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter_from_bottom, R.anim.exit_to_top)
                .replace(R.id.fragment_container, fragment, "ACHIEVEMENT_TAG")
                .commit();
        backButton.show();
        screenState = 4;
    }

    public boolean isSoundOn() {
        return soundEnabled;
    }

    /**
     * Opens the pause dialog on the main thread.
     */
    public void openPauseMenu() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gameFragment.showPauseDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code startSignIn passes; a failed or cancelled sign-in is ignored.
        if (requestCode == 1000) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) { // signed in
                signInManager.onSignedIn(result.getSignInAccount());
            }
        }
    }

    /**
     * What to do when the back/home button is pressed
     */

    @Override
    public void onBackPressed() {
        // Game over and login exit the app, customize and achievements return to login, and during
        // a game back opens the pause menu only while the bubble view is running, so it is ignored
        // while paused or counting down.
        switch (screenState) {
            case 2:
            case 0:
                // exit the app
                finish();
                break;
            case 3:
            case 4:
                showLogin();
                break;
            case 1:
                if (gameFragment.bubbleView.running) {
                    openPauseMenu();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        // Initialised before the upgrade block, which calls AchievementManager.checkAll.
        AchievementManager.init(this, getPreferences(MODE_PRIVATE));

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        notification = new AchievementNotification(this, getLayoutInflater(), findViewById(android.R.id.content));

        // The upgrade re-checks achievements from data stored earlier: GAME_OVER and SCORE are
        // added only if a stored high score is above 0, and CUSTOMIZE only if the stored theme is
        // not 0. Any unlock goes through applyUnlock.
        new VersionUpgrade(getPreferences(MODE_PRIVATE)) {
            @Override
            public void upgrade() {
                SharedPreferences pref = getPreferences(MODE_PRIVATE);

                Bundle bundle = new Bundle();

                int lastScore = pref.getInt("high_score", 0);
                if (lastScore > 0) {
                    bundle.putBoolean(AchievementManager.Keys.BUNDLE.GAME_OVER, true);
                    bundle.putInt(AchievementManager.Keys.BUNDLE.SCORE, lastScore);
                }

                int lastTheme = pref.getInt("bubble_theme", 0);
                if (lastTheme != 0) {
                    bundle.putBoolean(AchievementManager.Keys.BUNDLE.CUSTOMIZE, true);
                }

                AchievementManager.checkAll(bundle, new AchievementManager.UnlockListener() {
                    @Override
                    public void onUnlocked(Achievement achievement) {
                        applyUnlock(achievement);
                    }
                });
            }
        }.run();

        // set members
        rootLayout = findViewById(R.id.activity_game);
        // Defaults when nothing is stored: high score 0, sound on, theme 0.
        SharedPreferences pref = getPreferences(MODE_PRIVATE);
        highScore = pref.getInt("high_score", 0);
        soundEnabled = pref.getBoolean("sound", true);
        theme = pref.getInt("bubble_theme", 0);

        // set volume type that can be changed with volume rockers
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        fragments = new FragmentFactory(getSupportFragmentManager());

        // After the activity is recreated the fragment manager restores the login fragment, so it
        // is added only when none is found by tag.
        if (getSupportFragmentManager().findFragmentByTag("LOGIN_TAG") == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragments.getFragment("LOGIN_TAG"), "LOGIN_TAG").commit();
        }

        // Set to login on every create, matching the login fragment shown above.
        screenState = 0;
        loginClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLogin();
            }
        };

        gameClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGame(true);
            }
        };

        resumeListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resumeGame();
            }
        };

        backButton = findViewById(R.id.fb_back);
        backButton.setOnClickListener(loginClickListener);
        backButton.hide();

        // Loaded before sign-in, whose sync callback may reload it from updated preferences.
        loadUnlocks(pref);

        // load SoundPool
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Android versions 5+
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();

            soundPool = new SoundPool.Builder()
                    .setMaxStreams(2)
                    .setAudioAttributes(attributes)
                    .build();
        } else {
            // Android versions below 5
            soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        }

        soundIds = new SparseIntArray();
        // Keys 0 and 1 are the indices playSound expects; the last argument is the load priority.
        soundIds.put(0, soundPool.load(this, R.raw.safe, 2));
        soundIds.put(1, soundPool.load(this, R.raw.explosion, 1));

        // init AdMob
        MobileAds.initialize(this.getApplicationContext(), getString(R.string.ad_app_code));
        // The pool supplies the interstitial ad that showInterstitialAd shows on every fifth game.
        adPool = new InterstitialAdPool(this);

        // signInHelpers
        signInManager = new SignInManager(this);
        // Stays null until onSignIn builds it, which is why onSignOut checks it.
        servicesHelper = null;

        SignInManager.SignInListener listener = new SignInManager.SignInListener() {
            @Override
            public void onSignIn() {
                // The login buttons are updated only when the login screen is visible; other
                // screens pick up state later.
                if (screenState == 0) {
                    LoginFragment loginFrag = (LoginFragment) fragments.getFragment("LOGIN_TAG");
                    loginFrag.updateSignInButtons(true);
                }

                // A new helper is built for each sign-in; its callbacks re-read preferences after
                // syncing, so synced values reach the in-memory fields.
                servicesHelper = new GameServicesHelper(GameActivity.this, signInManager.getAccount(), getPreferences(MODE_PRIVATE));
                servicesHelper.syncAll(new GameServicesHelper.SyncCallback() {
                    @Override
                    public void onHighScoreSynced() {
                        // update member variables
                        SharedPreferences pref = getPreferences(MODE_PRIVATE);
                        highScore = pref.getInt("high_score", 0);

                        // update UI
                        if (screenState == 0) {
                            LoginFragment loginFrag = (LoginFragment) fragments.getFragment("LOGIN_TAG");
                            loginFrag.showHighScore(highScore);
                        }

                        // update member variables
                        loadUnlocks(pref);
                    }

                    @Override
                    public void onAchievementsSynced() {
                        // update member variables
                        AchievementManager.init(GameActivity.this, getPreferences(MODE_PRIVATE));

                        // update UI
                        if (screenState == 4) {
                            AchievementFragment fragment = (AchievementFragment) fragments.getFragment("ACHIEVEMENT_TAG");
                            fragment.refresh();
                        }
                    }
                });
            }

            @Override
            public void onSignOut() {
                // After resetting account progress, in-memory state returns to defaults: high
                // score 0, theme 0, and unlocks and achievements reloaded from preferences; only
                // the login and achievements screens are refreshed.
                if (servicesHelper != null) {
                    servicesHelper.resetProgress();
                }

                // reset member variables
                highScore = 0;
                theme = 0;
                loadUnlocks(getPreferences(MODE_PRIVATE));
                AchievementManager.init(GameActivity.this, getPreferences(MODE_PRIVATE));

                // update UI
                switch (screenState) {
                    case 0:
                        LoginFragment loginFrag = (LoginFragment) fragments.getFragment("LOGIN_TAG");
                        loginFrag.showHighScore(highScore);
                        break;
                    case 4:
                        AchievementFragment fragment = (AchievementFragment) fragments.getFragment("ACHIEVEMENT_TAG");
                        fragment.refresh();
                        break;
                }
            }
        };
        signInManager.setListener(listener);

        // The listener is registered first, so an already signed-in account runs onSignIn directly
        // and syncs at start-up.
        if (!signInManager.isSignedIn()) {
            signInManager.signIn(this);
        } else {
            listener.onSignIn();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the loaded sounds; playSound must not run after this.
        soundPool.release();
    }

    /**
     * Leaving customize saves the chosen theme and leaving a game releases its music. The
     * animation depends on the screen being left: from customize the login slides in from the
     * bottom, from achievements from the top, and from anything else from the left.
     */
    public void showLogin() {
        backButton.hide();

        if (screenState == 3) {
            theme = customFragment.getSelectedTheme();
            saveTheme(getPreferences(MODE_PRIVATE), theme);
        } else if (screenState == 1) {
            gameFragment.releaseMusic();
        }

        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        int enter;
        int exit;
        if (screenState == 3) {
            enter = R.anim.enter_from_bottom;
            exit = R.anim.exit_to_top;
        } else if (screenState == 4) {
            enter = R.anim.enter_from_top;
            exit = R.anim.exit_to_bottom;
        } else {
            enter = R.anim.enter_from_left;
            exit = R.anim.exit_to_right;
        }
        trans.setCustomAnimations(enter, exit);
        trans.replace(R.id.fragment_container, fragments.getFragment("LOGIN_TAG"), "LOGIN_TAG").commit();
        screenState = 0;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null, which is treated as no network.
        NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public int getGameCount() {
        return gameCount;
    }

    public SignInManager getSignInManager() {
        return signInManager;
    }

    /**
     * Does nothing when already signed in; the result arrives in onActivityResult with request
     * code 1000.
     */
    public void startSignIn() {
        if (signInManager.isSignedIn()) {
            return;
        }
        signInManager.startSignInForResult(this, 1000);
    }

    public void signOut() {
        signInManager.signOut();

        // Sign-in buttons are updated only if the login screen is the one showing.
        if (screenState == 0) {
            LoginFragment loginFrag = (LoginFragment) fragments.getFragment("LOGIN_TAG");
            loginFrag.updateSignInButtons(false);
        }
    }
}
