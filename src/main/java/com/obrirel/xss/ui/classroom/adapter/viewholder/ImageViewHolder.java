/*
 * Supplies the image body of a circle list row: the constructor passes 2 to CircleViewHolder, and
 * initSubView points the given stub at the image layout, inflates it and keeps the MultiImageView
 * it finds.
 */
package com.obrirel.xss.ui.classroom.adapter.viewholder;

import android.view.View;
import android.view.ViewStub;

import com.obrirel.xss.R;
import com.obrirel.xss.ui.classroom.widgets.MultiImageView;

/**
 * @Title: ImageViewHolder
 * @Description:带图片的ViewHolder
 */

public class ImageViewHolder extends CircleViewHolder {

    public MultiImageView multiImageView;

    public ImageViewHolder(View itemView) {
        super(itemView, 2);

    }

    @Override
    public void initSubView(int position, ViewStub viewStub) {
        if (viewStub == null) {
            throw new IllegalArgumentException("viewStub is null...");
        }
        // The layout must be set before inflate, and a stub can be inflated only once, so this
        // runs a single time per holder.
        viewStub.setLayoutResource(R.layout.friends_viewstub_imgbody);
        View inflate = viewStub.inflate();
        MultiImageView multiImagView = inflate.findViewById(R.id.multiImagView);
        if (multiImagView != null) {
            multiImageView = multiImagView;
        }
    }
}
