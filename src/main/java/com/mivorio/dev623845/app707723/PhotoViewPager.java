/*
 * A ViewPager with one extra package-visible field for a pending page move; null means no move is
 * pending.
 */
package com.mivorio.dev623845.app707723;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The photo viewer's pager. */
public class PhotoViewPager extends ViewPager {
    /** The page that a pending move heads for; cleared once a page is selected. */
    Integer pendingTarget;

    public PhotoViewPager(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this AttributeSet constructor.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
