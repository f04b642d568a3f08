/*
 * Checks the one-time upgrade from saved game version 1 to version 2. It seeds the preferences
 * with an old high score and one stored unlock, then starts the activity through GameDriver. It
 * asserts that the notification banner announces the upgrade's unlocks one after another and that
 * the version is raised. It then checks that the achievements list shows each row with the right
 * title, greyed state and icon. A second start that finds version 2 already saved shows no banner,
 * even with a higher score.
 */
package com.cyvinix.bubbletap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bubbletap.game.R;
import com.cyvinix.bubbletap.achievement.AchievementManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AchievementsScreenTest {

    @Test
    public void theUpgradeUnlocksPlayInTurnAndTheScreenListsTheAchievements() {
        // Fast was unlocked; the old version's high score of 270 earns Beginner and Multicolored
        GameDriver.prefs().edit().putBoolean("CgkIwtvi39ULEAIQCg", true).putInt("high_score", 270).putInt("game_version", 1).commit();
        GameDriver game = new GameDriver();
        View banner = game.view(R.id.notification_layout);
        TextView head = banner.findViewById(R.id.text_view_head);
        assertEquals("Beginner", head.getText().toString());
        assertEquals("Finish your first game.", ((TextView) banner.findViewById(R.id.text_view_subhead)).getText().toString());
        game.waitFor(() -> head.getText().toString().equals("Multicolored"));
        assertEquals(2, GameDriver.prefs().getInt("game_version", 0));
        // The upgrade stores each unlock in the same preferences, under the achievement id as key
        // with true for unlocked.
        assertTrue(GameDriver.prefs().getBoolean("CgkIwtvi39ULEAIQAw", false));

        game.click(R.id.iv_achievement);
        assertEquals(View.VISIBLE, game.view(R.id.fb_back).getVisibility());
        RecyclerView list = game.view(R.id.recycler_view);
        String secret = game.activity.getString(R.string.ac_secret);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling and then idling makes the RecyclerView lay out row i, so
            // findViewHolderForAdapterPosition returns a holder for it.
            list.scrollToPosition(i); // 11 rows do not fit on the screen
            game.idle(20);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Row 0 is a header whose item view is itself a TextView, so achievement rows start at
            // adapter position 1, hence get(i - 1) below.
            if (i == 0) {
                rows.add(((TextView) row).getText().toString());
                continue;
            }
            ImageView icon = row.findViewById(R.id.image_view);
            String title = ((TextView) row.findViewById(R.id.text_view_head)).getText().toString();
            // A colour filter on the icon marks a locked achievement, and the appended "~" records
            // that in the compared list.
            rows.add(title + (icon.getColorFilter() != null ? "~" : "")); // ~ greyed
            assertEquals(title, title.equals(secret) ? R.drawable.il_secret_achievement : AchievementManager.getAchievements().get(i - 1).getIcon(),
                    shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // Header, then ten rows in AchievementManager order: Fast was seeded and the upgrade added
        // two more, so three titles lack "~", and the two secret rows carry no greyed mark.
        assertEquals(Arrays.asList(game.activity.getString(R.string.achievements), "Beginner", "Swaggerer~", "Fidelity~",
                "Multicolored", "Hacker~", "Fast", "Accuracy~", "IA~", secret, secret), rows);

        // the next start finds version 2: no upgrade, though the high score would now earn Hacker and IA
        GameDriver.prefs().edit().putInt("high_score", 1000).commit();
        // A fresh GameDriver builds a new activity over the same saved preferences.
        banner = new GameDriver().view(R.id.notification_layout);
        // An empty head means no unlock was announced at this start.
        assertEquals("", ((TextView) banner.findViewById(R.id.text_view_head)).getText().toString());
    }
}
