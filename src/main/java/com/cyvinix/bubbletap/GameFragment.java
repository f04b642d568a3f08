/*
 * Runs the game screen. It hosts the BubbleView, score text, pause button, touch tutorial, pause
 * dialog and banner ad, and relays events between the BubbleView and GameActivity. The tutorial
 * stays up until the touch area is tapped; that tap resets the BubbleView and starts the music.
 * BubbleView reports back through incrementScore, onBubbleHit and submitResults. The pause button
 * pauses play and asks the activity to open the menu, showPauseDialog wires up the dialog, and
 * startCountdown resumes play after three seconds. onPause sets resumeAfterPause while play is
 * running, so onResume reopens the pause dialog. onAttach sets activity and theme, which
 * onCreateView then uses.
 */
package com.cyvinix.bubbletap;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bubbletap.game.R;
import com.cyvinix.bubbletap.ads.AdRequestFactory;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class GameFragment extends Fragment {

    public TextView scoreText;
    public ImageView pauseButton;
    public ImageView touchTutorial;
    public BubbleView bubbleView;
    public GameActivity activity;
    public PauseDialog pauseDialog;
    Animation tutorialAnimation;
    Animation gameOverAnimation;

    private MediaPlayer music;
    private AdView adView;

    public boolean resumeAfterPause = false;
    public boolean highScoreReached = false;
    public boolean tutorialVisible = true;
    public int score = 0;

    public int theme;

    /**
     * With no player, creates a looping one at half volume. With an existing player, it only stops
     * it and creates nothing.
     */
    private void startMusic() {
        if (music == null) {
            music = MediaPlayer.create(activity, R.raw.music);
            music.setLooping(true);
            music.setVolume(0.5f, 0.5f);
        } else {
            music.stop();
        }
    }

    private void resumeMusic() {
        // Music plays only while the activity reports sound on.
        if (music != null && activity.isSoundOn()) {
            music.start();
        }
    }

    private void pauseMusic() {
        if (music != null) {
            music.pause();
        }
    }

    /**
     * Starts actual play. view is null when called from the retry button. A player is created only
     * if none exists; retry releases the old one first, so it gets a new one.
     */
    private void dismissTutorial(View view) {
        tutorialVisible = false;
        resumeAfterPause = false;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        bubbleView.reset();
        if (music == null) {
            startMusic();
        }
        resumeMusic();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game, container, false);

        View touchArea = view.findViewById(R.id.cl_touch_bubble);
        touchArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissTutorial(v);
            }
        });

        this.bubbleView = view.findViewById(R.id.game_view);
        this.bubbleView.setGameFragment(this);
        this.bubbleView.setTheme(this.theme);

        this.scoreText = view.findViewById(R.id.tv_score);

        this.pauseButton = view.findViewById(R.id.b_pause);
        this.touchTutorial = view.findViewById(R.id.iv_touch_tutorial);

        this.pauseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pauseMusic();
                bubbleView.pause();
                openPauseMenu();
            }

        });

        this.pauseDialog = new PauseDialog(view.findViewById(R.id.dialog_game_pause));

        this.tutorialAnimation = AnimationUtils.loadAnimation(activity, R.anim.tutorial_touch);
        this.gameOverAnimation = AnimationUtils.loadAnimation(activity, R.anim.game_over);

        // When tutorialVisible was already cleared (by endGame or onDestroy), the tutorial is
        // skipped and play starts at once.
        if (tutorialVisible) {
            this.touchTutorial.startAnimation(this.tutorialAnimation);
        } else {
            dismissTutorial(touchArea);
        }

        // Posted so it runs after layout, when scoreText has a position and height. The BubbleView
        // top padding is set to the score text's bottom edge.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                int padTop = (int)(scoreText.getY() + scoreText.getHeight());
                bubbleView.setPadTop(padTop);
            }
        });

        this.adView = view.findViewById(R.id.ad_view);
        // Without a network the ad view is hidden and no request is made.
        if (activity.isNetworkAvailable()) {
            AdRequest adRequest = AdRequestFactory.newAdRequest();
            this.adView.loadAd(adRequest);
        } else {
            this.adView.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof GameActivity) {
            this.activity = (GameActivity) context;
            this.theme = activity.theme;
        }
    }

    /**
     * Music is released before the results go to the activity, which also receives the
     * BubbleView's screen width.
     */
    public void submitResults(ArrayList<Long> tapTimes, ArrayList<Rect> bubbleRects) {
        //release the music
        releaseMusic();
        activity.onGameOver(this.score, tapTimes, bubbleRects, bubbleView.getScreenWidth());
    }

    public void openPauseMenu() {
        activity.openPauseMenu();
    }

    /**
     * The listeners are set each time the dialog opens. Retry releases the music, then restarts
     * play through dismissTutorial, which builds a new player and resets the BubbleView.
     */
    public void showPauseDialog() {
        bubbleView.pause();

        this.pauseDialog.setOnClickListener(activity.loginClickListener);
        this.pauseDialog.setResumeListener(activity.resumeListener);
        this.pauseDialog.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                releaseMusic();
                dismissTutorial(null);
                pauseButton.setEnabled(true);
                pauseDialog.setVisibility(View.GONE);
                adView.setVisibility(View.GONE);
            }
        });

        this.pauseDialog.setVisibility(View.VISIBLE);
        this.adView.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog shows 3 at once, ticks to 2 at 1 s and to 1 at 2 s. At 3 s it hides the dialog,
     * clears resumeAfterPause and resumes the view and the music. The pause button stays disabled
     * until then.
     */
    public void startCountdown() {
        this.pauseButton.setEnabled(false);
        this.adView.setVisibility(View.GONE);
        this.pauseDialog.startCountdown();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pauseDialog.tick();
            }
        }, 1000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pauseDialog.tick();
            }
        }, 2000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pauseButton.setEnabled(true);
                pauseDialog.setVisibility(View.GONE);
                resumeAfterPause = false;
                bubbleView.resume();
                resumeMusic();
            }
        }, 3000);
    }

    public void resetScore() {
        this.score = 0;
        this.scoreText.setText("0");
        this.highScoreReached = false;
        this.scoreText.setTypeface(null, Typeface.NORMAL);
    }

    public void endGame() {
        releaseMusic();
        this.tutorialVisible = false;
    }

    public void releaseMusic() {
        if (this.music != null) {
            music.stop();
            music.release();
            music = null;
        }
    }

    /**
     * The new-best effect fires only once per game. Example: with a high score of 10, it triggers
     * on reaching 11 and never again until resetScore clears highScoreReached.
     */
    public void incrementScore() {
        score++;
        scoreText.setText(String.valueOf(score));
        if ((score > activity.highScore) && (!highScoreReached)) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.new_high_score);
            scoreText.startAnimation(animation);
            scoreText.setTypeface(null, Typeface.BOLD);
            highScoreReached = true;
        }
    }

    public void onBubbleHit(int soundId) {
        activity.playSound(soundId);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumeAfterPause) {
            showPauseDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag is set only if the BubbleView is running when the fragment pauses;
        // dismissTutorial and the end of the countdown clear it.
        if (this.bubbleView.running) {
            this.resumeAfterPause = true;
            pauseMusic();
        }
    }

    @Override
    public void onDestroy() {
        this.score = 0;
        this.tutorialVisible = false;
        super.onDestroy();
    }

}//GameFragment
