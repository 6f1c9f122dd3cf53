/*
 * Binds a list of categories to rows that show a level label, a title, the meaning as a hint and a
 * finished icon. Tapping a row builds a DownloadFragment for that category with this adapter as
 * its listener. The fragment's onComplete then starts TimeLineActivity with the category id and
 * the stored level. setCategories must run before the adapter is attached, because getItemCount
 * and onBindViewHolder read the list with no null check. setLevel should also come first, so the
 * icons and the timeline get the right level.
 */
package com.norrinia.conversation.ui.unit.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.ui._dialog.DownloadFragment;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.timeline.TimeLineActivity;
import com.norrinia.conversation.utils.AudioFileUtils;
import com.norrinia.conversationkorean.R;

import app.listener.ItemSelectionListener;

import java.util.List;

/**
 * Lists the categories of one level. Tapping a row opens a download dialog, and the dialog's
 * onComplete callback then starts the timeline.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> implements AudioFileUtils.CategoryListener {

    private List<Category> categories;
    /**
     * Picks the finished icon and is passed on to the timeline. Levels 1, 2 and 3 have their own
     * check drawables, and any other value, including the default 0, falls through to the fourth.
     */
    private int level;
    private ItemSelectionListener listener;
    private BaseActivity activity;

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView levelText;
        View rootView;
        TextView titleText;
        TextView hintText;
        ImageView finishIcon;

        private CategoryViewHolder(View view) {
            super(view);
            this.rootView = view.findViewById(R.id.item);
            this.levelText = view.findViewById(R.id.txtLevel);
            this.titleText = view.findViewById(R.id.txtTitle);
            this.hintText = view.findViewById(R.id.txtHint);
            this.finishIcon = view.findViewById(R.id.icFinish);
        }
    }

    public CategoryAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    private void openDownloadDialog(int position, View view) {
        DownloadFragment downloadFragment = new DownloadFragment(this.activity);
        downloadFragment.setCategory(this.categories.get(position));
        downloadFragment.setListener(this);
        downloadFragment.show();
    }

    @Override
    public void onComplete(Category category) {
        activity.startActivity(TimeLineActivity.createIntent(activity, category.getId(), this.level));
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        // The label counts from one, so the row at position 0 shows level 1 and position 4 shows
        // level 5.
        holder.levelText.setText(this.activity.getString(R.string.label_level, String.valueOf(position + 1)));
        // Uses the word as the title, or the meaning when the word is null or empty.
        String titleKorean = TextUtils.isEmpty(this.categories.get(position).getWord()) ? this
                .categories.get(position).getMean() : this.categories.get(position).getWord();
        holder.titleText.setText(titleKorean);
        holder.hintText.setText(this.categories.get(position).getMean());
        // Each bind sets a new click listener with this row's position, so a recycled view opens
        // the dialog for the category it now shows.
        holder.rootView.setOnClickListener(view -> openDownloadDialog(position, view));
        // A category counts as finished when either its test flag or its practice flag is set.
        boolean hasFinished = this.categories.get(position).getIsTest() || this.categories.get(position)
                .getIsPractive();
        if (hasFinished) {
            holder.finishIcon.setImageResource(this.level == 1 ? R.drawable.ic_check_one : this
                    .level == 2 ? R.drawable.ic_check_two : this.level == 3 ? R.drawable
                    .ic_check_three : R.drawable.ic_check_four);
        } else {
            holder.finishIcon.setImageResource(R.drawable.ic_check_grey);
        }
        // This runs on every bind, so the listener can be called again for the same category each
        // time its row is rebound.
        if (TextUtils.isEmpty(this.categories.get(position).getMean()) && this.listener != null) {
            this.listener.onCategorySelected(this.categories.get(position), position);
        }
    }

    @Override
    @NonNull
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(this.activity).inflate(R.layout
                .item_category, viewGroup, false));
    }

    public CategoryAdapter setCategories(List<Category> list) {
        this.categories = list;
        return this;
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    /**
     * Progress callbacks are ignored here; only onComplete acts.
     */
    @Override
    public void onProgress(int done, long total) {
    }

    public CategoryAdapter setLevel(int level) {
        this.level = level;
        return this;
    }

    /**
     * Unlike setCategories, this also redraws every row.
     */
    public void updateCategories(List<Category> list) {
        this.categories = list;
        notifyDataSetChanged();
    }
}
