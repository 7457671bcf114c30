/*
 * Supplies the rows of the home-page menu from a list of IndexMenuBean, each shown as a title and
 * an icon. Views are reused through a ViewHold kept in the view's tag. Each click is passed on as
 * a position to the Callback set by setCallBack.
 */
package com.obrirel.xss.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrirel.xss.R;
import com.obrirel.xss.model.IndexMenuBean;

import java.util.List;

/**
 * 功能: 首页顶部的Menu
 */
public class IndexMenuAdapter extends BaseAdapter {
    private Context context;

    private Callback mCallBack;

    private List<IndexMenuBean> mMenuBeanList = null;

    public IndexMenuAdapter(Context context, List<IndexMenuBean> dataset) {
        this.context = context;
        this.mMenuBeanList = dataset;
    }

    @Override
    public int getCount() {
        if(mMenuBeanList != null){
            return mMenuBeanList.size();
        }
        return 3;
    }

    @Override
    public Object getItem(int position) {
        return mMenuBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        IndexMenuBean menuBean = mMenuBeanList.get(position);
        final ViewHold holder;
        // A new view is inflated and its child views looked up once. Recycled views carry their
        // ViewHold in the tag, so findViewById is not repeated.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_index_menu, null);
            holder = new ViewHold();
            holder.tv_name = (TextView) convertView.findViewById(R.id.item_index_name);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.item_album);
            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }

        holder.tv_name.setText(menuBean.getTitle());
        // The icon is set as the ImageView background, not as its image source.
        holder.iv_icon.setBackgroundResource(menuBean.getImRes());

        // The listener is replaced on every call because a recycled view may now stand for a
        // different position, which the closure captures. With no callback set, clicks do nothing.
        convertView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onItemClick(position);
                }
            }
        } );

        return convertView;
    }

    public void setCallBack(Callback callBack) {
        this.mCallBack = callBack;
    }

    /**
     * This adapter calls only onItemClick.
     */
    public interface Callback {
        boolean onItemLongClick(int position);

        void onItemClick(int position);
    }

    private static class ViewHold {
        private TextView tv_name;
        private ImageView iv_icon;
    }
}
