/*
 * RecyclerView that drops its adapter when it leaves the window, so the adapter and the adapter's
 * views are released along with it.
 */
package com.mivorio.dev623845.app707723;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Class that detaches itself from its adapter when detached from a window.
 */
public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing true recycles the existing views as the adapter is replaced with null.
        swapAdapter(null, true);
    }
}
