/*
 * Keeps one shared, sorted list of every achievement and restores unlocked flags from
 * SharedPreferences. It runs each unlock rule against a Bundle of game results and sends unlocked
 * ones to the Play Games achievements client. init must run first, because it builds the static
 * instance, reapplies stored unlocks as state 2 and sorts the list. Until then checkAll,
 * submitUnlocked and resetAll do nothing and getAchievements returns an empty list. checkAll
 * changes states only in memory; saveAchievement or saveState writes them back.
 */
package com.cyvinix.bubbletap.achievement;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AchievementManager {

    public static class Keys {
        /**
         * Keys a caller puts into the Bundle passed to checkAll. Each subclass reads only the keys
         * its rule needs and falls back to a default when a key is absent.
         */
        public static class BUNDLE {
            public final static String GAME_OVER = "GAME_OVER";
            public final static String SCORE = "SCORE";
            public final static String ACCURACY = "ACCURACY";
            public final static String FCCB = "FCCB";
            public final static String FAST = "FAST";
            public final static String CUSTOMIZE = "CUSTOMIZE";
            public final static String SHARE = "SHARE";
            public final static String FIDELITY = "FIDELITY";
        }

        /**
         * Preference key under which StreakUtils stores its day-streak JSON, kept apart from the
         * per-achievement boolean flags that are keyed by id.
         */
        public static final String FIDELITY_KEY = "FIDELITY_KEY";
    }

    private static boolean isInitialized() {
        return AchievementManager.instance != null;
    }

    public static List<Achievement> getAchievements() {
        // Returns the manager's own list, not a copy, so its order follows the latest sort. Before
        // init, each call returns a new empty list.
        return isInitialized() ? AchievementManager.instance.achievements : new ArrayList<Achievement>();
    }

    /**
     * Invoked by checkAll once for each achievement whose rule passes during that call.
     */
    public interface UnlockListener {
        public void onUnlocked(Achievement achievement);
    }

    private ArrayList<Achievement> achievements;
    private static AchievementManager instance;

    private AchievementManager(Context context) {
        this.achievements = new ArrayList<>();
        this.achievements.add(new BeginnerAchievement(context));
        this.achievements.add(new ArtistAchievement(context));
        this.achievements.add(new SwaggererAchievement(context));
        this.achievements.add(new FidelityAchievement(context));
        this.achievements.add(new MulticoloredAchievement(context));
        this.achievements.add(new HackerAchievement(context));
        this.achievements.add(new FastAchievement(context));
        this.achievements.add(new AccuracyAchievement(context));
        this.achievements.add(new IaAchievement(context));
        this.achievements.add(new VegetableAchievement(context));
    }

    public static void init(Context context, SharedPreferences prefs) {
        // Each call replaces the previous instance, so in-memory states go back to constructor
        // values before stored unlocks are reapplied.
        AchievementManager.instance = new AchievementManager(context);
        // Loading runs before sorting so that restored state-2 entries escape the state-0 rule and
        // can move ahead of achievements still in state 0.
        AchievementManager.instance.loadState(prefs);
        AchievementManager.instance.sortAchievements();
    }

    public static void submitUnlocked(Context context, GoogleSignInAccount account) {
        if (isInitialized()) {
            for (Achievement a : AchievementManager.instance.achievements) {
                // Sends every achievement unlocked in memory, including ones restored by
                // loadState, so repeated calls resend the same unlocks.
                if (a.getState() == 2) {
                    submitAchievement(context, account, a);
                }
            }
        }
    }

    public static void submitAchievement(Context context, GoogleSignInAccount account, Achievement achievement) {
        AchievementsClient gamesClient = Games.getAchievementsClient(context, account);
        if (achievement.getId() != null) {
            gamesClient.unlock(achievement.getId());
        }
    }

    public static void resetAll(SharedPreferences prefs) {
        if (isInitialized()) {
            for (Achievement a : AchievementManager.instance.achievements) {
                SharedPreferences.Editor editor = prefs.edit();
                // Stores false for every id. In-memory states stay as they are until the next init
                // rebuilds them from constructor values.
                editor.putBoolean(a.getId(), false);
                editor.apply();
            }
        }
    }

    public static void saveAchievement(SharedPreferences prefs, Achievement achievement) {
        SharedPreferences.Editor editor = prefs.edit();
        // Only unlock status is stored: state 2 writes true, while states 0 and 1 both write
        // false.
        editor.putBoolean(achievement.getId(), achievement.getState() == 2);
        editor.apply();
    }

    public static void saveState(SharedPreferences prefs, String id, int state) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(id, state == 2);
        editor.apply();
    }

    public static void checkAll(Bundle bundle, UnlockListener listener) {
        if (isInitialized()) {
            for (Achievement a : AchievementManager.instance.achievements) {
                // Skipping achievements already in state 2 means the listener fires at most once
                // per achievement for each unlock.
                if (a.getState() != 2) {
                    // checkUnlock runs even when the listener is null, so the state still changes
                    // and only the notification is skipped.
                    if (a.checkUnlock(bundle) && listener != null) {
                        listener.onUnlocked(a);
                    }
                }
            }
            // A state-0 achievement that just unlocked must move ahead of those still in state 0.
            // Unlocking one in state 1 leaves its place unchanged, because states 1 and 2 compare
            // equal.
            AchievementManager.instance.sortAchievements();
        }
    }

    private void sortAchievements() {
        Collections.sort(this.achievements, new Comparator() {
            public int compareAchievements(Achievement a1, Achievement a2) {
                int result = 0;

                // achievements in state 0 go last
                if (a1.getState() == 0 || a2.getState() == 0) {
                    if (a1.getState() == a2.getState()) {
                        result = 0;
                    } else if (a1.getState() == 0) {
                        result = 1;
                    } else {
                        result = -1;
                    }
                }

                if (result == 0) {
                    // For example, orders 2 and 8 give -6, so the order-2 achievement comes first.
                    // With the shown orders 1 to 10, the subtraction cannot overflow.
                    result = (a1.getOrder()) - (a2.getOrder());
                }

                if (result == 0) {
                    // A lower-cased title comparison settles any tie left after comparing orders.
                    result = a1.getTitle().toLowerCase().compareTo(a2.getTitle().toLowerCase());
                }
                return result;
            }

            @Override
            public int compare(Object arg0, Object arg1) {
                return compareAchievements((Achievement) arg0, (Achievement) arg1);
            }
        });
    }

    private void loadState(SharedPreferences prefs) {
        for (Achievement a : this.achievements) {
            String id = a.getId();
            // A null id or a missing or false flag leaves the constructor state untouched, so
            // loading never lowers a state.
            if (id != null && prefs.getBoolean(id, false)) {
                a.setState(2);
            }
        }
    }
}
