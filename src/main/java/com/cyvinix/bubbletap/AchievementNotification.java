/*
 * Shows achievement banners one at a time in a view inflated into the given container. Callers
 * enqueue achievements and then call show. Each animation run takes the next achievement from the
 * queue in onAnimationStart, and onAnimationEnd starts another run while entries remain. The
 * animating flag stops show from starting a second chain while one is running. The banner starts
 * invisible and is then moved up by its own measured height from its top position.
 */
package com.cyvinix.bubbletap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bubbletap.game.R;
import com.cyvinix.bubbletap.achievement.Achievement;

import java.util.LinkedList;

public class AchievementNotification implements Animation.AnimationListener {

    private Context context;
    private View notificationView;
    private boolean animating;
    private LinkedList<Achievement> queue;

    public AchievementNotification(Context context, LayoutInflater inflater, ViewGroup container) {
        this.context = context;
        // attachToRoot is true, so inflate returns the container, and findViewById looks up the
        // banner inside it.
        this.notificationView = inflater.inflate(R.layout.achivement_notification, container, true)
                .findViewById(R.id.notification_layout);
        this.notificationView.setVisibility(View.INVISIBLE);
        this.animating = false;
        this.queue = new LinkedList<>();

        Handler handler = new Handler(Looper.getMainLooper());
        // Posted to the main looper so the measuring happens after the constructor has returned.
        // setY with minus the measured height moves the banner up by its own height.
        handler.post(new Runnable() {
            @Override
            public void run() {
                notificationView.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int height = notificationView.getMeasuredHeight();
                notificationView.setY(-height);
            }
        });
    }

    private Animation createAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.notification_animator);
        animation.setAnimationListener(this);
        return animation;
    }

    /**
     * If a chain is already running, nothing starts here; anything enqueued meanwhile is picked up
     * by onAnimationEnd.
     */
    public void show() {
        if (!this.animating) {
            this.notificationView.startAnimation(createAnimation());
        }
    }

    public void enqueue(Achievement achievement) {
        this.queue.offer(achievement);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.animating = true;
        // The achievement is dequeued when the animation starts rather than in show, so each run
        // takes exactly one achievement in FIFO order.
        Achievement achievement = this.queue.poll();

        ImageView imageView = this.notificationView.findViewById(R.id.image_view);
        imageView.setImageResource(achievement.getIcon());
        TextView headView = this.notificationView.findViewById(R.id.text_view_head);
        headView.setText(achievement.getTitle());
        TextView subheadView = this.notificationView.findViewById(R.id.text_view_subhead);
        subheadView.setText(achievement.getDescription());
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The chain continues while entries remain; animating is cleared only when the queue is
        // empty, which lets the next show start a new chain.
        if (this.queue.size() > 0) {
            this.notificationView.startAnimation(createAnimation());
        } else {
            this.animating = false;
        }
    }

}//AchievementNotification
