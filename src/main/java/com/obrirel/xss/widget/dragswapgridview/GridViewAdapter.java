/*
 * Backs a drag-and-swap grid of student seats, where getView draws each StudentBean with its seat
 * number and name and picks a background from a highlight flag or the position's pair shading. The
 * list given to setData is shared state that swapView and swapColumn reorder in place. Both move
 * the beans and their seat-sort values together, so each slot keeps its sort value, and then
 * report the new list to the ISeatSwapCallback observer. hideView blanks one cell's text during a
 * drag until showHideView clears it. changeColumnBg and resetColumnBg toggle the highlight flag on
 * two list positions out of every eight.
 */
package com.obrirel.xss.widget.dragswapgridview;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obrirel.xss.R;
import com.obrirel.xss.logic.callback.ISeatSwapCallback;
import com.obrirel.xss.model.StudentBean;
import com.obrirel.xss.notification.NotificationCenter;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<StudentBean> mStuList = new ArrayList<>();
    /**
     * Position whose text is drawn blank, or -1 for none; set by hideView and swapView, cleared by
     * showHideView.
     */
    private int hidePosition = -1;

    public GridViewAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // setData may store a null list, which counts as empty here.
        return mStuList == null ? 0 : mStuList.size();
    }

    @Override
    public StudentBean getItem(int pos) {
        return mStuList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        StudentBean studentBean = getItem(pos);
        MyViewHolder holder;
        if (convertView == null) {
            // Inflates only when no recycled view is given; the holder stored as the tag lets
            // reused views skip the findViewById lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.holder_drag_swap, parent, false);
            holder = new MyViewHolder();
            holder.studentName = convertView.findViewById(R.id.student_name);
            holder.studentNo = convertView.findViewById(R.id.student_no);
            holder.llBg = convertView.findViewById(R.id.ll_bg);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        try {
            // The hidden cell keeps its background but shows no name or number.
            if (pos != hidePosition) {
                // A seat number of zero or less shows nothing; a seat number of 5 shows as "5号".
                if (studentBean.getStu_seat_num() > 0) {
                    holder.studentNo.setText(studentBean.getStu_seat_num() + "号");
                } else {
                    holder.studentNo.setText("");
                }
                if (!TextUtils.isEmpty(studentBean.getStu_name())) {
                    holder.studentName.setText(studentBean.getStu_name());
                } else {
                    // With no name the number is cleared too, so an empty seat shows no text at
                    // all.
                    holder.studentName.setText("");
                    holder.studentNo.setText("");
                }
            } else {
                holder.studentName.setText("");
                holder.studentNo.setText("");
            }
            // The highlight flag wins over shading; otherwise positions whose remainder mod 8 is
            // 2, 3, 6 or 7 get the dark drawable, e.g. position 10 (10 % 8 = 2) is dark and
            // position 12 (remainder 4) is light.
            if (studentBean.isBgColor()) {
                holder.llBg.setBackground(ContextCompat.getDrawable(mContext, R.color.orange_primary_dark));
            }else if (pos % 8 == 2 || pos % 8 == 3 || pos % 8 == 6 || pos % 8 == 7) {
                holder.llBg.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_class_room_stu_dark));
            } else {
                holder.llBg.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_class_room_stu));
            }
        } catch (Exception e) {

        }
        // The view's id is set to its current position, replacing any id from the layout, and is
        // set again each time a recycled view is bound.
        convertView.setId(pos);
        return convertView;
    }

    public void setData(List<StudentBean> stuList) {
        // Keeps the caller's list itself rather than a copy, so later swaps and removals change
        // that list.
        this.mStuList = stuList;
        notifyDataSetChanged();
    }

    public void hideView(int pos) {
        hidePosition = pos;
        notifyDataSetChanged();
    }

    public void showHideView() {
        hidePosition = -1;
        notifyDataSetChanged();
    }

    public void removeView(int pos) {
        // Removes from the shared list by index; items after pos shift down by one position.
        mStuList.remove(pos);
        notifyDataSetChanged();
    }

    /**
     * Exchanges the seat-sort values before the list slots, so each slot keeps its sort value;
     * e.g. beans with sorts 3 and 9 at positions 1 and 4 trade places, and position 1 still holds
     * sort 3 while position 4 holds sort 9.
     */
    public void swapView(int startPostion, int endPosition) {
        StudentBean startStu = getItem(startPostion);//获取startPosition位置的Item
        int startSortNum = startStu.getStu_seat_sort();
        StudentBean endStu = getItem(endPosition);
        int endSortNum = endStu.getStu_seat_sort();
        startStu.setStu_seat_sort(endSortNum);
        endStu.setStu_seat_sort(startSortNum);
        mStuList.set(endPosition, startStu);
        mStuList.set(startPostion, endStu);
        // The dragged bean now sits at endPosition, which stays blank until showHideView.
        hidePosition = endPosition;
        // The observer receives the reordered list before the redraw is requested.
        NotificationCenter.INSTANCE.getObserver(ISeatSwapCallback.class).onSeatSwapCompleted(mStuList);
        notifyDataSetChanged();
    }


    /**
     * Caches the three child views of one cell so a recycled view needs no lookups.
     */
    private class MyViewHolder {
        private TextView studentName;
        private TextView studentNo;
        private LinearLayout llBg;
    }

    /**
     * Swaps two whole seat groups: pos1 and pos2 are group codes 0 to 3, each naming two
     * remainders of the seat-sort value mod 8 (0 → 0 and 7, 1 → 6 and 5, 2 → 4 and 3, 3 → 2 and
     * 1); endPos is passed only to the background-cancel observer.
     */
    public void swapColumn(int pos1, int pos2,int startPos ,int endPos) {
        try {
            List<StudentBean> lsSrcStr = new ArrayList<>();
            List<StudentBean> lsDstStr = new ArrayList<>();
            int srcPos1 = 0;
            int srcPos2 = 0;
            int dstPos1 = 0;
            int dstPos2 = 0;
            //获取样本1
            if (pos1 == 0) { //第四组
                srcPos1 = 0;
                srcPos2 = 7;
            }else if (1 == pos1){//第三组
                srcPos1 = 6;
                srcPos2 = 5;
            }else if (2 == pos1){//第二组
                srcPos1 = 4;
                srcPos2 = 3;
            }else if (3 == pos1){//第一组
                srcPos1 = 2;
                srcPos2 = 1;
            }

            //获取样本2
            if (pos2 == 0) { //第四组
                dstPos1 = 0;
                dstPos2 = 7;
            }else if (1 == pos2){//第三组
                dstPos1 = 6;
                dstPos2 = 5;
            }else if (2 == pos2){//第二组
                dstPos1 = 4;
                dstPos2 = 3;
            }else if (3 == pos2){//第一组
                dstPos1 = 2;
                dstPos2 = 1;
            }

            // Both lists gather beans in list order, so the jth student of one group is paired
            // with the jth of the other; the destination group needs at least as many members as
            // the source.
            for (int i = 0; i < mStuList.size(); i++) {
                int sort = mStuList.get(i).getStu_seat_sort();
                if (sort % 8 == srcPos1 || sort % 8 == srcPos2) {
                    lsSrcStr.add(mStuList.get(i));
                }
                if (sort % 8 == dstPos1 || sort % 8 == dstPos2) {
                    lsDstStr.add(mStuList.get(i));
                }
            }

            //两组学生逐个交换位置和排序号
            for (int j = 0; j < lsSrcStr.size(); j++) {
                StudentBean srcItem = lsSrcStr.get(j);
                StudentBean dstItem = lsDstStr.get(j);
                int iStartIndex = -1;
                int iEndIndex = -1;
                // Current indices are found by seat-sort value, which relies on sort values being
                // unique; the scan stops as soon as both indices are found.
                for (int i = 0; i < mStuList.size(); i++) {
                    if (mStuList.get(i).getStu_seat_sort() == srcItem.getStu_seat_sort()) {
                        iStartIndex = i;
                    }
                    if (mStuList.get(i).getStu_seat_sort() == dstItem.getStu_seat_sort()) {
                        iEndIndex = i;
                    }
                    if (iStartIndex > -1 && iEndIndex > -1) {
                        int dst_sort_num = dstItem.getStu_seat_sort();
                        int src_sort_num = srcItem.getStu_seat_sort();
                        // Like swapView, the pair trades sort values and list slots, so each slot
                        // keeps its remainder; e.g. with codes 0 and 3, a bean at sort 8
                        // (remainder 0) and one at sort 2 trade places and sorts.
                        srcItem.setStu_seat_sort(dst_sort_num);
                        dstItem.setStu_seat_sort(src_sort_num);
                        mStuList.set(iStartIndex, dstItem);
                        mStuList.set(iEndIndex, srcItem);
                        break;
                    }
                }
            }
            // Redraws, publishes the new list, then asks the colour observer to clear the
            // highlight at endPos.
            notifyDataSetChanged();
            NotificationCenter.INSTANCE.getObserver(ISeatSwapCallback.class).onSeatSwapCompleted(mStuList);
            Log.d("GridViewAdapter","swapColumn");
            NotificationCenter.INSTANCE.getObserver(ISeatSwapCallback.ISeatChangeColor.class).onSeatCancelBg(endPos);
        } catch (Exception e) {

        }
    }

    /**
     * Flags for highlight every bean whose list index mod 8 falls in the pair chosen by pos (0 →
     * 0,1; 1 → 2,3; 2 → 4,5; 3 → 6,7); unlike swapColumn this uses list position, not seat-sort
     * value. Any other pos leaves both remainders at 0, so only indices 0, 8, 16 and so on are
     * flagged.
     */
    public void changeColumnBg(int pos) {
        try {
            int srcPos1 = 0;
            int srcPos2 = 0;
            Log.d("changeColumnBg===","pos = " + pos);
            if (pos == 0) {
                srcPos1 = 0;
                srcPos2 = 1;
            }else if (1 == pos){
                srcPos1 = 2;
                srcPos2 = 3;
            }else if (2 == pos){
                srcPos1 = 4;
                srcPos2 = 5;
            }else if (3 == pos){
                srcPos1 = 6;
                srcPos2 = 7;
            }
            for (int i = 0; i < mStuList.size(); i++) {
                if (i % 8 == srcPos1 || i % 8 == srcPos2) {
                    mStuList.get(i).setBgColor(true);
                }
            }
            notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    /**
     * Clears the flag set by changeColumnBg with the same index pairing, so the shading chosen in
     * getView shows again.
     */
    public void resetColumnBg(int pos) {
        try {
            int srcPos1 = 0;
            int srcPos2 = 0;
            Log.d("resetColumnBg---","pos = " + pos);
            if (pos == 0) {
                srcPos1 = 0;
                srcPos2 = 1;
            }else if (1 == pos){
                srcPos1 = 2;
                srcPos2 = 3;
            }else if (2 == pos){
                srcPos1 = 4;
                srcPos2 = 5;
            }else if (3 == pos){
                srcPos1 = 6;
                srcPos2 = 7;
            }
            for (int i = 0; i < mStuList.size(); i++) {
                if (i % 8 == srcPos1 || i % 8 == srcPos2) {
                    mStuList.get(i).setBgColor(false);
                }
            }

            notifyDataSetChanged();
        } catch (Exception e) {

        }
    }
}
