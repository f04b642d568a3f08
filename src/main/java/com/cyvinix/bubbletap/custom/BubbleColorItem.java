/*
 * Shows one bubble color choice. bind inflates the item layout into this view, applies the theme,
 * name and lock text, and wires clicks so an unlocked, unchecked item asks its group to select it
 * and then runs the achievement checks. The group calls back into setChecked to swap the check
 * mark, while setLocked dims the item and shows the lock layout. setGroup must run before the
 * first click, and BubbleColorGroup.addItem does this.
 */
package com.cyvinix.bubbletap.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bubbletap.game.R;
import com.cyvinix.bubbletap.GameActivity;
import com.cyvinix.bubbletap.achievement.Achievement;
import com.cyvinix.bubbletap.achievement.AchievementManager;
import com.cyvinix.bubbletap.bubble.skin.BubbleSkin;

/**
 * View for the bubble skin selection page to choose the bubble color.
 */
public class BubbleColorItem extends RelativeLayout {

    /**
     * Field initializers run after the superclass constructor, so getContext() already returns the
     * view's context here.
     */
    private final Animation checkOnAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.check_on);
    private final Animation checkOffAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.check_off);
    private int theme = 0;
    private String name = "";
    private String lockText = "";
    /**
     * Read by the click handler so that clicks on the already selected item do nothing.
     */
    private boolean checked = false;
    private boolean locked = false;
    private LinearLayout lockedLayout;
    private LinearLayout normalLayout;
    private ImageView checkIcon;
    TextView titleView;
    private BubbleColorGroup group;

    public BubbleColorItem(Context context) {
        super(context);
        bind(theme, name, lockText, locked);
    }

    public BubbleColorItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the custom XML attributes; getString returns null for an absent attribute, and the
        // finally block recycles the TypedArray even if a read throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BubbleColorItem, 0, 0);
        try {
            theme = a.getInteger(R.styleable.BubbleColorItem_skinNumber, 0);
            name = a.getString(R.styleable.BubbleColorItem_skinName);
            lockText = a.getString(R.styleable.BubbleColorItem_skinLockText);
            locked = a.getBoolean(R.styleable.BubbleColorItem_skinLocked, false);
        } finally {
            a.recycle();
        }
        bind(theme, name, lockText, locked);
    }


    public BubbleColorItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BubbleColorItem, 0, 0);
        try {
            theme = a.getInteger(R.styleable.BubbleColorItem_skinNumber, 0);
            name = a.getString(R.styleable.BubbleColorItem_skinName);
            lockText = a.getString(R.styleable.BubbleColorItem_skinLockText);
            locked = a.getBoolean(R.styleable.BubbleColorItem_skinLocked, false);
        } finally {
            a.recycle();
        }
        bind(theme, name, lockText, locked);
    }


    /**
     * Lets the anonymous click listener pass the item itself, because this inside the listener
     * refers to the listener.
     */
    private BubbleColorItem getItemItSelf() {
        return this;
    }

    public void bind(int theme, String name, String lockText, Boolean locked) {
        // Inflating with this as root attaches the layout and returns this item, so v is the item
        // and the lookups below search its new children.
        View v = inflate(getContext(), R.layout.bubble_color_item, this);
        BubbleSkin bubbleSkin = v.findViewById(R.id.bubble_skin);
        titleView = v.findViewById(R.id.item_name);
        TextView lockTextView = v.findViewById(R.id.tv_lock);
        checkIcon = v.findViewById(R.id.iv_check);
        lockedLayout = v.findViewById(R.id.ll_lock);
        normalLayout = v.findViewById(R.id.ll_normal);
        bubbleSkin.setTheme(theme);
        titleView.setText(name);
        lockTextView.setText(lockText);

        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // if it is already selected or is locked, skip all this logic.
                if (checked || isLocked())
                    return;
                // Needs group set by setGroup; the group calls setChecked(false) on the old item
                // and setChecked(true) on this one.
                group.selectItem(getItemItSelf());

                Bundle b = new Bundle();
                // Marks the achievement check as triggered by a customization change.
                b.putBoolean(AchievementManager.Keys.BUNDLE.CUSTOMIZE, true);

                AchievementManager.checkAll(b, new AchievementManager.UnlockListener() {
                    @Override
                    public void onUnlocked(Achievement a) {
                        // Unlocks are applied only when the view's context is a GameActivity;
                        // otherwise they are dropped.
                        if (getContext() instanceof GameActivity) {
                            ((GameActivity) getContext()).applyUnlock(a);
                        }
                    }
                });
            }
        });

        // Runs last because setLocked uses titleView, lockedLayout and normalLayout, which are
        // assigned above; only locked is stored back into a field, so the theme and name fields
        // keep their values.
        setLocked(locked);
    }

    public boolean isLocked() {
        return locked;
    }


    public int getTheme() {
        return theme;
    }


    public void setChecked(boolean checked) {
        this.checked = checked;
        if (this.checked) {
            // INVISIBLE keeps the icon's space, so toggling the check mark does not shift the
            // layout.
            checkIcon.startAnimation(checkOnAnimation);
            checkIcon.setVisibility(View.VISIBLE);
        } else {
            checkIcon.startAnimation(checkOffAnimation);
            checkIcon.setVisibility(View.INVISIBLE);
        }
    }

    public void setGroup(BubbleColorGroup group) {
        this.group = group;
    }


    public void setLocked(boolean locked) {
        this.locked = locked;
        float alpha;
        // Locked: title hidden, lock layout shown, content at 30% opacity. Unlocked: lock layout
        // GONE and full opacity.
        int visibility = View.GONE;
        if (locked) {
            titleView.setVisibility(View.INVISIBLE);
            alpha = 0.3f;
            visibility = View.VISIBLE;

        } else {
            alpha = 1f;
            titleView.setVisibility(View.VISIBLE);
        }
        lockedLayout.setVisibility(visibility);
        normalLayout.setAlpha(alpha);
    }
}
