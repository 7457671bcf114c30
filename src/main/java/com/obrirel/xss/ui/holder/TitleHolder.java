/*
 * Renders a section header row with a title and a flag icon, and turns a tap on its rl_more area
 * into navigation. setData() stores the section type in mType, and onClickView() reads it back.
 * Type 0 opens the notice list, 1 the info list and 2 the activity list.
 */
package com.obrirel.xss.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrirel.xss.R;
import com.obrirel.xss.ui.UIHelper;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

public class TitleHolder extends PullToLoadViewHolder {

    @BindView(R.id.iv_title_flag)
    ImageView ivTitleFlag;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Section type from the last setData(). It stays 0, the notice section, until setData() runs.
     */
    private int mType = 0;

    private static long lastClickTime;

    private static final int MIN_CLICK_DELAY_TIME = 500;


    public TitleHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static TitleHolder build(ViewGroup viewGroup) {
        View view = inflate(viewGroup, R.layout.holder_title_index);
        return new TitleHolder(view);
    }

    public void setData(String title, int type, boolean isShow) {
        tvTitle.setText(title);
        mType = type;

        // Types other than 0, 1 or 2 set no icon, so a reused row keeps the icon from its previous
        // binding.
        if(type==0){
            ivTitleFlag.setBackgroundResource( R.mipmap.ic_title_notice);
        }
        if(1==mType){
            ivTitleFlag.setBackgroundResource( R.mipmap.ic_title_news);
        }
        if(2==mType){
            ivTitleFlag.setBackgroundResource(R.mipmap.ic_title_acts);
        }
    }


    @OnClick(R.id.rl_more)
    public void onClickView(View view) {
        int id = view.getId();
        if (id == R.id.rl_more) {
            if(mType==0){
                UIHelper.startNoticeListFragment(view.getContext());
            }
            if(1==mType){
                UIHelper.startInfoListFragment(view.getContext());
            }
            if(2==mType){
                UIHelper.startActListFragment(view.getContext());
            }

        }
    }
}
