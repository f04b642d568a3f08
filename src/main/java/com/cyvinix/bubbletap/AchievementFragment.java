/*
 * Shows the achievement list as a RecyclerView with one header row followed by one row per
 * achievement from AchievementManager. The inner adapter flattens everything into a list of
 * ListItem objects, each tagged with a view-type constant. getItemViewType returns that tag,
 * newViewHolder inflates the matching layout and holder, and onBindViewHolder hands the item to
 * that holder's typed bind. refresh rebuilds the list and redraws every row, so it relies on
 * onViewCreated having created the adapter. An item decoration adds extra space above the first
 * row and below the last.
 */
package com.cyvinix.bubbletap;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bubbletap.game.R;
import com.cyvinix.bubbletap.achievement.Achievement;
import com.cyvinix.bubbletap.achievement.AchievementManager;

import java.util.ArrayList;

public class AchievementFragment extends Fragment {

    private AchievementAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_achievement, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Only the two ends of the list get extra offsets; middle rows keep the default.
        // getChildAdapterPosition returns NO_POSITION (-1) for a view with no adapter position,
        // and -1 matches neither check.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemPosition = parent.getChildAdapterPosition(view);
                if (itemPosition == 0) {
                    outRect.top = AchievementFragment.this.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
                }

                // With no achievements the list holds only the header, so position 0 is both first
                // and last and gets both the top and the bottom offset.
                if (itemPosition == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = AchievementFragment.this.getResources().getDimensionPixelSize(R.dimen.fab_padding);
                }
            }
        });
        adapter = new AchievementAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    /**
     * adapter is only assigned in onViewCreated, so this must run after the view exists.
     * notifyDataSetChanged is needed because loadItems swaps in a whole new list without reporting
     * individual changes.
     */
    public void refresh() {
        adapter.loadItems(getContext());
        adapter.notifyDataSetChanged();
    }

    /**
     * A raw Adapter type, so onBindViewHolder receives a plain ViewHolder and has to cast it.
     */
    private class AchievementAdapter extends RecyclerView.Adapter {

        /**
         * Type tags stored in each ListItem; getItemViewType returns them and newViewHolder maps
         * them back to a layout and holder class.
         */
        private static final int HEADER_ITEM = 100;
        private static final int ACHIEVEMENT_ITEM = 101;

        private ArrayList<ListItem> items;

        public AchievementAdapter(Context context) {
            loadItems(context);
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return this.items.get(position).type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return newViewHolder(parent, viewType);
        }

        /**
         * Builds a fresh list instead of clearing the old one. Position 0 is always the header,
         * and achievements follow in the order getAchievements iterates them.
         */
        public void loadItems(Context context) {
            this.items = new ArrayList<>();
            this.items.add(new HeaderItem(context.getString(R.string.achievements)));
            for (Achievement achievement : AchievementManager.getAchievements()) {
                this.items.add(new AchievementItem(achievement));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because newViewHolder only returns BaseViewHolder subclasses for
            // known types. bind is called on the raw type, so the item's class must match the
            // holder's type argument, which getItemViewType guarantees by returning the item's own
            // tag.
            bindItem((BaseViewHolder) holder, position);
        }

        public void bindItem(BaseViewHolder viewHolder, int position) {
            viewHolder.bind(this.items.get(position));
        }

        /**
         * An unknown view type falls through to the default case and returns null.
         */
        public BaseViewHolder newViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder;

            switch (viewType) {
                case HEADER_ITEM: {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_item, parent, false);
                    holder = new HeaderViewHolder(view);
                    break;
                }
                case ACHIEVEMENT_ITEM: {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.achievement_item, parent, false);
                    holder = new AchievementViewHolder(view);
                    break;
                }
                default: {
                    holder = null;
                    break;
                }
            }

            return holder;
        }//newViewHolder

    }//AchievementAdapter

    /**
     * T ties each holder to the ListItem subclass it can display.
     */
    private abstract class BaseViewHolder<T extends ListItem> extends RecyclerView.ViewHolder {

        public BaseViewHolder(View view) {
            super(view);
        }

        public abstract void bind(T item);

    }//BaseViewHolder

    /**
     * type is read directly by the adapter, since inner classes of the fragment share private
     * access.
     */
    private abstract class ListItem {

        private int type;

        public ListItem(int type) {
            this.type = type;
        }

    }//ListItem

    private class HeaderItem extends ListItem {
        private String title;

        public HeaderItem(String title) {
            super(AchievementAdapter.HEADER_ITEM);
            this.title = title;
        }

    }//HeaderItem

    private class AchievementItem extends ListItem {

        private Achievement achievement;

        public AchievementItem(Achievement achievement) {
            super(AchievementAdapter.ACHIEVEMENT_ITEM);
            this.achievement = achievement;
        }

    }//AchievementItem

    private class HeaderViewHolder extends BaseViewHolder<HeaderItem> {

        private TextView textView;

        public HeaderViewHolder(View view) {
            super(view);
            this.textView = view.findViewById(R.id.text_view);
        }

        @Override
        public void bind(HeaderItem item) {
            this.textView.setText(item.title);
        }

    }//HeaderViewHolder

    private class AchievementViewHolder extends BaseViewHolder<AchievementItem> {

        private ImageView imageView;
        private TextView headView;
        private TextView subheadView;

        public AchievementViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.image_view);
            this.headView = view.findViewById(R.id.text_view_head);
            this.subheadView = view.findViewById(R.id.text_view_subhead);
        }

        @Override
        public void bind(AchievementItem item) {
            // State 0 is shown as a secret achievement, state 1 with a greyed-out icon
            if (item.achievement.getState() == 0) {
                this.imageView.setImageResource(R.drawable.il_secret_achievement);
                this.headView.setText(AchievementFragment.this.getContext().getString(R.string.ac_secret));
                this.subheadView.setText(AchievementFragment.this.getContext().getString(R.string.ac_secret_description));
            } else {
                // An icon id of 0 skips setImageResource and leaves the image view as it is.
                if (item.achievement.getIcon() != 0) {
                    this.imageView.setImageResource(item.achievement.getIcon());
                }
                this.headView.setText(item.achievement.getTitle());
                this.subheadView.setText(item.achievement.getDescription());
            }

            // Saturation 0 turns the icon grayscale. Every other state clears the filter so a
            // recycled holder does not keep the grey look from an earlier row.
            if (item.achievement.getState() == 1) {
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(0);
                this.imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
            } else {
                this.imageView.clearColorFilter();
            }
        }
    }//AchievementViewHolder

}//AchievementFragment
