/*
 * Runs a class room screen for one class with two tabs, a showcase and a performance view, plus a
 * button that starts publishing photos or a camera capture. The class and course arrive as intent
 * extras, and initFragment passes them into both fragments. A grid of two menu entries swaps those
 * fragments in one container. mCurrentFragmentPos is written by the menu callback and the page
 * listener and read by onKeyDown to route the back key. Publishing runs a permission request, then
 * a choice dialog, then either a camera activity or the Matisse picker; the picker's result
 * returns through onActivityResult and opens the publish screen with the chosen paths.
 */
package com.obrirel.xss.ui.classroom;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.obrirel.xss.R;
import com.obrirel.xss.adapter.FragmentAdapter;
import com.obrirel.xss.adapter.MyClassMenuAdapter;
import com.obrirel.xss.dialog.LoadProgressDialog;
import com.obrirel.xss.dialog.MomentsDialog;
import com.obrirel.xss.dialog.TipsFirstDialog;
import com.obrirel.xss.im.main.ui.XmppActivity;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.ClassMenuBean;
import com.obrirel.xss.model.CourseBean;
import com.obrirel.xss.ui.UIHelper;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.DimensionUtil;
import com.obrirel.xss.utils.PreferenceUtils;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.widget.MyGridView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * The class-change callback lets a switch of the current class be pushed into the already built
 * showcase fragment.
 */
public class MainClassRoomActivity extends XmppActivity implements IClassCallback.IClassChangeCallback {
    private static final String TAG = "MainClassRoomActivity";
    @BindView(R.id.tv_bar_title)
    TextView barTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.gv_menu)
    MyGridView gvMenu;
    @BindView(R.id.tv_current)
    TextView tvCurrent;
    private FragmentAdapter mFragmentAdapter;
    /**
     * 0 means the showcase fragment fills the container and 1 means the performance fragment;
     * onKeyDown relies on this value matching what is actually shown.
     */
    private int mCurrentFragmentPos = 0;
    private List<ClassMenuBean> mMenuBeanList;
    private MyClassMenuAdapter mMenuAdapter;
    private ClassRoomPerShowFragment mClassRoomPerShowFragment;
    private ClassRoomShowFragment mClassRoomShowFragment;
    /**
     * Read from the "class_info" extra and replaced in onClassChange; if the extra is absent it is
     * null, and initView's label line throws into its catch.
     */
    private ClassBean mClassBeanOnLine;
    private CourseBean mCourseBeanOnLine;
    private LoadProgressDialog loadProgressDialog;

    /**
     * Keeps the menu highlight and the publish button in step with a pager position; any position
     * other than 0 or 1 changes nothing.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                mCurrentFragmentPos = position;
                mMenuAdapter.setSelected(0);
                tvRight.setVisibility(View.VISIBLE);
            } else if (position == 1) {
                mCurrentFragmentPos = position;
                mMenuAdapter.setSelected(1);
                tvRight.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_class_room);
        inject(this);

        Intent intent = getIntent();
        mClassBeanOnLine = (ClassBean) intent.getSerializableExtra("class_info");
        mCourseBeanOnLine = (CourseBean) intent.getSerializableExtra("course_info");

        loadProgressDialog = new LoadProgressDialog(getContext(), "加载中...", false);

        // The menu callback reads mFragmentAdapter only when an entry is clicked, so creating the
        // adapter later in initFragment is enough.
        initMenu();
        initView();
        initFragment();
    }

    /**
     * The list order fixes the indices 0 and 1 that the click callback hands to
     * mFragmentAdapter.getItem, so it must match the order in which initFragment adds the
     * fragments.
     */
    private void initMenu() {
        mMenuBeanList = new ArrayList<>();
        ClassMenuBean classMenuBean = new ClassMenuBean();
        classMenuBean.setTitle("课堂风采");
        classMenuBean.setImgUrl("");
        classMenuBean.setImRes(R.mipmap.ic_class_room);
        // Only the first entry starts selected, matching the showcase fragment that initFragment
        // puts in the container first.
        classMenuBean.setSelected(true);
        mMenuBeanList.add(classMenuBean);

        ClassMenuBean classMenuBean2 = new ClassMenuBean();
        classMenuBean2.setTitle("课堂表现");
        classMenuBean2.setImgUrl("");
        classMenuBean2.setImRes(R.mipmap.ic_class_room_per);
        mMenuBeanList.add(classMenuBean2);

        mMenuAdapter = new MyClassMenuAdapter(getContext(), mMenuBeanList);
        mMenuAdapter.setCallBack(new MyClassMenuAdapter.Callback() {
            @Override
            public void onItemClick(int position) {
                try {
                    mCurrentFragmentPos = position;
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    // Each click replaces the container contents and pushes a back stack entry, so
                    // clicking the same entry twice still adds a second entry.
                    transaction.replace(R.id.main_fragment, mFragmentAdapter.getItem(position));
                    transaction.addToBackStack(null);
                    transaction.commit();

                    // The publish button is shown only while the showcase tab, index 0, is active.
                    if (position == 0) {
                        tvRight.setVisibility(View.VISIBLE);
                    } else {
                        tvRight.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public boolean onItemLongClick(int position) {
                return false;
            }
        });
        // One column per entry places both entries in a single row.
        gvMenu.setNumColumns(mMenuBeanList.size());
        gvMenu.setAdapter(mMenuAdapter);
    }

    private void initView() {
        try {
            barTitle.setText("风采表现");
            tvRight.setText("发布+");
            tvRight.setVisibility(View.VISIBLE);

            try {
                // The key defaults to true, so the tips dialog appears on every launch until the
                // user's choice stores false.
                boolean isShowTips = PreferenceUtils.getBoolean("class_seat_tips", true);
                if (isShowTips) {
                    showTipsDialog();
                }
            } catch (Exception e) {
                loadProgressDialog.dismiss();
            }

            // A null class makes getClass_name throw; the outer catch then leaves the title and
            // button text already set above.
            tvCurrent.setText("当前班级：" + mClassBeanOnLine.getClass_name());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both fragments are built once, and the adapter keeps those instances, so later menu switches
     * reuse them instead of recreating them.
     */
    private void initFragment() {
        mClassRoomShowFragment = new ClassRoomShowFragment(mClassBeanOnLine);
        mClassRoomPerShowFragment = new ClassRoomPerShowFragment(mClassBeanOnLine, mCourseBeanOnLine);

        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        mFragmentAdapter.addFragment(mClassRoomShowFragment);
        mFragmentAdapter.addFragment(mClassRoomPerShowFragment);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.main_fragment, mFragmentAdapter.getItem(0));
        // The first fragment is also pushed onto the back stack, like every later switch.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * For back with the showcase shown, the key goes to that fragment; the cast holds because
     * index 0 is the ClassRoomShowFragment added first. Any other tab closes the screen. Every key
     * returns false, and super.onKeyDown is not called.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCurrentFragmentPos == 0) {
                ClassRoomShowFragment fragment = (ClassRoomShowFragment) mFragmentAdapter.getItem(mCurrentFragmentPos);
                fragment.onKeyDownChild(keyCode, event);
            } else {
                finish();
            }
        }
        return false;
    }

    /**
     * Switching class opens the class list and closes this screen. Back closes it. Publish stops
     * all video players before asking for permissions.
     */
    @OnClick({R.id.rl_back,
            R.id.tv_right,
            R.id.ll_switch_current})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_switch_current:
                UIHelper.startMyAllClassStuActivity(this);
                finish();
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_right:
                GSYVideoManager.releaseAllVideos();
                checkRxPermissions();
                break;
        }
    }

    @Override
    protected void onBackendConnected() {
        xmppConnectionService.getNotificationService()
                .setIsInForeground(true);
    }

    @Override
    protected void refreshUiReal() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick under REQUEST_CODE_CHOOSE with non-null data goes on; the picked
        // file paths and the class go to the publish screen with 0 as the last argument.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {

            if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
                if (data != null) {
                    try {
                        List<String> strList = Matisse.obtainPathResult(data);
                        UIHelper.startPublishShowFragment(this, mClassBeanOnLine, strList, 0);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * mClassBeanOnLine is replaced even when AppUtils returns null. A non-null class is pushed
     * only to the showcase fragment, so the performance fragment keeps the class it was built
     * with; a null class shows a failure toast.
     */
    @Override
    public void onClassChange() {
        try {
            ClassBean classBean = AppUtils.getCurrentClass();
            mClassBeanOnLine = classBean;
            if (classBean != null) {
                if (mClassRoomPerShowFragment != null && mClassRoomShowFragment != null) {
                    mClassRoomShowFragment.updateOnClass(mClassBeanOnLine);
                }
            } else {
                ToastHelper.toastShortMessage("切换失败");
            }
        } catch (Exception e) {
        }
    }

    /**
     * A which value other than 0 or 1 leaves the preference as it was; the dialog is cancelled in
     * every case.
     */
    private void showTipsDialog() {
        showXssDialog(new TipsFirstDialog.Builder().setTitle("班级座位操作提示")
                .setNegativeButton("下次还提示", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 1 keeps the tip for next time, 0 turns it off
                        if (which == 1) {
                            PreferenceUtils.setBoolean("class_seat_tips", true);
                        } else if (which == 0) {
                            PreferenceUtils.setBoolean("class_seat_tips", false);
                        }
                        dialog.cancel();
                    }
                }).build());
    }

    /**
     * Links forResult in showSelectDialog to the check in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE = 0x100;

    @SuppressLint("CheckResult")
    private void checkRxPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // requestEachCombined emits one combined result for the four permissions, so the choice
        // dialog opens only when all four are granted; both denial branches show the same toast.
        rxPermissions.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(permission -> {
                    if (permission.granted) {
                        showSelectDialog();
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        ToastHelper.toastLongMessage("功能无法使用，请设置相关权限！");
                    } else {
                        ToastHelper.toastLongMessage("功能无法使用，请设置相关权限！");
                    }
                });
    }

    /**
     * The dialog spans the screen width. Choice 0 opens FlowCameraActivity with the class and
     * TYPE_CAPTURE set to 259. Choice 1 opens the Matisse picker for up to nine images in
     * portrait, returning under REQUEST_CODE_CHOOSE.
     */
    private void showSelectDialog() {
        MomentsDialog dialog = new MomentsDialog.Builder().setSelectListener
                (new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Intent intent = new Intent(MainClassRoomActivity.this, FlowCameraActivity.class);
                            intent.putExtra("class_info", mClassBeanOnLine);
                            intent.putExtra("TYPE_CAPTURE", 259);
                            startActivity(intent);
                        } else if (which == 1) {
                            Matisse.from(MainClassRoomActivity.this)
                                    .choose(MimeType.ofImage(), false)
                                    .countable(true)
                                    .capture(false)
                                    .captureStrategy(
                                            new CaptureStrategy(true, "com.obrirel.xss.files", "xss"))
                                    .maxSelectable(9)
                                    .gridExpectedSize(
                                            getResources()
                                                    .getDimensionPixelSize(R.dimen.grid_expected_size))
                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                    .thumbnailScale(0.85f)
                                    .imageEngine(new GlideEngine())
                                    .setOnSelectedListener((uriList, pathList) -> {
                                        // The selection listener only logs the paths; the result
                                        // itself is handled in onActivityResult.
                                        Log.e("onSelected", "onSelected: pathList=" + pathList);
                                    })
                                    .showSingleMediaType(true)
                                    .autoHideToolbarOnSingleTap(true)
                                    .forResult(REQUEST_CODE_CHOOSE);
                        }
                    }
                }).setWidth(DimensionUtil.getScreenWidth(getContext())).build();
        showXssDialog(dialog);
    }
}
