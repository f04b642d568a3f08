/*
 * Checks that turning sound off is saved and silences the next activity. The first activity is
 * torn down, then a second reads the setting, shows the muted icon, and plays a game with no tap
 * sound while its one media player is not started.
 */
package com.cyvinix.bubbletap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.widget.ImageView;

import com.bubbletap.game.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {

    @After
    public void destroyTheGameSurface() {
        GameDriver.destroySurfaces();
    }

    @Test
    public void theSoundToggleIsSavedAndSilencesTheNextGame() {
        GameDriver first = new GameDriver();
        first.click(R.id.iv_sound);
        assertFalse(GameDriver.prefs().getBoolean("sound", true));
        // Tearing the first activity down fully leaves only the saved preference for the second
        // one to read.
        first.controller.pause().stop().destroy();

        List<ShadowMediaPlayer> music = new ArrayList<>();
        // Registered after the first activity, so only the second one's players are recorded.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> music.add(shadow));
        GameDriver game = new GameDriver();
        assertFalse(game.activity.isSoundOn());
        ImageView icon = game.view(R.id.iv_sound);
        assertEquals(R.drawable.ic_volume_off, shadowOf(icon.getDrawable()).getCreatedFromResId());

        BubbleView bubbleView = game.play();
        game.touchNextBubble(bubbleView);
        assertEquals("1", game.<android.widget.TextView>view(R.id.tv_score).getText().toString());
        SoundPool sounds = (SoundPool) GameDriver.field(game.activity, "soundPool");
        // The tap scored, yet the safe sound never played, and the one player created was never
        // started.
        assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.safe));
        assertEquals(1, music.size());
        assertNotEquals(ShadowMediaPlayer.State.STARTED, music.get(0).getState());
    }
}
