/*
 * Lets the user pick a class and a course from two spinners and hands both picks to a listener on
 * OK, whose return value decides whether the dialog closes. The Builder supplies the lists and
 * listeners and is stored on the dialog. onCreateView finds the views, then initView sets the
 * adapters, presets the course and wires the two buttons. The current picks live in mClassBean and
 * mCourseBean, are updated by spinner selection callbacks, and are read when OK is tapped.
 */
package com.obrirel.xss.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obrirel.xss.R;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.CourseBean;

import java.util.List;

public class ClassSelectDialog extends BaseDialog {

    private static final String TAG = ClassSelectDialog.class.getSimpleName();
    private Spinner selClass,selCourse;
    private TextView tvCancel, tvOk;
    /**
     * Set only by the class spinner's selection callback; it stays null until that callback fires
     * or when no class list was given.
     */
    private ClassBean mClassBean;
    /**
     * Preset in initView to the first or the name-matched course, then updated by the course
     * spinner.
     */
    private CourseBean mCourseBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_class_select, container, false);
        // The window is centered and full width here; BaseDialog.onStart later resets the width to
        // the builder width or 90% of the screen.
        this.getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        tvOk = view.findViewById(R.id.tv_ok);
        tvCancel = view.findViewById(R.id.tv_cancel);
        selClass = view.findViewById(R.id.spinner_class);
        selCourse = view.findViewById(R.id.spinner_course);

        initView();
        return view;
    }

    public void initView(){
        if (builder == null) {
            return;
        }

        // The class adapter and its selection listener are installed only when a class list was
        // supplied.
        if (((Builder) builder).mClassBeanList != null){
            MyAdapter adapter = new MyAdapter(getContext(),((Builder) builder).mClassBeanList);
            selClass.setAdapter(adapter);
            selClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mClassBean = (ClassBean) parent.getItemAtPosition(position);
                    Log.d(TAG,"selected class:"+mClassBean.getClass_name());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        if (((Builder) builder).mCourseBeanList != null){
            // The course defaults to index 0, then moves to the first course whose name is a
            // substring of the first class's name. For example, class "Grade 3 Math" with courses
            // ["English", "Math"] selects index 1. The loop breaks on the first match, so earlier
            // entries win.
            int pos = 0;
            if (((Builder) builder).mCourseBeanList.size() > 0){
                mCourseBean = ((Builder) builder).mCourseBeanList.get(0);
            }
            // preselect the course whose name appears in the first class name
            if (((Builder) builder).mClassBeanList != null && ((Builder) builder).mClassBeanList.size() > 0){
                ClassBean tmpClsBean = ((Builder) builder).mClassBeanList.get(0);
                if (tmpClsBean != null){
                    // contains needs a non-null class name and non-null course names, otherwise
                    // this throws.
                    String className = tmpClsBean.getClass_name();
                    for (int i = 0; i < ((Builder) builder).mCourseBeanList.size(); i++){
                        CourseBean courseBean = ((Builder) builder).mCourseBeanList.get(i);
                        if (className.contains(courseBean.getCourse_name())){
                            mCourseBean = courseBean;
                            pos = i;
                            break;
                        }
                    }
                }
            }
            CourseAdapter adapter1 = new CourseAdapter(getContext(),((Builder) builder).mCourseBeanList);
            selCourse.setAdapter(adapter1);
            // Called after setAdapter so that index pos exists; the true argument animates the
            // change to the preselected course.
            selCourse.setSelection(pos,true);
            selCourse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mCourseBean = (CourseBean) parent.getItemAtPosition(position);
                    Log.d(TAG,"selected Course: "+mCourseBean.getCourse_name());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        // The Builder's setOnCancelListener stores into this field, not the base builder's
        // listener, so BaseDialog.getCancelListener does not see it. It runs only on a Cancel tap,
        // not on back press or an outside touch.
        if (((Builder) builder).mOnCancelListener != null){
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    (((Builder) builder).mOnCancelListener).onCancel(getDialog());
                    onDismiss(getDialog());
                }
            });
        }

        if (((Builder) builder).mOnSelectedListener != null){
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read and null-checked again although the enclosing check already required it
                    // to be set.
                    IOnSelectedListener listener = ((Builder) builder).mOnSelectedListener;
                    if (listener != null){
                        // Receives the current picks, either of which may still be null.
                        boolean ret = listener.onClick(mClassBean,mCourseBean);
                        // keep the dialog open when the listener rejects the selection
                        if (!ret){
                            return;
                        }
                    }
                    onDismiss(getDialog());
                }
            });
        }
    }

    /**
     * Spinner adapter over the course list: each row shows the course name, and item ids equal
     * positions.
     */
    public class CourseAdapter extends BaseAdapter{
        private Context mContext;
        private List<CourseBean> mList;

        public CourseAdapter(Context context, List<CourseBean> list) {
            mContext = context;
            mList = list;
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
        public View getView(int position, View v, ViewGroup container) {
            // Inflates a fresh holder_spinner row on every call and fills its name field.
            View view = LayoutInflater.from(mContext).inflate(R.layout.holder_spinner,null);
            if (view != null){
                TextView txtName = (TextView) view.findViewById(R.id.menu_item_name);
                txtName.setText(mList.get(position).getCourse_name());
            }
            return view;
        }
    }
    /**
     * Same adapter shape as CourseAdapter, showing class names instead.
     */
    public class MyAdapter extends BaseAdapter {
        private Context mContext;
        private List<ClassBean> mList;

        public MyAdapter(Context context, List<ClassBean> list) {
            mContext = context;
            mList = list;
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

            View view = LayoutInflater.from(mContext).inflate(R.layout.holder_spinner,null);
            if (view != null){
                TextView txtName = (TextView) view.findViewById(R.id.menu_item_name);
                txtName.setText(mList.get(position).getClass_name());
            }
            return view;
        }
    }

    public static class Builder extends BaseDialog.Builder<Builder> implements IBuildListener<ClassSelectDialog> {
        protected DialogInterface.OnCancelListener mOnCancelListener;
        protected IOnSelectedListener mOnSelectedListener;
        protected List<ClassBean> mClassBeanList;
        protected List<CourseBean> mCourseBeanList;

        @Override
        public ClassSelectDialog build() {
            ClassSelectDialog baseDialog = new ClassSelectDialog();
            baseDialog.builder = this;
            return baseDialog;
        }

        /**
         * Overrides the base setter, so the listener reaches only the Cancel button wired in
         * initView.
         */
        @Override
        public ClassSelectDialog.Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            mOnCancelListener = listener;
            return this;
        }

        public ClassSelectDialog.Builder setOnSelectListener(IOnSelectedListener listener){
            mOnSelectedListener = listener;
            return this;

        }

        /**
         * Sets the inherited width that BaseDialog.onStart prefers over the 90%-of-screen default.
         */
        public ClassSelectDialog.Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public ClassSelectDialog.Builder setClassBeanList(List<ClassBean> list){
            mClassBeanList = list;
            return this;
        }

        public ClassSelectDialog.Builder setCourseBeanList(List<CourseBean> list){
            mCourseBeanList = list;
            return this;
        }
    }

    /**
     * Return true to let the dialog close after OK, or false to keep it open.
     */
    public interface IOnSelectedListener{
        boolean onClick(ClassBean clsBean,CourseBean bean);
    }
}
