/*
 * A list row with one title TextView: build inflates item_class_title, the constructor binds
 * tvTitle, and setData writes the given string into it.
 */
package com.obrirel.xss.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrirel.xss.R;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

public class ClassTitleHolder extends PullToLoadViewHolder {
  @BindView(R.id.tv_class_title)
  TextView tvTitle;

  public ClassTitleHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  public static ClassTitleHolder build(ViewGroup viewGroup) {
    View itemView = inflate(viewGroup,
        R.layout.item_class_title);
    return new ClassTitleHolder(itemView);
  }

  /**
   * The title is shown exactly as passed in, with no formatting or fallback.
   */
  public void setData(String title) {
    tvTitle.setText(title);
  }
}
