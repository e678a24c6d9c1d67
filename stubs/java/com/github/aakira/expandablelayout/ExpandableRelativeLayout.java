/*
 * Replacement for the ExpandableLayout library, which no registry here serves: a RelativeLayout
 * whose content the detail screens (Advert_RoomToRent_InDetails, Advert_RoomWanted_InDetails)
 * show and hide with toggle(). Collapsed means GONE, expanded means VISIBLE, with no animation;
 * a layout that should start collapsed sets android:visibility="gone".
 */
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ExpandableRelativeLayout extends RelativeLayout {

    public ExpandableRelativeLayout(Context context) {
        super(context);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isExpanded() {
        return getVisibility() == View.VISIBLE;
    }

    public void expand() {
        setVisibility(View.VISIBLE);
    }

    public void collapse() {
        setVisibility(View.GONE);
    }

    /** Collapses an expanded layout and expands a collapsed one. */
    public void toggle() {
        if (isExpanded()) {
            collapse();
        } else {
            expand();
        }
    }
}
