/*
 * Supplies clock-in dates to an AdapterView as a plain BaseAdapter, one row per ClockOnDateBean
 * showing its date, its weekday and its clock-in count. Rows reuse inflated views through a
 * ViewHold tag, highlight the index stored by setSelection, and report taps to the registered
 * Callback. setDataSource and addDataSource change the data at once and pass the redraw to
 * BackgroundTasks.runOnUiThread.
 */
package com.obrirel.xss.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrirel.xss.R;
import com.obrirel.xss.model.ClockOnDateBean;
import com.obrirel.xss.utils.BackgroundTasks;
import com.obrirel.xss.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class ClockOnDateAdapter extends BaseAdapter {

    private static final String TAG = "ClockOnDateAdapter";

    private Context context;

    private List<ClockOnDateBean> mList = new ArrayList<>();

    private Callback mCallBack;

    /**
     * -1 matches no position, so no row is highlighted until setSelection is called.
     */
    private int mSelected = -1;

    public ClockOnDateAdapter(Context context) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClockOnDateBean bean = mList.get(position);
        ViewHold holder = null;
        // A new row view has its two TextViews looked up once and cached in the tag. A recycled
        // convertView reuses that cached holder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.holder_clock_on_date, null);
            holder = new ViewHold();
            holder.tvDateWeek = convertView.findViewById(R.id.tv_date_week);
            holder.tvClockOnCount = convertView.findViewById(R.id.tv_clock_on_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }
        // Shows the date, a '|' separator, and the weekday that TimeUtil.dateToWeek derives from
        // the same date string.
        holder.tvDateWeek.setText(bean.getClock_in_date() + "|" + TimeUtil.dateToWeek(bean.getClock_in_date()));
        holder.tvClockOnCount.setText(bean.getClock_in_count() + "人已打卡");
        final int finalPosition = position;
        // Both branches set a background because a recycled view may still carry the highlight of
        // the row it showed before.
        if (mSelected == position) {
            holder.tvDateWeek.setBackgroundResource(R.drawable.bg_date_flag_selected);
        } else {
            holder.tvDateWeek.setBackgroundResource(R.drawable.bg_date_flag);
        }

        // The listener is set again on every call so a recycled view reports its current position
        // and bean.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onItemClick(finalPosition, bean);
                }
            }
        });

        return convertView;
    }

    public void setDataSource(List<ClockOnDateBean> mList) {
        // A null list is ignored and the current data stays. Otherwise the caller's list object
        // itself is kept.
        if (mList == null) return;
        this.mList = mList;
        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });

    }

    public void addDataSource(List<ClockOnDateBean> list) {
        if (list == null) return;
        mList.addAll(list);
        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }


    public void clear() {
        mList.clear();
    }

    private static class ViewHold {
        private TextView tvDateWeek;
        private TextView tvClockOnCount;
    }

    /**
     * Only stores the index. The highlight appears the next time rows are drawn, for example after
     * a data setter triggers a redraw.
     */
    public void setSelection(int position) {
        mSelected = position;
    }

    public void setCallBack(Callback callBack) {
        mCallBack = callBack;
    }

    public interface Callback {
        void onItemClick(int position, ClockOnDateBean clockOnDateBean);

        boolean onItemLongClick(int position, ClockOnDateBean clockOnDateBean);
    }
}
