/*
 * RecyclerView holder for a loading row; ButterKnife binds the animation view in the constructor,
 * and showLoading makes it visible.
 */
package com.norrinia.conversation.common.adapter.viewhodel;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.norrinia.conversationkorean.R;

public class LoadingViewHolder extends RecyclerView.ViewHolder {

    /**
     * Filled by ButterKnife.bind in the constructor and set back to null by the binding's
     * unbind().
     */
    @BindView(R.id.loading_anim)
    LottieAnimationView loading;

    public LoadingViewHolder(Context context, View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void showLoading(Context context) {
        loading.setVisibility(View.VISIBLE);
    }
}
