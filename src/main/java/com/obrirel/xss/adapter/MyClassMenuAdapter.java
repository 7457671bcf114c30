/*
 * Shows the user's classes as menu rows with a title, an icon and a flag marking the selected
 * class. When a row is clicked, getView reports the position to the Callback and then calls
 * setSelected. setSelected makes that row the only selected one and refreshes so the flag moves.
 * Selection is stored in the beans themselves, so anyone holding the same list sees it too.
 */
package com.obrirel.xss.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrirel.xss.R;
import com.obrirel.xss.model.ClassMenuBean;

import java.util.List;

/**
 * 功能: 班级列表
 */
public class MyClassMenuAdapter extends BaseAdapter {
    private Context context;

    private Callback mCallBack;

    private List<ClassMenuBean> mMenuBeanList = null;

    public MyClassMenuAdapter(Context context, List<ClassMenuBean> dataset) {
        this.context = context;
        this.mMenuBeanList = dataset;
    }

    @Override
    public int getCount() {
        if(mMenuBeanList != null){
            return mMenuBeanList.size();
        }
        return 0;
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
        ClassMenuBean menuBean = mMenuBeanList.get(position);
        final ViewHold holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_class_menu, null);
            holder = new ViewHold();
            holder.tv_name = (TextView) convertView.findViewById(R.id.item_home_name);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.item_album);
            holder.tvFlag = (TextView) convertView.findViewById(R.id.tv_flag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }

        holder.tv_name.setText(menuBean.getTitle());
        holder.iv_icon.setBackgroundResource(menuBean.getImRes());
        // Both branches are needed because a recycled view may still show the flag from the row it
        // held before.
        if(menuBean.isSelected()){
            holder.tvFlag.setVisibility(View.VISIBLE);
        }else{
            holder.tvFlag.setVisibility(View.GONE);
        }

        convertView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection changes on click only when a callback is set, and the callback runs
                // before the flags are updated.
                if (mCallBack != null) {
                    mCallBack.onItemClick(position);
                    setSelected(position);
                }
            }
        } );

        return convertView;
    }

    /**
     * 设置选中
     * @param position
     */
    public void setSelected(int position) {
        if(mMenuBeanList != null && position < mMenuBeanList.size()) {
            for(int i=0; i<mMenuBeanList.size(); i++) {
                if(i == position) {
                    mMenuBeanList.get(i).setSelected(true);
                }else {
                    mMenuBeanList.get(i).setSelected(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setCallBack(Callback callBack) {
        this.mCallBack = callBack;
    }

    public interface Callback {
        boolean onItemLongClick(int position);

        void onItemClick(int position);
    }

    private static class ViewHold {
        private TextView tv_name;
        private ImageView iv_icon;
        private TextView tvFlag;
    }
}
