/*
 * Shows a notice's title and description in a list row. The holder is the item view's click
 * listener, and a tap only writes a debug log line. setData catches and prints any exception, for
 * example one caused by a null bean.
 */
package com.obrirel.xss.ui.holder;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrirel.xss.R;
import com.obrirel.xss.model.NoticeBean;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

public class SysNoticeItemHolder extends PullToLoadViewHolder implements View.OnClickListener {
    @BindView(R.id.tv_info_title)
    TextView tvTitle;
    @BindView(R.id.tv_info_desc)
    TextView tvDesc;
    @BindView(R.id.tv_date)
    TextView tvDate;

    private NoticeBean mSysNoticeEntity;


    public SysNoticeItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setClickable(true);
        // Registered once per holder, so the same listener serves every notice this recycled row
        // displays.
        itemView.setOnClickListener(this);
    }

    public static SysNoticeItemHolder build(ViewGroup parent) {
        View view = inflate(parent, R.layout.item_sys_notice);
        return new SysNoticeItemHolder(view);
    }

    public void setData(final NoticeBean sysNoticeEntity) {
        try {
            mSysNoticeEntity = sysNoticeEntity;
            // With a null bean this line throws, and the row keeps its previous title and
            // description.
            tvTitle.setText(mSysNoticeEntity.getTitle());
            tvDesc.setText(mSysNoticeEntity.getDescription());

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onClick(View v) {
        // Writes one debug line under the tag SysNoticeItemHolder; the tap has no other effect.
        Log.d("SysNoticeItemHolder", "SysNoticeItemHolder View onClick");
    }
}
