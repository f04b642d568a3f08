package com.cyvinix.bubbletap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.widget.TextView;

import com.bubbletap.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    @Test
    public void aTappedBubbleScoresAndALostBubbleEndsTheGameOnce() {
        List<ShadowMediaPlayer> music = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> music.add(shadow));
        GameDriver game = new GameDriver();
        BubbleView bubbleView = game.play();
        assertEquals(ShadowMediaPlayer.State.STARTED, music.get(0).getState());
        game.touchNextBubble(bubbleView);
        assertEquals("1", ((TextView) game.view(R.id.tv_score)).getText().toString());

        game.waitFor(() -> game.activity.screenState == 2);
        game.run(1500);

        assertTrue(game.activity.getSupportFragmentManager().findFragmentByTag("GAME_OVER_TAG") instanceof GameOverFragment);
        assertEquals("1", ((TextView) game.view(R.id.tv_dialog_score)).getText().toString());
        assertEquals(1, game.activity.getGameCount());
        assertEquals(1, GameDriver.prefs().getInt("high_score", 0));
        SoundPool sounds = (SoundPool) GameDriver.field(game.activity, "soundPool");
        assertEquals(1, shadowOf(sounds).getResourcePlaybacks(R.raw.safe).size());
        assertEquals(1, shadowOf(sounds).getResourcePlaybacks(R.raw.explosion).size());
        assertEquals(ShadowMediaPlayer.State.END, music.get(0).getState());
    }
}
