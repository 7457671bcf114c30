/*
 * Runs the student version of the class room screen. It shows the current class's student name,
 * and two menu entries swap one container between a showcase fragment for the current class and a
 * per-student fragment built from the "STU_ID" extra. The class comes from
 * AppUtils.getCurrentClass rather than from the intent. There is no publish button, and the back
 * key always closes the screen.
 */
package com.obrirel.xss.ui.classroom;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrirel.xss.R;
import com.obrirel.xss.adapter.FragmentAdapter;
import com.obrirel.xss.adapter.MyClassMenuAdapter;
import com.obrirel.xss.im.main.ui.XmppActivity;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.ClassMenuBean;
import com.obrirel.xss.model.StudentBean;
import com.obrirel.xss.ui.UIHelper;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class MainClassRoomStuActivity extends XmppActivity {
    private static final String TAG = "MainClassRoomStuActivity";
    @BindView(R.id.tv_bar_title)
    TextView barTitle;
    @BindView(R.id.gv_menu)
    MyGridView gvMenu;
    @BindView(R.id.tv_current)
    TextView tvCurrent;
    private List<ClassMenuBean> mMenuBeanList;
    private MyClassMenuAdapter mMenuAdapter;
    private FragmentAdapter mFragmentAdapter;
    /**
     * Stays 0 when the intent carries no "STU_ID" extra, and that 0 is passed to the student
     * fragment.
     */
    private int mStuId = 0;
    private ClassBean mClassBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_class_room_stu);
        inject(this);

        Intent intent = getIntent();
        mStuId = intent.getIntExtra("STU_ID", 0);

        // Here initView runs before initMenu; neither reads the other's state, so the order is
        // free.
        initView();
        initMenu();
        initFragment();
    }

    private void initView() {
        try {
            barTitle.setText("风采表现");
            // If there is no current class or no student info, a null throws into the catch and
            // tvCurrent keeps its layout text.
            mClassBean = AppUtils.getCurrentClass();

            StudentBean studentBean = mClassBean.getStudent_info();
            tvCurrent.setText("当前学生：" + studentBean.getStu_name());
        } catch (Exception e) {
        }
    }

    private void initMenu() {
        mMenuBeanList = new ArrayList<>();
        ClassMenuBean classMenuBean = new ClassMenuBean();
        classMenuBean.setTitle("课堂风采");
        classMenuBean.setImgUrl("");
        classMenuBean.setImRes(R.mipmap.ic_class_room);
        classMenuBean.setSelected(true);
        mMenuBeanList.add(classMenuBean);

        ClassMenuBean classMenuBean2 = new ClassMenuBean();
        classMenuBean2.setTitle("课堂表现");
        classMenuBean2.setImgUrl("");
        classMenuBean2.setImRes(R.mipmap.ic_class_room_per);
        mMenuBeanList.add(classMenuBean2);

        mMenuAdapter = new MyClassMenuAdapter(getContext(), mMenuBeanList);
        // Unlike the class screen, clicks keep no current index; each click replaces the fragment
        // and pushes a back stack entry.
        mMenuAdapter.setCallBack(new MyClassMenuAdapter.Callback() {
            @Override
            public void onItemClick(int position) {
                try {
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.replace(R.id.main_fragment, mFragmentAdapter.getItem(position));
                    transaction.addToBackStack(null);
                    transaction.commit();
                } catch (Exception e) {
                }
            }

            @Override
            public boolean onItemLongClick(int position) {
                return false;
            }
        });
        gvMenu.setNumColumns(mMenuBeanList.size());
        gvMenu.setAdapter(mMenuAdapter);
    }

    @OnClick({R.id.rl_back,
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
        }
    }

    /**
     * Back finishes the screen before the event also goes to super; other keys get only the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * getCurrentClass is called again here, so the showcase fragment gets whatever class is
     * current at this moment, apart from the mClassBean read in initView.
     */
    private void initFragment() {
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        ClassRoomShowFragment classRoomShowFragment =
                new ClassRoomShowFragment(AppUtils.getCurrentClass());
        mFragmentAdapter.addFragment(classRoomShowFragment);
        // Added second so that index 1 matches the second menu entry.
        mFragmentAdapter.addFragment(new ClassRoomStuShowFragment(mStuId));

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.main_fragment, mFragmentAdapter.getItem(0));
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    protected void onBackendConnected() {
        xmppConnectionService.getNotificationService()
                .setIsInForeground(true);
    }

    @Override
    protected void refreshUiReal() {

    }
}
