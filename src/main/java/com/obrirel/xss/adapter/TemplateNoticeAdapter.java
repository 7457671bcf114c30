/*
 * Fills a list widget with notice template entries laid out from holder_temp_notice, each with a
 * title and a cover picture. Recycled rows reuse the child views cached in a ViewHold tag, and
 * covers are fetched with ImageLoader. Clicking a row passes its position and bean to the
 * registered Callback. setItems swaps in a new list, addItems extends the current one, and either
 * call redraws all rows.
 */
package com.obrirel.xss.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrirel.xss.R;
import com.obrirel.xss.model.NoticeTplBean;
import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.utils.imageload.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TemplateNoticeAdapter extends BaseAdapter {

    private List<NoticeTplBean> mList = new ArrayList<>();
    private Context context;

    public TemplateNoticeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names a different item once the list changes.
        return position;
    }

    /**
     * Looked up only when a row is clicked, so setting it late still works. A null value makes
     * clicks do nothing.
     */
    private Callback mCallBack;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final NoticeTplBean templateNoticeBean = mList.get(position);
        ViewHold hold;
        // Inflation happens only without a reusable view. The looked-up title and image views ride
        // along in the tag for later reuse.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.holder_temp_notice, null);
            hold = new ViewHold();
            hold.tv_temp = convertView.findViewById(R.id.tv_temp_name);
            hold.iv_bg = convertView.findViewById(R.id.iv_bg);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        hold.tv_temp.setText(templateNoticeBean.getTitle());

        //加载图片
        String bu = templateNoticeBean.getCover_url();
        if (!TextUtils.isEmpty(bu)) {
            // Full http addresses go to the loader unchanged. Relative paths get the upload server
            // prefix and have backslashes replaced, so "a\b.jpg" turns into the server address
            // plus "a/b.jpg".
            if (bu.startsWith("http")) {//网络完整图片地址
                ImageLoader.LoadImage(context, bu, hold.iv_bg);
            } else {//本地相对地址，需要加上服务器地址
                bu = AppConfig.getUploadServer() + bu.replace("\\", "/");//对本地图片地址的处理
                ImageLoader.LoadImage(context, bu, hold.iv_bg);
            }
        }
        // Replaced on each bind so a reused row view reports its current position and bean rather
        // than those of an earlier row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onItemClick(position, templateNoticeBean);
                }
            }
        });
        return convertView;
    }

    public void setCallBack(Callback callBack) {
        this.mCallBack = callBack;
    }

    private static class ViewHold {
        private TextView tv_temp;
        private ImageView iv_bg;
    }

    public interface Callback {
        void onItemClick(int position, NoticeTplBean noticeTplBean);
    }

    public void setItems(List<NoticeTplBean> list) {
        // Stores the caller's list object itself, which addItems will later extend.
        mList = list;
        notifyDataSetChanged();
    }

    public void addItems(List<NoticeTplBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }
}
