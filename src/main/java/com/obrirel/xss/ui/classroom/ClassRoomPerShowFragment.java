/*
 * Shows a class's seating chart as a grid and lets the user act on single students. initView binds
 * the seat adapter and asks ClassRoomLogic for the seat list. The logic replies through the
 * callback methods here, which fill mStuList with one entry per seat, blank placeholders included.
 * Clicking a student opens a context dialog that leads either to a remark dialog or to a student
 * detail screen. Seat-swap callbacks recolor and swap adapter columns, then ask whether to save
 * the new order. One shared LoadProgressDialog is shown before each request and dismissed by that
 * request's success or failure callback.
 */
package com.obrirel.xss.ui.classroom;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.obrirel.xss.R;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.dialog.ConfirmDialog;
import com.obrirel.xss.dialog.ContextStuDialog;
import com.obrirel.xss.dialog.LoadProgressDialog;
import com.obrirel.xss.dialog.RemarksStuDialog;
import com.obrirel.xss.dialog.TipsFirstDialog;
import com.obrirel.xss.logic.ClassRoomLogic;
import com.obrirel.xss.logic.callback.IClassRoomCallback;
import com.obrirel.xss.logic.callback.ISeatSwapCallback;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.CourseBean;
import com.obrirel.xss.model.StuNewSeat;
import com.obrirel.xss.model.StudentBean;
import com.obrirel.xss.model.XssUserInfo;
import com.obrirel.xss.ui.UIHelper;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.HtmlUtil;
import com.obrirel.xss.utils.PreferenceUtils;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.widget.dragswapgridview.GridViewAdapter;
import com.obrirel.xss.widget.dragswapgridview.GridViewMenuAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClassRoomPerShowFragment extends BaseFragment implements
        ContextStuDialog.OnContextMenuDialogItemClick, ISeatSwapCallback,
        ISeatSwapCallback.ISeatChangeColor, IClassRoomCallback.IRoomStuSeatCallback,
        IClassRoomCallback.IPutNewSeats, IClassRoomCallback.IPutStuRemark {

    @BindView(R.id.drag_grid_view)
    GridView gridView;

    @BindView(R.id.drag_gv_menu)
    GridView gridViewMenu;

    @BindView(R.id.tv_class_course)
    TextView tvClassCourse;

    private View mRootView;
    private static final String TAG = ClassRoomPerShowFragment.class.getSimpleName();
    private ClassRoomLogic mClassRoomLogic;
    private LoadProgressDialog loadProgressDialog;
    /**
     * Padded, reversed seat list given to the adapter; it is cleared and refilled on each
     * successful load.
     */
    private List<StudentBean> mStuList = new ArrayList<>();
    private GridViewAdapter mStuSeatAdapter;
    /**
     * Last clicked non-blank student, read later by the context-menu and remark callbacks.
     */
    private StudentBean mStudentBean;
    /**
     * Tags the context dialog so onContextMenuDialogItemClick ignores results carrying other
     * codes.
     */
    private static final int REQUEST_CODE_CTRL = 256;
    private boolean mIsSwap = false;
    private ClassBean mClassBeanOnLine;
    private CourseBean mCourseBeanOnLine;
    private RemarksStuDialog remarksStuDialog;

    public ClassRoomPerShowFragment() {
    }

    /**
     * initView dereferences mClassBeanOnLine, so it must be supplied here; with the no-arg
     * constructor it stays null and initView ends in its catch block.
     */
    public ClassRoomPerShowFragment(ClassBean classBean, CourseBean mCourseBeanOnLine) {
        this.mClassBeanOnLine = classBean;
        this.mCourseBeanOnLine = mCourseBeanOnLine;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_main_class_room, container, false);
        ButterKnife.bind(this, mRootView);
        initView();
        return mRootView;
    }

    private void initView() {
        try {
            mClassRoomLogic = getLogic(ClassRoomLogic.class);
            loadProgressDialog = new LoadProgressDialog(getContext(), "加载中...", false);
            // The tips dialog shows until the user stores false under "class_seat_tips"; the
            // default is true.
            if (PreferenceUtils.getBoolean("class_seat_tips", true)) {
                showTipsDialog();
            }
            mStuSeatAdapter = new GridViewAdapter(getContext());
            gridView.setAdapter(mStuSeatAdapter);
            XssUserInfo user = AppUtils.getCurrentUser();
            // Long clicks on the seat grid are enabled only when the current user's id equals the
            // class creator id.
            if (mClassBeanOnLine.getCreator_id() == user.getId()) {
                gridView.setLongClickable(true);
            } else {
                gridView.setLongClickable(false);
            }
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Blank placeholder seats are ignored, so only real students open the context
                    // dialog.
                    mStudentBean = (StudentBean) adapterView.getItemAtPosition(i);
                    if (mStudentBean != null && !mStudentBean.isBlank()) {
                        onSelectCtrl();
                    }
                }
            });
            // Group labels are added from 4 down to 1 to match the reversed seat order, in which
            // the highest seat comes first.
            List<String> list = new ArrayList<>();
            list.add("第4组");
            list.add("第3组");
            list.add("第2组");
            list.add("第1组");
            GridViewMenuAdapter gridViewMenuAdapter = new GridViewMenuAdapter(getContext(), list);
            gridViewMenu.setAdapter(gridViewMenuAdapter);
            if (mClassBeanOnLine.getCreator_id() == user.getId()) {
                gridViewMenu.setLongClickable(true);
            } else {
                gridViewMenu.setLongClickable(false);
            }
            // The title is set only when both class and course are present.
            if (mClassBeanOnLine != null && mCourseBeanOnLine != null) {
                String classTitle = mClassBeanOnLine.getClass_name() + "   " + mCourseBeanOnLine.getCourse_name();
                tvClassCourse.setText(classTitle);
            }

            if (mClassBeanOnLine != null) {
                // The loader stays up until onRoomStuSeatSuccess or onRoomStuSeatFail dismisses
                // it.
                loadProgressDialog.show();
                mClassRoomLogic.getRoomStuSeatList(mClassBeanOnLine.getClass_id());
            }
        } catch (Exception e) {
            loadProgressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    @Override
    public void onContextMenuDialogItemClick(int dialogCode, int selectedIndex, ContextStuDialog.Item item) {
        // Index 0 is the first item added in onSelectCtrl (the remark entry); any other index
        // opens the detail screen for mStudentBean.
        if (dialogCode == REQUEST_CODE_CTRL) {
            try {
                if (selectedIndex == 0) {
                    onRemarkStu();
                } else {
                    if (mStudentBean != null) {
                        UIHelper.startClassRoomStuShowActivity(getContext(), mStudentBean.getId());
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onRoomStuSeatSuccess(List<StudentBean> result) {
        try {
            int maxSeatSort = 0;
            // An empty result hides the group menu and shows a message instead of a grid.
            if (result.size() <= 0) {
                loadProgressDialog.dismiss();
                ToastHelper.toastShortMessage("暂无班级座位表");
                gridViewMenu.setVisibility(View.GONE);
                return;
            }
            // For example, a highest seat sort of 13 gives 13 + (8 - 5) = 16 seats; 16 gives 16 +
            // (8 - 0) = 24, because a multiple of 8 still gains a whole row.
            maxSeatSort = getMaxSeatSort(result);
            // pad the seat count up to the next full row of 8
            int totalStuNum = (maxSeatSort + ((8 - maxSeatSort % 8)));
            mStuList.clear();
            // Index i maps to seat sort i + 1, so seats are built 1..totalStuNum, and any gap
            // becomes a blank entry.
            for (int i = 0; i < totalStuNum; i++) {
                mStuList.add(getStuSeat(i, result));
            }
            // After reversal the highest seat is at adapter position 0; with 16 seats, seat 16
            // comes first and seat 1 last.
            Collections.reverse(mStuList);
            mStuSeatAdapter.setData(mStuList);
            loadProgressDialog.dismiss();
        } catch (Exception e) {
            loadProgressDialog.dismiss();
        }
    }

    /**
     * Linear search for the student whose stu_seat_sort is i + 1; if two share a sort, the first
     * in result wins. If none matches, it returns a blank placeholder with id -1 and seat sort and
     * number i + 1.
     */
    private StudentBean getStuSeat(int i, List<StudentBean> result) {
        StudentBean targetBean = null;
        for (StudentBean bean : result) {
            if (bean.getStu_seat_sort() == i + 1) {
                targetBean = bean;
                break;
            }
        }
        if (targetBean == null) {
            targetBean = new StudentBean(-1, "", "", i + 1);
            targetBean.setStu_seat_num(i + 1);
            targetBean.setBlank(true);
        }
        return targetBean;
    }

    /**
     * Returns the largest stu_seat_sort, or 0 if every sort is 0 or below; any exception while
     * scanning returns 56.
     */
    private int getMaxSeatSort(List<StudentBean> result) {
        int maxSeatSort = 0;
        try {
            for (StudentBean bean : result) {
                if (bean.getStu_seat_sort() > maxSeatSort) {
                    maxSeatSort = bean.getStu_seat_sort();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 7 * 8;
        }
        return maxSeatSort;
    }

    @Override
    public void onRoomStuSeatFail(String errorMessage) {
        loadProgressDialog.dismiss();
        ToastHelper.toastShortMessage(errorMessage);
    }


    @Override
    public void onSeatSwapStart(int startGroup, int endGroup, int startPos, int endPos) {
        try {
            if (mStuSeatAdapter != null) {
                // Any exception from the swap is swallowed, so a failed swap leaves the grid as it
                // was.
                mStuSeatAdapter.swapColumn(startGroup, endGroup, startPos, endPos);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onSeatSwapCompleted(final List<StudentBean> stuList) {
        mIsSwap = true;
        final ConfirmDialog confirmDialog = new ConfirmDialog.Builder()
                .setTitle("提示")
                .setMessage("是否保存调座位？")
                .setPositiveText("是")
                .setNegativeText("否").setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
                    @Override
                    public void onPositiveButtonClicked(int which) {
                        loadProgressDialog.setMessage("保存中...");
                        loadProgressDialog.show();
                        // Only non-blank seats are sent, each as a (student id, seat sort) pair
                        // serialized to a JSON array.
                        List<StuNewSeat> list = new ArrayList<>();
                        for (StudentBean bean : stuList) {
                            if (!bean.isBlank()) {
                                list.add(new StuNewSeat(bean.getId(), bean.getStu_seat_sort()));
                            }
                        }
                        String json = new Gson().toJson(list);
                        // onPutNewSeatsSuccess or onPutNewSeatsFailed later dismisses the loader
                        // shown above.
                        mClassRoomLogic.putNewSeats(mClassBeanOnLine.getClass_id(), json);
                    }

                    @Override
                    public void onNegativeButtonClicked(final int which) {
                        // Declining only shows a message; the grid keeps the swapped order on
                        // screen.
                        ToastHelper.toastShortMessage("调整的座位将不会被保存!");
                    }
                }).build();
        confirmDialog.show(this);
    }

    @Override
    public void onSeatChangeBg(int orgPos) {
        try {
            if (mStuSeatAdapter != null) {
                mStuSeatAdapter.changeColumnBg(orgPos);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onSeatCancelBg(int orgPos) {
        try {
            if (mStuSeatAdapter != null) {
                mStuSeatAdapter.resetColumnBg(orgPos);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPutNewSeatsSuccess(String result) {
        ToastHelper.toastShortMessage(result);
        loadProgressDialog.dismiss();
    }

    @Override
    public void onPutNewSeatsFailed(String error) {
        ToastHelper.toastShortMessage(error);
        loadProgressDialog.dismiss();
    }

    private void onRemarkStu() {
        RemarksStuDialog.Builder builder = new RemarksStuDialog.Builder()
                .setTitle("学生表现")
                .setLimitNum(300)
                .setPositiveButton("确定", new RemarksStuDialog.RemarkListener() {
                    @Override
                    public boolean onClick(int rateType, int rateScore, String remark) {
                        loadProgressDialog.setMessage("保存中...");
                        loadProgressDialog.show();
                        // Sends the remark for the student selected in the grid. remarksStuDialog
                        // is dismissed only in onPutStuRemarkSuccess, not here.
                        mClassRoomLogic.putStuRemark(mClassBeanOnLine.getClass_id(), mCourseBeanOnLine.getId(), mStudentBean.getId(), rateType, rateScore, remark);
                        return false;
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.cancel();
                    }
                });
        remarksStuDialog = builder.build();
        showDialog(remarksStuDialog);
    }

    @Override
    public void onPutStuRemarkSuccess(String result) {
        ToastHelper.toastShortMessage(result);
        loadProgressDialog.dismiss();
        remarksStuDialog.dismiss();
    }

    @Override
    public void onPutStuRemarkFailed(String error) {
        ToastHelper.toastShortMessage(error);
        loadProgressDialog.dismiss();
    }

    private void onSelectCtrl() {
        // HTML in the formatted student_info string is rendered through HtmlUtil and then
        // flattened to plain text for the dialog.
        String studentInfo = getString(R.string.student_info, mStudentBean.getStu_name(), mStudentBean.getStu_sex(), mStudentBean.getStu_phone(), mStudentBean.getOrg_class());
        ContextStuDialog.Builder builder = new ContextStuDialog.Builder()
                .setStuInfo(HtmlUtil.fromHtml(studentInfo).toString())
                .setTitle("学生表现")
                .setRequestCode(REQUEST_CODE_CTRL)
                .addItem("评价学生表现")
                .addItem("查看学生表现")
                .setCancelable(true);
        ContextStuDialog contextStuDialog = builder.build();
        contextStuDialog.show(this);
    }

    private void showTipsDialog() {
        final TipsFirstDialog.Builder builder = new TipsFirstDialog.Builder()
                .setTitle("班级座位操作提示")
                .setNegativeButton("下次还提示", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // A which of 1 keeps the tips on and 0 turns them off; any other value
                        // leaves the preference unchanged.
                        if (which == 1) {
                            PreferenceUtils.setBoolean("class_seat_tips", true);
                        } else if (which == 0) {
                            PreferenceUtils.setBoolean("class_seat_tips", false);
                        }
                        dialogInterface.cancel();
                    }
                });
        showDialog(builder.build());
    }
}
