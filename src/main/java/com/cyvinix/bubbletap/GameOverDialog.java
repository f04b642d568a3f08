/*
 * Fills in the game-over popup with the score, a new-best badge, a precision line and a
 * reaction-time line. updateScore shows the badge when the score beats the stored high score. A
 * layout listener then places the badge against the score text once. showResults turns tap times
 * and rectangles into an average reaction time and an accuracy percentage, and writes them into
 * the given Bundle under AchievementManager keys.
 */
package com.cyvinix.bubbletap;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bubbletap.game.R;
import com.cyvinix.bubbletap.achievement.AchievementManager;

import java.util.ArrayList;

public class GameOverDialog extends PopupView {

    public Button newGameButton;

    public TextView scoreText;
    public TextView newBestBadge;
    public TextView precisionText;
    public TextView reactionTimeText;

    private boolean badgeShown = false;

    private int marginTop;
    private int marginEnd;
    private int horizontalPadding;
    private int verticalPadding;

    public GameOverDialog(View view) {
        super(view);

        this.button = view.findViewById(R.id.b_menu);
        this.newGameButton = view.findViewById(R.id.b_new_game);
        this.newBestBadge = view.findViewById(R.id.badge_new_best);
        this.scoreText = view.findViewById(R.id.tv_dialog_score);
        this.precisionText = view.findViewById(R.id.tv_precision);
        this.reactionTimeText = view.findViewById(R.id.tv_reaction_time);

        // The listener runs on every layout pass until badgeShown is true. It then sets the badge
        // margins once and unregisters itself. The padding fields are read after registration, but
        // before any layout pass can run.
        this.scoreText.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (badgeShown) {
                            // Example: score text 120 px high and 80 px wide, with vertical
                            // padding 6 and horizontal padding 10, gives marginTop 96 and
                            // marginEnd 70. setMargins takes (left, top, right, bottom), so
                            // marginEnd becomes the left margin and marginTop the bottom margin.
                            marginTop = scoreText.getHeight() - verticalPadding * 4;
                            marginEnd = scoreText.getWidth() - horizontalPadding;
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) newBestBadge.getLayoutParams();
                            params.setMargins(marginEnd, 0, 0, marginTop);
                            newBestBadge.setLayoutParams(params);
                            scoreText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }

                });

        this.horizontalPadding = (int)view.getResources().getDimension(R.dimen.badge_horizontal_padding);
        this.verticalPadding = (int)view.getResources().getDimension(R.dimen.badge_vertical_padding);
    }

    /**
     * Takes a raw list holding Double or Long values. A Double is cast directly. A Long fails that
     * cast and is added in the catch block. Any other element is skipped but still counts in the
     * divisor. An empty list gives 0/0, which is NaN, so callers check the size first. Example:
     * [100L, 200L] gives 150.0.
     */
    private double average(ArrayList dList) {
        Double sum = 0.0;
        for (int i = 0; i < dList.size(); i++) {
            try {
                sum += (Double)dList.get(i);
            } catch (ClassCastException e) {
                if (dList.get(i) instanceof Long) {
                    sum += (Long)dList.get(i);
                }
            }
        }
        return sum/dList.size();
    }

    public void showResults(ArrayList<Long> tapTimes, ArrayList<Rect> bubbleRects, double screenWidth, Bundle extras) {
        double pointDif;
        ArrayList<Double> pointDifList = new ArrayList<>();
        // Each entry is the diagonal of the rectangle's width and height. A 30 by 40 rectangle
        // gives 50.
        for(int i = 0; i < bubbleRects.size(); i++) {
            Rect rect = bubbleRects.get(i);
            double xDif = rect.right - rect.left;
            double yDif = rect.bottom - rect.top;
            pointDif = Math.hypot(xDif, yDif);
            pointDifList.add(pointDif);
        }

        double accuracy;
        long reactionTime = -1;
        if (tapTimes.size() == 0) {
            reactionTimeText.setText(R.string.reaction_time_null);
        } else {
            // The average is rounded to the nearest millisecond value, so 312.6 becomes 313, and
            // the same rounding is done again for the displayed text.
            reactionTime = Math.round(average(tapTimes));
            reactionTimeText.setText(String.format(view.getResources().getString(R.string.reaction_time), (int) Math.round(average(tapTimes))));
        }

        if (bubbleRects.size() == 0) {
            accuracy = 0;
        } else {
            // Example: an average diagonal of 54 on a screen 1080 wide gives (1 - 0.05) * 100 =
            // 95.0. With no rectangles the accuracy is 0.
            accuracy = (1 - average(pointDifList) / screenWidth) * 100;
        }
        precisionText.setText(String.format(view.getResources().getString(R.string.precision), accuracy));

        // The FAST key is written only when at least one tap time exists; ACCURACY is always
        // written.
        if (reactionTime != -1) {
            extras.putLong(AchievementManager.Keys.BUNDLE.FAST, reactionTime);
        }

        extras.putDouble(AchievementManager.Keys.BUNDLE.ACCURACY, accuracy);
    }

    /**
     * The comparison is strict, so tying the high score shows no badge. The return value tells the
     * caller whether this is a new best.
     */
    public boolean updateScore(int score, int highScore) {
        scoreText.setText(String.valueOf(score));
        if (score > highScore) {
            badgeShown = true;
            newBestBadge.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    public void setNewGameListener(View.OnClickListener listener) {
        this.newGameButton.setOnClickListener(listener);
    }

}//GameOverDialog
