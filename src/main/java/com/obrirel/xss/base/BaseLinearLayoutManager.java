/*
 * A LinearLayoutManager built only from a Context, which gives the default vertical, non-reversed
 * layout.
 */
package com.obrirel.xss.base;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 纵向列表的 LayoutManager
 */
public class BaseLinearLayoutManager extends LinearLayoutManager {

    public BaseLinearLayoutManager(Context context) {
        super(context);
    }
}
