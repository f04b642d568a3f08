/*
 * Checks sign-in to the games services and how it merges server progress with local preferences.
 * Signing in pulls a higher server best and its unlocks, the leaderboard opens with request code
 * 4000, and a finished game sends its score and unlocks up. Signing out clears the local best,
 * skins, theme and unlocks. A cancelled sign-in stays signed out, and a local best higher than the
 * server's is sent up. signIn answers the request-code-1000 intent, and assertHome checks the home
 * screen's best and sign-in controls.
 */
package com.cyvinix.bubbletap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bubbletap.game.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private static final String BEGINNER = "CgkIwtvi39ULEAIQAw";
    private static final String ARTIST = "CgkIwtvi39ULEAIQBQ";
    private final Context app = RuntimeEnvironment.getApplication();
    private final String board = app.getString(R.string.high_score_leader_board_id);

    @Test
    public void signInSyncsTheServerProgressGamesAreSubmittedAndSignOutResets() {
        // Local best 10 with version 2, so no upgrade runs; the server already holds 80 and one
        // unlock before the activity starts.
        GameDriver.prefs().edit().putInt("high_score", 10).putInt("game_version", 2).commit();
        Games.getLeaderboardsClient(app, new GoogleSignInAccount("p@example.com")).submitScore(board, 80);
        Games.getAchievementsClient(app, new GoogleSignInAccount("p@example.com")).unlock(ARTIST);
        GameDriver game = new GameDriver();

        signIn(game, "p@example.com");

        // The server's 80 replaces the local 10, and the red and orange skin flags are set though
        // the local best alone was 10.
        assertHome(game, "80", true);
        assertTrue(GameDriver.prefs().getBoolean("red", false));
        assertTrue(GameDriver.prefs().getBoolean("orange", false));
        assertTrue(GameDriver.prefs().getBoolean(ARTIST, false));
        game.click(R.id.iv_leader_board);
        IntentForResult shown = shadowOf(game.activity).getNextStartedActivityForResult();
        assertEquals(4000, shown.requestCode);
        assertEquals(board, shown.intent.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));

        playOneBubble(game);
        assertTrue(unlockedOnServer("p@example.com", BEGINNER));
        game = new GameDriver();
        assertHome(game, "80", true);

        // Signing out resets the local best to 0, locks the skins, puts the theme back to 0 and
        // clears both achievement flags.
        game.click(R.id.sign_out);
        assertHome(game, "0", false);
        assertEquals(0, GameDriver.prefs().getInt("high_score", -1));
        assertFalse(GameDriver.prefs().getBoolean("red", true));
        assertFalse(game.activity.isUnlocked(2));
        assertEquals(0, GameDriver.prefs().getInt("bubble_theme", -1));
        assertFalse(GameDriver.prefs().getBoolean(ARTIST, true));
        assertFalse(GameDriver.prefs().getBoolean(BEGINNER, true));
    }

    @Test
    public void aCancelledSignInStaysSignedOutAndAGameOverWhileSignedInSubmitsItsScore() {
        GameDriver game = new GameDriver();
        // No account answers the request with RESULT_CANCELED and no data, so no account is
        // stored.
        signIn(game, null);
        assertHome(game, "0", false);
        assertNull(GoogleSignIn.getLastSignedInAccount(app));

        signIn(game, "new@example.com");
        // A new account has no server score until its first game ends with score 1.
        assertNull(serverScore("new@example.com"));
        playOneBubble(game);
        assertEquals(Long.valueOf(1), serverScore("new@example.com"));
    }

    @Test
    public void aLocalBestAndLocalUnlocksHigherThanTheServerAreSentUp() {
        // A local 65 against a server 5: after sign-in both prefs and server hold 65, and an
        // unlock reaches the server without any game being played.
        GameDriver.prefs().edit().putInt("high_score", 65).commit();
        Games.getLeaderboardsClient(app, new GoogleSignInAccount("p@example.com")).submitScore(board, 5);
        GameDriver game = new GameDriver();

        signIn(game, "p@example.com");

        assertHome(game, "65", true);
        assertEquals(65, GameDriver.prefs().getInt("high_score", 0));
        assertEquals(Long.valueOf(65), serverScore("p@example.com"));
        assertTrue(unlockedOnServer("p@example.com", BEGINNER));
    }

    /** Clicks sign-in and answers the sign-in intent as the host does; no account is a cancel. */
    private static void signIn(GameDriver game, String account) {
        // Request code 1000 marks the sign-in intent, and a successful result carries the account
        // name under AccountManager.KEY_ACCOUNT_NAME.
        game.click(R.id.sign_in);
        IntentForResult request = shadowOf(game.activity).getNextStartedActivityForResult();
        assertEquals(1000, request.requestCode);
        Intent result = account == null ? null : new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account);
        shadowOf(game.activity).receiveResult(request.intent, account == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        game.idle(100);
    }

    private static void playOneBubble(GameDriver game) {
        BubbleView bubbleView = game.play();
        game.touchNextBubble(bubbleView);
        game.waitFor(() -> game.activity.screenState == 2);
        // run(1500) lets the game-over screen finish in real time before b_menu returns home.
        game.run(1500);
        game.click(R.id.b_menu);
    }

    private static void assertHome(GameDriver game, String highScore, boolean signedIn) {
        assertEquals(game.activity.getString(R.string.high_score, highScore),
                ((TextView) game.view(R.id.tv_high_score)).getText().toString());
        // Signed in hides sign_in and shows sign_out; signed out also disables the leaderboard
        // icon and dims it to alpha 0.2.
        assertEquals(signedIn ? View.GONE : View.VISIBLE, game.view(R.id.sign_in).getVisibility());
        assertEquals(signedIn ? View.VISIBLE : View.GONE, game.view(R.id.sign_out).getVisibility());
        assertEquals(signedIn, game.view(R.id.iv_leader_board).isEnabled());
        assertEquals(signedIn ? 1f : 0.2f, game.view(R.id.iv_leader_board).getAlpha(), 0.001f);
    }

    private Long serverScore(String account) {
        LeaderboardScore score = Games.getLeaderboardsClient(app, new GoogleSignInAccount(account))
                .loadCurrentPlayerLeaderboardScore(board, 2, 0).getResult().get();
        // A null score means the account has no entry on the board.
        return score == null ? null : score.getRawScore();
    }

    private boolean unlockedOnServer(String account, String id) {
        // load(true) asks for a fresh load, and the buffer is scanned for the id.
        AchievementBuffer buffer = Games.getAchievementsClient(app, new GoogleSignInAccount(account)).load(true).getResult().get();
        for (int i = 0; i < buffer.getCount(); i++) {
            if (buffer.get(i).getAchievementId().equals(id)) {
                return true;
            }
        }
        return false;
    }
}
