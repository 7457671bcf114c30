/*
 * Fills one list row with a student remark. setData looks up the course name in a course list read
 * from preferences, formats the creation time, shows two display-only star ratings with text
 * labels, and decides whether the delete control appears. build inflates the row layout, and the
 * constructor binds the annotated views through ButterKnife, so the views exist before setData
 * runs. The bean kept in mRoomStuBean is the one the delete click later posts to the
 * IDelRemarkCallback observer, so each setData call replaces what a click will delete.
 */
package com.obrirel.xss.ui.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrirel.xss.R;
import com.obrirel.xss.logic.callback.IClassRoomCallback;
import com.obrirel.xss.model.CourseBean;
import com.obrirel.xss.model.RoomStuBean;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.PreferenceUtils;
import com.obrirel.xss.utils.TimeUtil;
import com.obrirel.xss.widget.StarView;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.Date;
import java.util.List;

public class RoomStuHolder extends PullToLoadViewHolder {

    @BindView(R.id.sv_skbx)
    StarView starViewSkbx;
    @BindView(R.id.tv_skbx)
    TextView tvSkbxLevel;
    @BindView(R.id.sv_xxtd)
    StarView starViewXxtd;
    @BindView(R.id.tv_xxtd)
    TextView tvXxtdLevel;
    @BindView(R.id.tv_course)
    TextView tvCourse;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_nick_name)
    TextView tvWho;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.rl_delete)
    RelativeLayout rlDelete;

    private Context mContext;
    /**
     * Set by setData and read by the delete listener at click time. A recycled row therefore posts
     * whatever bean it was most recently bound to.
     */
    private RoomStuBean mRoomStuBean;

    public RoomStuHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        // Fills every @BindView field from itemView. setData uses these views, so binding has to
        // happen here, before any data arrives.
        ButterKnife.bind(this, itemView);
    }

    public static RoomStuHolder build(ViewGroup parent) {
        // inflate is inherited from PullToLoadViewHolder and creates the row view from
        // holder_room_stu.
        View rootView = inflate(parent, R.layout.holder_room_stu);
        RoomStuHolder holder = new RoomStuHolder(rootView);
        return holder;
    }


    public void setData(final RoomStuBean roomStuBean) {
        try {
            mRoomStuBean = roomStuBean;
            String courseName = "";
            // The list is read from preferences under ALL_COURSE_LIST on every bind. If it is null
            // or holds no matching id, courseName stays empty and the course line ends with blank
            // spacing.
            List<CourseBean> courseBeans = PreferenceUtils.getListData("ALL_COURSE_LIST"
                    , CourseBean.class);
            if (courseBeans != null) {
                for (CourseBean temp : courseBeans) {
                    // The first course whose id equals the remark's course_id wins, and break
                    // skips any later duplicates.
                    if (temp.getId() == roomStuBean.getCourse_id()) {
                        courseName = temp.getCourse_name();
                        break;
                    }
                }
            }
            // create_time is multiplied by 1000L, so the product is computed as a long and cannot
            // overflow an int. For example, 1,700,000,000 becomes 1,700,000,000,000 before it
            // reaches getTitleTime and new Date.
            tvCourse.setText(TimeUtil.getTitleTime(mRoomStuBean.getCreate_time() * 1000L) + "   " + TimeUtil.getWeekOfDate(new Date(mRoomStuBean.getCreate_time() * 1000L)) + "   " + courseName);
            tvContent.setText(mRoomStuBean.getRemark());
            tvWho.setText(mRoomStuBean.getStu_name());
            // Here getTimeShowString receives the raw create_time, without the 1000 multiplier
            // used on the course line.
            tvDate.setText(TimeUtil.getTimeShowString(mRoomStuBean.getCreate_time(), false));
            // Selection is switched off on every bind, so the stars stay display-only however a
            // recycled row was configured before.
            starViewSkbx.setCanSelected(false);
            starViewSkbx.setIsHide(true);
            starViewSkbx.setLevel(mRoomStuBean.getStar_on_course());
            // Only levels 1 to 5 have a label. Any other value clears the text, so a recycled row
            // shows no label.
            switch (mRoomStuBean.getStar_on_course()){
                case 1: tvSkbxLevel.setText("较差");break;
                case 2: tvSkbxLevel.setText("差");break;
                case 3: tvSkbxLevel.setText("正常");break;
                case 4: tvSkbxLevel.setText("好");break;
                case 5: tvSkbxLevel.setText("非常好");break;
                default: tvSkbxLevel.setText("");break;
            }
            starViewXxtd.setCanSelected(false);
            starViewXxtd.setIsHide(true);
            // These are the same steps as for the lesson rating above, applied to star_on_study
            // and its own label view.
            starViewXxtd.setLevel(mRoomStuBean.getStar_on_study());
            switch (mRoomStuBean.getStar_on_study()){
                case 1: tvXxtdLevel.setText("较差");break;
                case 2: tvXxtdLevel.setText("差");break;
                case 3: tvXxtdLevel.setText("正常");break;
                case 4: tvXxtdLevel.setText("好");break;
                case 5: tvXxtdLevel.setText("非常好");break;
                default: tvXxtdLevel.setText("");break;
            }

            // The delete action is shown only to the remark's teacher when the current user type is 1
            if (AppUtils.getCurrentClass().getUser_id() == mRoomStuBean.getTeacher_id() && 1 == AppUtils.getCurrentClass().getUser_type()) {
                rlDelete.setVisibility(View.VISIBLE);
                // Each bind that shows the control installs a new listener in place of the
                // previous one.
                rlDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole bean goes to the observer that NotificationCenter returns for
                        // IDelRemarkCallback. The holder itself removes nothing from its list.
                        NotificationCenter.INSTANCE.getObserver(IClassRoomCallback.IDelRemarkCallback.class).onPostDelRemark(mRoomStuBean);
                    }
                });
            } else
                rlDelete.setVisibility(View.GONE);

        } catch (Exception e) {
            // An exception, for example from a null bean, ends the bind at that step. Views not
            // yet reached keep their earlier contents, and the trace is printed.
            e.printStackTrace();
        }
    }


}
