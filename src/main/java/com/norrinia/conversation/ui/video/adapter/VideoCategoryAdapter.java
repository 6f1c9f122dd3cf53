/*
 * Lists video categories as tappable names and, after a 300 ms debounce, reports the tapped
 * category's id to a registered listener. The list arrives through setCategories or
 * updateCategories, and only the latter also redraws. limitToFiveWithSeeMore can then cut the list
 * to a short preview ending in a see-more entry, which is bound and clicked like any other
 * category.
 */
package com.norrinia.conversation.ui.video.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversation.data.model.video.VideoCategory;
import com.norrinia.conversationkorean.R;

import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideoCategoryAdapter extends RecyclerView.Adapter<VideoCategoryAdapter.CategoryViewHolder> {
    private Context context;
    private List<VideoCategory> categories;
    private OnCategoryClickListener listener;

    public VideoCategoryAdapter(Context context) {
        this.context = context;
    }

    private VideoCategory buildSeeMoreItem(){
        // The see-more entry is an ordinary VideoCategory labelled from the see_more string
        // resource, so it needs no separate view type.
        return new VideoCategory("empty", context.getString(R.string.see_more));
    }

    @SuppressLint({"CheckResult", "ResourceAsColor", "ClickableViewAccessibility"})
    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        VideoCategory currentCategory = categories.get(position);
        if (currentCategory != null) {
            holder.nameText.setText(currentCategory.getNameCate());
                RxView.clicks(holder.nameText).debounce(300, TimeUnit.MILLISECONDS).
                        observeOn(AndroidSchedulers.mainThread()).subscribe((click) -> notifyCategoryClicked(currentCategory, click));
        }
    }

    private void notifyCategoryClicked(VideoCategory category, Object click) throws Exception {
        if (listener != null) {
            listener.onCategoryClick(category.getId());
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_category, parent, false));
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        private CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name);
        }
    }

    public VideoCategoryAdapter setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
        return this;
    }

    // Keeps at most five categories and appends a "see more" entry after them.
    public void limitToFiveWithSeeMore() {
        // For 8 categories, size is 5 and the result holds 6 items, the last being see-more. For 3
        // it is 3 plus see-more, and an empty list ends up with see-more alone. The list must be
        // set first, and nothing here notifies the adapter.
        int size = categories.size() > 5 ? 5 : categories.size();
        // A copy of the first ones, so the list given to setCategories stays whole.
        categories = new ArrayList<>(categories.subList(0, size));
        // size equals the copy's length, so the entry lands at the end. Calling the method again
        // counts that entry among the categories.
        categories.add(size, buildSeeMoreItem());
    }

    public VideoCategoryAdapter setCategories(List<VideoCategory> categories) {
        this.categories = categories;
        return this;
    }

    public void updateCategories(List<VideoCategory> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(String categoryId);
    }
}
