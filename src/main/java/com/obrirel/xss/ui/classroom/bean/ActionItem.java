/*
 * Holds the title and optional icon of one action entry; two constructors resolve resource ids
 * through the Context's Resources, the others take the values as given.
 */
package com.obrirel.xss.ui.classroom.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ActionItem {
    public Drawable mDrawable;
    public CharSequence mTitle;

    public ActionItem(Context context, CharSequence mTitle, int imageResId) {
        this.mTitle = mTitle;
        mDrawable = context.getResources().getDrawable(imageResId);
    }


    public ActionItem(Context context, int titleId, int imageResId) {
        mTitle = context.getResources().getText(titleId);
        mDrawable = context.getResources().getDrawable(imageResId);
    }

    public ActionItem(Drawable icon, CharSequence title) {
        mDrawable = icon;
        mTitle = title;
    }

    /**
     * This form leaves mDrawable null, so readers must allow a missing icon.
     */
    public ActionItem(CharSequence Title) {
        mDrawable = null;
        mTitle = Title;
    }

    /**
     * Only the title can be replaced after construction.
     */
    public void setItemTv(CharSequence mTitle) {
        this.mTitle = mTitle;
    }
}
