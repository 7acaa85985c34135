/*
 * Picks a grid column count from the RecyclerView's measured width so that columns stay close to a
 * reference column width. When the manager is attached to a window it keeps a weak reference to
 * the view and sets its span count from computeSpanCount. If the view has no width yet,
 * computeSpanCount keeps the base count and registers a one-shot layout listener. That listener
 * recomputes the count once layout has happened. Every setSpanCount call also stores the value in
 * the spanCount field, and that field is the base for the next computation.
 */
package com.mivorio.dev623845.app707723;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * Weak so that the manager does not keep a detached view alive; attach and detach replace the
     * reference.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);
    protected int spanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Returns baseSpanCount unchanged when there is no view, no width yet, or adaptive columns are
     * off; baseSpanCount must be nonzero because it is a divisor.
     */
    protected final int computeSpanCount(int baseSpanCount) {
        final RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) {
            return baseSpanCount;
        }
        if (recyclerView.getWidth() == 0) {
            // Width 0 means the view is not laid out yet, so LayoutListener runs this method again
            // after the next layout pass.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(recyclerView));
            return baseSpanCount;
        }

        Context context = recyclerView.getContext();
        if (DisplayUtils.useAdaptiveColumns(context)) {
            int width = recyclerView.getWidth();
            // The target width of one column is the reference width shared among the base number
            // of columns.
            int columnWidth = DisplayUtils.getReferenceWidth(context) / baseSpanCount;
            int bestDiff = Integer.MAX_VALUE;
            int bestSpanCount = baseSpanCount;
            int previousDiff = Integer.MAX_VALUE;
            // pick the column count whose width comes closest to the reference column width
            for (int step = 0; step < 9; step++) {
                int candidate = baseSpanCount + step;
                int diff = Math.abs(width / candidate - columnWidth);
                if (diff < bestDiff) {
                    bestSpanCount = candidate;
                    bestDiff = diff;
                } else if (diff > previousDiff) {
                    return bestSpanCount;
                }
                previousDiff = diff;
            }
            return bestSpanCount;
        }
        return baseSpanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        recyclerViewRef = new WeakReference(recyclerView);
        // spanCount holds whatever setSpanCount last stored, so the current count becomes the
        // base.
        setSpanCount(computeSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        recyclerViewRef = new WeakReference(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    /**
     * Removes itself on the first callback, so each registration triggers only one recomputation.
     */
    protected final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public LayoutListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {

            // Before Jelly Bean the only removal method is the deprecated
            // removeGlobalOnLayoutListener.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                //noinspection deprecation
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            ((GridLayoutManager)recyclerView.getLayoutManager()).setSpanCount(ColumnGridLayoutManager.this.computeSpanCount(spanCount));
        }
    }
}
