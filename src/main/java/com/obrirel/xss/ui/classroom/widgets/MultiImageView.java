/*
 * Vertical LinearLayout used as the container for a post's image rows.
 */
package com.obrirel.xss.ui.classroom.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 动态里的多图区域，图片按行纵向排列。
 */
public class MultiImageView extends LinearLayout {

    public MultiImageView(Context context) {
        super(context);
        // Both constructors force vertical orientation, overriding any orientation given in XML.
        setOrientation(VERTICAL);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
