/*
 * Shows video categories in a dialog pinned to the bottom of the screen, laid out in rows that
 * wrap. Callers chain setCategories and setListener before showing, because onCreate reads the
 * stored list once to fill the list view. Tapping a category closes the dialog and passes the
 * category name to the listener.
 */
package com.norrinia.conversation.ui._dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrinia.conversation.data.model.video.VideoCategory;
import com.norrinia.conversation.ui.video.adapter.VideoCategoryAdapter;
import com.norrinia.conversationkorean.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;

public class CategoryVideoDialog extends AppCompatDialog {

    @BindView(R.id.list_categories)
    RecyclerView listCategories;
    @BindView(R.id.shimmer_categories)
    ShimmerFrameLayout shimmerCategories;

    private Context context;
    private OnCategoryPickedListener listener;
    /**
     * Read only in onCreate; assigning a new list after the dialog is created does not refresh
     * what is shown.
     */
    private List<VideoCategory> categories;
    private VideoCategoryAdapter adapter;

    public CategoryVideoDialog(@NonNull Context context) {
        super(context);

        this.context = context;

    }

    /**
     * The first call builds the adapter and a FlexboxLayoutManager that places items left to right
     * and wraps them onto new lines; a later call would reuse the adapter and reload its data. In
     * both cases the shimmer placeholder is stopped and hidden once the list is set.
     */
    private void showCategories(List<VideoCategory> resp){

        if (adapter == null){
            adapter = new VideoCategoryAdapter(context);
            adapter.setCategories(resp);
            adapter.setOnCategoryClickListener(name -> onCategoryClicked(name));

            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
            layoutManager.setFlexDirection(FlexDirection.ROW);
            layoutManager.setFlexWrap(FlexWrap.WRAP);

            listCategories.setHasFixedSize(false);
            listCategories.setLayoutManager(layoutManager);
            listCategories.setAdapter(adapter);
        } else {
            adapter.updateCategories(resp);
            adapter.notifyDataSetChanged();
        }
        shimmerCategories.stopShimmer();
        shimmerCategories.hideShimmer();
    }

    /**
     * With no listener the tap is ignored and the dialog stays open; with one, the dialog is
     * dismissed before the callback runs.
     */
    private void onCategoryClicked(String categoryName) {

        if (listener != null){
            dismiss();
            listener.onCategoryPicked(categoryName);
        }
    }

    public CategoryVideoDialog setListener(OnCategoryPickedListener listener) {
        this.listener = listener;
        return this;
    }

    public CategoryVideoDialog setCategories(List<VideoCategory> categories) {
        this.categories = categories;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_category_video);

        ButterKnife.bind(this);
        // Full width with bottom gravity, and a transparent window background so only the layout's
        // own shapes show.
        if (getWindow() != null){
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(params);

            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        showCategories(categories);
    }

    public interface OnCategoryPickedListener{
        void onCategoryPicked(String categoryName);
    }
}
