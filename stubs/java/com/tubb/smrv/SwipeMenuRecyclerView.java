/*
 * Stand-in for the swipe-menu list of com.tubb.smrv, which no registry here serves: a plain
 * RecyclerView. The rows' menu (ids smContentView and its delete button) sits beside the content
 * in the item layout, so it can be reached without a swipe.
 */
package com.tubb.smrv;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeMenuRecyclerView extends RecyclerView {
    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
