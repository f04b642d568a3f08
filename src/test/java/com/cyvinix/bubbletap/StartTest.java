/*
 * Checks that a freshly set-up GameActivity opens on its home screen. A high score stored
 * beforehand is shown with a grouping separator, the login fragment is attached, and of the three
 * controls checked only sign-in is visible.
 */
package com.cyvinix.bubbletap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bubbletap.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsOnTheHomeScreenWithTheStoredHighScore() {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, and this must come before the activity is built, because
        // setup() runs onCreate through onResume.
        app.getSharedPreferences("com.cyvinix.bubbletap.GameActivity", Context.MODE_PRIVATE).edit().putInt("high_score", 1234).commit();

        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("LOGIN_TAG") instanceof LoginFragment);
        // Right after setup, screenState holds 0.
        assertEquals(0, activity.screenState);
        TextView highScore = activity.findViewById(R.id.tv_high_score);
        // The stored 1234 is expected as "1,234" inside the high_score string, so the score is
        // formatted with grouping.
        assertEquals(activity.getString(R.string.high_score, "1,234"), highScore.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_in).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sign_out).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fb_back).getVisibility());
    }
}
