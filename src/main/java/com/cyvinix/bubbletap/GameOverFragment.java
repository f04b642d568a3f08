/*
 * Shows the end-of-game screen: a results dialog, a rank title chosen from the score, and a share
 * button that saves the screen as a JPEG and hands it to a share chooser. The host must call the
 * setters before the view is created, because onViewCreated reads score, tap times and bubble
 * rectangles once to fill the dialog and build the achievement bundle. Achievements are checked on
 * view creation for the game result, and again in onResume for sharing; sharePending carries the
 * fact that the chooser was opened across the pause.
 */
package com.cyvinix.bubbletap;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.bubbletap.game.R;
import com.cyvinix.bubbletap.achievement.Achievement;
import com.cyvinix.bubbletap.achievement.AchievementManager;
import com.cyvinix.bubbletap.achievement.util.StreakUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class GameOverFragment extends Fragment
{
    private int score;
    private int screenWidth;
    private ArrayList<Long> tapTimes;
    private ArrayList<Rect> bubbleRects;

    private TextView scoreTitleView;
    private View shareButton;
    public GameOverDialog gameOverDialog;
    /**
     * Set in onAttach only when the host is a GameActivity; onViewCreated, getRankTitle and the
     * unlock callbacks all dereference it.
     */
    public GameActivity gameActivity;

    Animation gameOverAnim;
    Animation scoreTitleAnim;
    /**
     * True from the moment the chooser is launched until the next onResume, which uses it to run
     * the share achievement check.
     */
    private boolean sharePending;


    /**
     * The image is shared through a content URI rather than the private file path, and
     * sharePending is set after starting the chooser so the return to this fragment counts as a
     * share.
     */
    private void launchShareIntent() {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, "Download game at https://play.google.com/store/apps/details?id=com.bubbletap.game");
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.bubbletap.screenshot/screenshot.jpeg"));
        share.setType("image/jpeg");
        getActivity().startActivity(Intent.createChooser(share, getString(R.string.share)));

        // set flag for share achievement
        sharePending = true;
    }

    private void shareScreenshot() {
        // The share button is hidden during the draw so it is not in the image, and is disabled
        // and dimmed until onResume restores it, which blocks a second capture while the chooser
        // is open.
        shareButton.setVisibility(View.GONE);
        View rootView = getView();
        if (rootView != null)
        {
            shareButton.setEnabled(false);
            shareButton.setAlpha(0.2f);
            // clear focus from any view to unselect the selected view
            View currentFocus = rootView.findFocus();
            if (currentFocus != null) {
                currentFocus.clearFocus();
            }

            // show the auto ad layout while drawing the screenshot
            View autoAdLayout = rootView.findViewById(R.id.layout_auto_ad);
            autoAdLayout.setVisibility(View.VISIBLE);
            
            Bitmap screenshot = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(screenshot);
            rootView.draw(canvas);
            try {
                // The file is created if missing, then openFileOutput in MODE_PRIVATE writes the
                // JPEG into the same files directory, replacing any earlier screenshot; if writing
                // throws, the chooser is not launched and sharePending stays false.
                File imageFile = new File(getContext().getFilesDir(), "screenshot.jpeg");
                if (!imageFile.exists()) {
                    try {
                        imageFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                FileOutputStream outputStream = getContext().openFileOutput("screenshot.jpeg", Context.MODE_PRIVATE);
                screenshot.compress(Bitmap.CompressFormat.JPEG, 95, outputStream);
                outputStream.close();
                launchShareIntent();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // hide the auto ad layout again
            autoAdLayout.setVisibility(View.INVISIBLE);
        }
        else
        {
            Toast.makeText(getContext(), "Error on view", Toast.LENGTH_LONG).show();
        }

        shareButton.setVisibility(View.VISIBLE);
    }

    /**
     * Thresholds are tested from highest down and the first match wins: 150 fails 300 and 200,
     * passes 110 and yields R.string.god; 0 or a negative score falls through to
     * R.string.vegetable.
     */
    private String getRankTitle(int score) {
        String title;
        if (score >= 300) {
            title = gameActivity.getString(R.string.developer);
        } else if (score >= 200) {
            title = gameActivity.getString(R.string.titan);
        } else if (score >= 110) {
            title = gameActivity.getString(R.string.god);
        } else if (score >= 70) {
            title = gameActivity.getString(R.string.human);
        } else if (score >= 30) {
            title = gameActivity.getString(R.string.insect);
        } else if (score >= 1) {
            title = gameActivity.getString(R.string.larva);
        } else {
            title = gameActivity.getString(R.string.vegetable);
        }
        return title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_game_over, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof GameActivity) {
            gameActivity = (GameActivity) context;
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = new Bundle();
        args.putBoolean(AchievementManager.Keys.BUNDLE.GAME_OVER, true);
        args.putInt(AchievementManager.Keys.BUNDLE.SCORE, score);
        // updateStreak runs on every game-over screen, and the fidelity flag is true once the
        // returned streak is 12 or more.
        long streak = StreakUtils.updateStreak(getActivity().getPreferences(Context.MODE_PRIVATE));
        args.putBoolean(AchievementManager.Keys.BUNDLE.FIDELITY, streak >= 12);

        gameOverDialog = new GameOverDialog(view.findViewById(R.id.dialog_game_over));
        scoreTitleView = view.findViewById(R.id.tv_score_title);
        shareButton = view.findViewById(R.id.iv_share);

        gameOverAnim = AnimationUtils.loadAnimation(getContext(), R.anim.game_over);
        scoreTitleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.show_score_title);

        // The dialog animates after 1300 ms, and the title and share button, which share
        // scoreTitleAnim, after 1800 ms.
        final int dialogDelay = 1300;
        gameOverAnim.setStartOffset(dialogDelay);
        scoreTitleAnim.setStartOffset(dialogDelay + 500);

        scoreTitleView.setText(getRankTitle(score));
        gameOverDialog.setOnClickListener(gameActivity.loginClickListener);
        gameOverDialog.setNewGameListener(gameActivity.gameClickListener);

        // The activity's high score is replaced only when updateScore reports that this score
        // beats it.
        boolean newHighScore = gameOverDialog.updateScore(score, gameActivity.highScore);
        if (newHighScore) {
            gameActivity.setHighScore(score);
        }

        // The width passed is 30% of the value given to setBubbles, e.g. 324.0 for 1080.
        gameOverDialog.showResults(tapTimes, bubbleRects, 0.3 * screenWidth, args);
        gameOverDialog.setVisibility(View.VISIBLE);
        gameOverDialog.getView().startAnimation(gameOverAnim);
        scoreTitleView.setVisibility(View.VISIBLE);
        scoreTitleView.startAnimation(scoreTitleAnim);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.startAnimation(scoreTitleAnim);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareScreenshot();
            }
        });

        AchievementManager.checkAll(args, new AchievementManager.UnlockListener() {
            @Override
            public void onUnlocked(Achievement achievement) {
                gameActivity.applyUnlock(achievement);
            }
        });
        sharePending = false;
    }

    /**
     * Values set after the view exists are not shown, since onViewCreated reads the fields only
     * once.
     */
    public void setTapTimes(ArrayList<Long> tapTimes) {
        this.tapTimes = tapTimes;
    }

    public void setBubbles(ArrayList<Rect> bubbleRects, int screenWidth) {
        this.bubbleRects = bubbleRects;
        this.screenWidth = screenWidth;
    }

    public void setScore(int score) {
        this.score = score;
    }

    @Override
    public void onResume() {
        super.onResume();
        // shareButton is null before a view exists; otherwise this undoes the disabling done in
        // shareScreenshot.
        if (shareButton != null) {
            shareButton.setEnabled(true);
            shareButton.setAlpha(1.0f);
        }
        // Coming back from the share chooser resumes the fragment, so a pending share is reported
        // here; the flag is cleared afterwards either way, so one chooser launch is checked once.
        if (sharePending) {
            Bundle args = new Bundle();
            args.putBoolean(AchievementManager.Keys.BUNDLE.SHARE, true);
            AchievementManager.checkAll(args, new AchievementManager.UnlockListener() {
                @Override
                public void onUnlocked(Achievement achievement) {
                    gameActivity.applyUnlock(achievement);
                }
            });
        }
        sharePending = false;
    }
}
