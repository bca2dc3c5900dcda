/*
 * A ViewPager with the two standard constructors, one for code and one for layout inflation, plus
 * the package-visible heldPage field.
 */
package com.mivorio.dev518376.app501087;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo viewer's pager.
 */
public class PhotoViewPager extends ViewPager {
    /**
     * A page view that the pager holds on to; selecting a page lets it go.
     */
    View heldPage;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
