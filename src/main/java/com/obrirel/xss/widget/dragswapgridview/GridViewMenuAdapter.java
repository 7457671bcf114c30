/*
 * Backs a draggable row of group labels: getView draws each label and blanks the one at
 * hidePosition during a drag. swapView exchanges two labels in the caller-supplied list. It then
 * tells the ISeatSwapCallback observer which groups moved, as codes from getPos, together with
 * their positions. Those codes run in reverse of the group number, so code 0 is group 4 and code 3
 * is group 1, the same numbering GridViewAdapter.swapColumn takes.
 */
package com.obrirel.xss.widget.dragswapgridview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrirel.xss.R;
import com.obrirel.xss.logic.callback.ISeatSwapCallback;
import com.obrirel.xss.notification.NotificationCenter;

import java.util.List;

public class GridViewMenuAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mMenuList;
	/**
	 * Label position drawn blank, or -1 for none.
	 */
	private int hidePosition = -1;

	public GridViewMenuAdapter(Context context,List<String> menuList) {
		this.mContext = context;
		// The list is held by reference, so swapView and removeView change the caller's list.
		this.mMenuList = menuList;
	}

	@Override
	public int getCount() {
		return mMenuList.size();
	}

	@Override
	public String getItem(int position) {
		return mMenuList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String menuName = getItem(position);
		MyViewHolder holder;
		if (convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.holder_drag_swap_menu, parent, false);
			holder = new MyViewHolder();
			holder.menuName = convertView.findViewById(R.id.menu_item_name);
			convertView.setTag(holder);
		}else{
			holder = (MyViewHolder)convertView.getTag();
		}

		if (position != hidePosition){
			holder.menuName.setText(mMenuList.get(position));
		}else{
			holder.menuName.setText("");
		}
		convertView.setId(position);
		return convertView;
	}

	public void hideView(int pos){
		hidePosition = pos;
		notifyDataSetChanged();
	}
	
	public void showHideView(){
		hidePosition = -1;
		notifyDataSetChanged();
	}
	
	public void removeView(int pos){
		mMenuList.remove(pos);
		notifyDataSetChanged();
	}
	
	/**
	 * Both labels are read before the swap, so getPos reports the groups that were at startPostion
	 * and endPosition.
	 */
	public void swapView(int startPostion,int endPosition){
		String startItem = getItem(startPostion);//获取startPosition位置的Item
		String endItem = getItem(endPosition);

		mMenuList.set(endPosition,startItem);
		mMenuList.set(startPostion,endItem);

		// The dragged label now at endPosition stays blank until showHideView.
		hidePosition = endPosition;

		NotificationCenter.INSTANCE.getObserver(ISeatSwapCallback.class).onSeatSwapStart(getPos(startItem),getPos(endItem),startPostion,endPosition);
		notifyDataSetChanged();
	}

	private class MyViewHolder{
		private TextView menuName;
	}


	/**
	 * Maps a label to its group code, e.g. "第2组" → 2 and "第4组" → 0, while any other label keeps
	 * -1; the second switch passes codes 0 to 3 through unchanged.
	 */
	public int getPos(String item){
		int ret = -1;
		try {
			int  resultID = -1;
			switch (item) {
				case "第1组":
					resultID = 3;
					break;
				case "第2组":
					resultID = 2;
					break;
				case "第3组":
					resultID = 1;
					break;
				case "第4组":
					resultID = 0;
					break;
			}
			switch (resultID) {
				case 0: {
					ret = 0;
					break;
				}

				case 1: {
					ret = 1;
					break;
				}

				case 2: {
					ret = 2;
					break;
				}

				case 3: {
					ret = 3;
					break;
				}
			}
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Same mapping as getPos, applied to the label now at position; a position outside the list
	 * gives -1 because the lookup's exception is caught.
	 */
	public int getRealPos(int position){
		int ret = -1;
		try{
			int  resultID = -1;
			String item = getItem(position);
			switch (item){
				case "第1组":
					resultID = 3;
					break;
				case "第2组":
					resultID = 2;
					break;
				case "第3组":
					resultID = 1;
					break;
				case "第4组":
					resultID = 0;
					break;
			}
			switch(resultID) {
				case 0:
					ret = 0;
					break;
				case 1:
					ret = 1;
					break;
				case 2:
					ret = 2;
					break;
				case 3:
					ret = 3;
					break;
			}
		} catch (Exception e) {
		}
		return ret;
	}
}
