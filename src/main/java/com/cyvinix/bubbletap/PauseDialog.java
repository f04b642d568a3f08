/*
 * A pause popup with menu, resume and retry buttons, plus a countdown text that replaces the
 * button panel while it counts down. startCountdown hides the panel and shows 3. Each tick lowers
 * the number by one and replays the animation. setVisibility always brings back the panel and
 * hides the countdown, so showing or hiding the dialog resets it.
 */
package com.cyvinix.bubbletap;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bubbletap.game.R;

public class PauseDialog extends PopupView {

    private LinearLayout dialogLayout;
    private TextView countdownText;
    /**
     * Boxed and null until startCountdown runs, so tick must only be called after startCountdown.
     */
    private Integer countdown;

    Animation countdownAnimation;

    public Button resumeButton;
    public Button retryButton;

    public PauseDialog(View view) {
        super(view);

        this.button = view.findViewById(R.id.b_pause_menu);
        this.resumeButton = view.findViewById(R.id.b_resume);
        this.retryButton = view.findViewById(R.id.b_retry);
        this.dialogLayout = view.findViewById(R.id.ll_dialog);
        this.countdownText = view.findViewById(R.id.tv_count_down);

        this.countdownAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.resume);
    }

    private void updateCountdownText() {
        countdownText.setText(String.valueOf(countdown));
        // The same Animation instance is restarted for every number.
        countdownText.startAnimation(countdownAnimation);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // This runs for any visibility value, so the next time the dialog is shown it starts on
        // the button panel rather than a leftover countdown.
        dialogLayout.setVisibility(View.VISIBLE);
        countdownText.setVisibility(View.GONE);
    }

    public void startCountdown() {
        dialogLayout.setVisibility(View.GONE);
        countdownText.setVisibility(View.VISIBLE);
        countdown = 3;
        updateCountdownText();
    }

    public void setResumeListener(View.OnClickListener listener) {
        this.resumeButton.setOnClickListener(listener);
    }

    public void tick() {
        countdown--;
        updateCountdownText();
    }

    public void setRetryListener(View.OnClickListener listener) {
        this.retryButton.setOnClickListener(listener);
    }

}//PauseDialog
