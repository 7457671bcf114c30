/*
 * LinearLayout that enforces single selection across RadioButtons anywhere in its subtree, not
 * just among direct children. Each added child is searched for RadioButtons, which get an id if
 * they lack one and all share one listener. When one becomes checked, the previously checked
 * button is unchecked, and mCheckedId and the group listener are updated.
 * mProtectFromCheckedChange is raised around programmatic setChecked calls so the shared listener
 * ignores them.
 */
package com.obrirel.xss.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选组：RadioButton 可以放在子布局里（如和输入框同在一行），组内始终只有一个被选中。
 */
public class XRadioGroup extends LinearLayout {
    private int mCheckedId = View.NO_ID;
    private boolean mProtectFromCheckedChange;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only checks matter here; unchecks, including the ones this class makes itself, are
            // ignored.
            if (mProtectFromCheckedChange || !isChecked) {
                return;
            }
            // 取消上一个选中的按钮
            if (mCheckedId != View.NO_ID && mCheckedId != buttonView.getId()) {
                setCheckedStateForView(mCheckedId, false);
            }
            // Re-checking the button that is already selected still reaches this point and
            // notifies the group listener again.
            setCheckedId(buttonView.getId());
        }
    };

    public XRadioGroup(Context context) {
        super(context);
    }

    public XRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Only the buttons present in the child's subtree at the moment it is added get bound.
        bindRadioButtons(child);
    }

    /**
     * 找出 view 及其子布局中的 RadioButton 并接管它们的选中状态
     */
    private void bindRadioButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            if (button.getId() == View.NO_ID) {
                // An id is required because the selection is tracked by id and found again with
                // findViewById.
                button.setId(View.generateViewId());
            }
            // A button added while already checked takes over the selection, and the earlier one
            // is unchecked under the protect flag. The listener is attached only afterwards, so
            // this setup fires no child callback.
            if (button.isChecked()) {
                mProtectFromCheckedChange = true;
                if (mCheckedId != View.NO_ID) {
                    setCheckedStateForView(mCheckedId, false);
                }
                mProtectFromCheckedChange = false;
                setCheckedId(button.getId());
            }
            button.setOnCheckedChangeListener(mChildListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindRadioButtons(group.getChildAt(i));
            }
        }
    }

    private void setCheckedId(int id) {
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        // findViewById searches the whole subtree, so nested buttons are found.
        View checkedView = findViewById(viewId);
        if (checkedView instanceof RadioButton) {
            mProtectFromCheckedChange = true;
            ((RadioButton) checkedView).setChecked(checked);
            mProtectFromCheckedChange = false;
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(XRadioGroup group, int checkedId);
    }
}
