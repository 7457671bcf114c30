/*
 * Vertical LinearLayout that holds one child view per comment.
 */
package com.obrirel.xss.ui.classroom.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 动态下的评论列表，每条评论是一个子 View，纵向排列。
 */
public class CommentListView extends LinearLayout {

    public CommentListView(Context context) {
        super(context);
        // Both constructors force vertical orientation. The code-built and XML-inflated lists
        // therefore stack alike, and any orientation attribute set in XML is overridden.
        setOrientation(VERTICAL);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
