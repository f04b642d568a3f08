// Stand-in for Google Play services: records the account's unlocked achievements in the local store
// and loads them back (each unlocked, state 0) instead of talking to the Play Games server.
package com.google.android.gms.games;

import android.content.SharedPreferences;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Unlocks become prefixed keys in local SharedPreferences, not Play Games server records; load
 * lists only those, sorted by id, and ignores forceReload.
 */
public class AchievementsClient {
    private final SharedPreferences store;
    private final String prefix;

    AchievementsClient(SharedPreferences store, String prefix) {
        this.store = store;
        this.prefix = prefix;
    }

    public void unlock(String id) {
        store.edit().putBoolean(prefix + id, true).commit();
    }

    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
        TreeSet<String> ids = new TreeSet<>();
        for (String key : store.getAll().keySet()) {
            if (key.startsWith(prefix)) {
                ids.add(key.substring(prefix.length()));
            }
        }
        List<Achievement> unlocked = new ArrayList<>();
        for (String id : ids) {
            unlocked.add(new Achievement() {
                @Override
                public String getAchievementId() {
                    return id;
                }

                @Override
                public int getState() {
                    return 0;
                }
            });
        }
        return Task.forResult(new AnnotatedData<>(new AchievementBuffer(unlocked)));
    }
}
