/*
 * Shows a centred, full-width dialog with two spinners, one listing ClassBeans by class name and
 * one listing StudentBeans by student name. It is filled from a shared Builder when its view is
 * created. Each spinner selection is stored in a field. The OK label hands both stored selections
 * to the caller's IOnSelectedListener, whose boolean return decides whether the dialog goes on to
 * onDismiss. The Cancel label calls the cancel listener and then onDismiss.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.obrirel.xss.R;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.StudentBean;

import java.util.List;

public class RelationDialog extends BaseDialog {
    private static final String TAG = RelationDialog.class.getSimpleName();

    private Spinner selClass;
    private Spinner selRelation;
    private ClassBean mClassBean;
    private StudentBean mStudentBean;
    private TextView tvOk;
    private TextView tvCancel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_relation_select, container, false);
        // With a transparent window background, only the inflated layout's own drawing shows.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);

        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setGravity(Gravity.CENTER);  //可以设置显示的位置
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);  //添加动画
        // The window spans the screen width, and its height follows the content.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        tvOk = view.findViewById(R.id.tv_ok);
        tvCancel = view.findViewById(R.id.tv_cancel);
        selClass = view.findViewById(R.id.spinner_class);
        selRelation = view.findViewById(R.id.spinner_relation);

        initView();
        return view;
    }

    /**
     * Each list and listener on the builder is optional. A missing list leaves its spinner without
     * an adapter and its selection null. A missing listener leaves its label with no click
     * handler, so tapping it does nothing. With no builder, nothing is wired.
     */
    public void initView() {
        if (builder == null) {
            return;
        }

        // The cast is needed because the inherited builder field has the base builder type.
        // build() stores a RelationDialog.Builder there.
        if (((RelationDialog.Builder) builder).mClassBeanList != null) {
            RelationDialog.MyAdapter adapter = new RelationDialog.MyAdapter(getContext(), ((RelationDialog.Builder) builder).mClassBeanList);
            selClass.setAdapter(adapter);
            selClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
                    // Kept for the OK handler. It stays null until the spinner reports a
                    // selection.
                    mClassBean = (ClassBean) arg0.getItemAtPosition(position);
                    Log.d(TAG, "selected class:" + mClassBean.getClass_name());
                }

                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }

        if (((RelationDialog.Builder) builder).mStudentBeanList != null) {
            RelationDialog.StudentAdapter adapterStudent = new RelationDialog.StudentAdapter(getContext(), ((RelationDialog.Builder) builder).mStudentBeanList);
            selRelation.setAdapter(adapterStudent);
            selRelation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
                    // Kept for the OK handler in the same way as the class selection.
                    mStudentBean = (StudentBean) arg0.getItemAtPosition(position);
                    Log.d(TAG, "selected Course: " + mStudentBean.getStu_name());
                }

                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }

        if (((RelationDialog.Builder) builder).mOnCancelListener != null) {
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((RelationDialog.Builder) builder).mOnCancelListener.onCancel(getDialog());
                    // After the cancel listener runs, the dialog is handed to onDismiss, the same
                    // way OK ends it.
                    onDismiss(getDialog());
                }
            });
        }

        if (((RelationDialog.Builder) builder).mOnSelectedListener != null) {
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read from the builder at click time, so a later setOnSelectListener on the
                    // same builder takes effect. If that call cleared it to null, the check below
                    // falls through to onDismiss.
                    IOnSelectedListener listener = ((RelationDialog.Builder) builder).mOnSelectedListener;
                    // A false return keeps the dialog open, for example when the caller rejects a
                    // null selection.
                    if (listener != null && !listener.onClick(mClassBean, mStudentBean)) {
                        return;
                    }
                    onDismiss(getDialog());
                }
            });
        }
    }

    /**
     * Receives the current class and student selections, either of which may be null. Return true
     * to let the dialog proceed to onDismiss, false to keep it.
     */
    public interface IOnSelectedListener {
        boolean onClick(ClassBean bean, StudentBean studentBean);
    }

    /**
     * BaseAdapter's default dropdown view calls getView, so the popup rows use the same
     * holder_spinner layout.
     */
    public class StudentAdapter extends BaseAdapter {
        private List<StudentBean> mList;
        private Context mContext;

        public StudentAdapter(Context context, List<StudentBean> list) {
            mContext = context;
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are simply positions.
            return i;
        }

        @Override
        public View getView(int i, View v, ViewGroup parent) {
            // A new row is inflated on every call, and the recycled view v is ignored.
            View view = LayoutInflater.from(mContext).inflate(R.layout.holder_spinner, null);

            if (view != null) {
                TextView tv = view.findViewById(R.id.menu_item_name);
                tv.setText(mList.get(i).getStu_name());
            }
            return view;
        }
    }

    /**
     * Works like StudentAdapter, but for ClassBean rows showing the class name.
     */
    public class MyAdapter extends BaseAdapter {
        private List<ClassBean> mList;
        private Context mContext;

        public MyAdapter(Context context, List<ClassBean> list) {
            mContext = context;
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View v, ViewGroup parent) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.holder_spinner, null);

            if (view != null) {
                TextView tv = view.findViewById(R.id.menu_item_name);
                tv.setText(mList.get(i).getClass_name());
            }
            return view;
        }
    }

    /**
     * build() gives the dialog this same object rather than a copy, and initView reads it when the
     * view is created. Setter calls made after build() but before that point still apply.
     */
    public static class Builder extends BaseDialog.Builder<RelationDialog.Builder>
            implements IBuildListener<RelationDialog> {
        protected DialogInterface.OnCancelListener mOnCancelListener;
        protected RelationDialog.IOnSelectedListener mOnSelectedListener;
        protected List<ClassBean> mClassBeanList;
        protected List<StudentBean> mStudentBeanList;

        @Override
        public RelationDialog build() {
            RelationDialog dialog = new RelationDialog();
            dialog.builder = this;
            return dialog;
        }

        public RelationDialog.Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.mOnCancelListener = listener;
            return this;
        }

        public RelationDialog.Builder setOnSelectListener(RelationDialog.IOnSelectedListener listener) {
            mOnSelectedListener = listener;
            return this;
        }

        /**
         * Stores into the inherited width field and returns this builder type, so chained calls
         * keep RelationDialog's setters.
         */
        public RelationDialog.Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public RelationDialog.Builder setClassBeanList(List<ClassBean> list){
            mClassBeanList = list;
            return this;
        }

        public RelationDialog.Builder setStudentBeanList(List<StudentBean> list){
            mStudentBeanList = list;
            return this;
        }
    }
}
