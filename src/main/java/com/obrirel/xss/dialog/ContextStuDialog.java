/*
 * Shows a list dialog of Item rows from its Builder, like a context menu, with a student-info line
 * under an optional title. The info text comes from the Builder, and a fixed placeholder is shown
 * when it is empty. Tapping a row reports requestCode, list index and item to the first callback
 * found (the Builder's, the parent fragment's, then the activity's) and dismisses the dialog. Its
 * Item and callback interface are its own nested types, so ContextMenuDialog's types cannot be
 * passed in their place.
 */
package com.obrirel.xss.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obrirel.xss.R;
import com.obrirel.xss.base.BaseAdapter;
import com.obrirel.xss.utils.FunctionalUtil;

import java.util.ArrayList;

public class ContextStuDialog extends BaseDialog implements AdapterView.OnItemClickListener {
    private static final String KEY_ITEMS = "items";
    private static final String KEY_REQUEST_CODE = "request_code";
    private int requestCode;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_context_stu_dialog, container, false);
        ListView lvMenus = (ListView) view.findViewById(R.id.lv_menus);

        // 显示标题的部分
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvStuInfo = view.findViewById(R.id.tv_stu_info);

        // Only a null title hides the title view; an empty string still shows it, empty.
        if (getBuilder().getTitle() == null) {
            tvTitle.setVisibility(View.GONE);

        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(getBuilder().getTitle());
        }

        //显示学生信息
        if (!TextUtils.isEmpty(getBuilder().getStuInfo())){
            tvStuInfo.setText(getBuilder().getStuInfo());
        }else {
            tvStuInfo.setText("暂无学生信息");
        }

        BaseAdapter<Item> adapter = new BaseAdapter<Item>() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Inflates a row only when no recycled view is given; otherwise the old row is
                // refilled.
                if (convertView == null)
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_context_menu, parent, false);

                Item item = getItem(position);
                TextView tvItem = convertView.findViewById(R.id.tv_item);
                tvItem.setText(item.getTitle());
                // Gravity is read from the Builder for each row, so all rows share it; it defaults
                // to Gravity.CENTER.
                tvItem.setGravity(getBuilder().gravity);
                // A non-zero titleColor is treated as a colour resource id; 0 falls back to black,
                // so reused rows are always recoloured.
                if (item.getTitleColor() != 0)
                    tvItem.setTextColor(ContextCompat.getColor(parent.getContext(), item.getTitleColor()));
                else
                    tvItem.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.black));
                return convertView;
            }
        };
        ArrayList<Item> items = getBuilder().items;
        // Copied into a field so that onItemClick can pass it to the callback.
        requestCode = getBuilder().requestCode;
        // With no items reported by FunctionalUtil.empty, the list stays empty, but the title and
        // info lines still show.
        if (!FunctionalUtil.empty(items)) {
            adapter.setItems(items);
        }

        lvMenus.setAdapter(adapter);
        lvMenus.setOnItemClickListener(this);

        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null)
            dialog.getWindow().setGravity(Gravity.CENTER);

        return view;
    }

    public Builder getBuilder() {
        return (Builder) builder;
    }

    public interface OnContextMenuDialogItemClick {
        void onContextMenuDialogItemClick(int requestCode, int position, ContextStuDialog.Item item);
    }

    /**
     * position and data are stored for the caller to read back; the dialog itself only reads title
     * and titleColor.
     */
    public static class Item {
        private String title; // 显示的标题
        private int position; // 对应的位置
        private Object data; // 携带的数据
        private int titleColor;

        public Item(String title) {
            this.title = title;
        }

        public Item(String title, int position, Object data) {
            this.title = title;
            this.position = position;
            this.data = data;
        }

        public Item(String title, int position, int titleColor) {
            this.title = title;
            this.position = position;
            this.titleColor = titleColor;
        }

        public void setTitleColor(int titleColor) {
            this.titleColor = titleColor;
        }

        public int getTitleColor() {
            return titleColor;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        /**
         * Field order is title, position, titleColor, and a reader must follow that same order.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeInt(position);
            dest.writeInt(titleColor);

        }

        public int describeContents() {
            return 0;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Of the three callbacks, only the first one that applies is called. A parent fragment
        // that does not implement this dialog's own interface is skipped, and the activity is
        // tried next.
        ContextStuDialog.Item item = (ContextStuDialog.Item) parent.getAdapter().getItem(position);
        if (getBuilder() != null && getBuilder().itemClick != null) {
            getBuilder().itemClick.onContextMenuDialogItemClick(requestCode, position, item);
        } else if (getParentFragment() != null && getParentFragment() instanceof ContextStuDialog.OnContextMenuDialogItemClick) {
            ContextStuDialog.OnContextMenuDialogItemClick itemClick = (ContextStuDialog.OnContextMenuDialogItemClick) getParentFragment();
            itemClick.onContextMenuDialogItemClick(requestCode, position, item);

        } else if (getActivity() instanceof ContextStuDialog.OnContextMenuDialogItemClick) {
            ContextStuDialog.OnContextMenuDialogItemClick itemClick = (ContextStuDialog.OnContextMenuDialogItemClick) getActivity();
            itemClick.onContextMenuDialogItemClick(requestCode, position, item);
        }

        // Runs whether or not a callback was found, and allows state loss so it does not throw
        // after the host has saved its state.
        dismissAllowingStateLoss();
    }

    public static class Builder extends BaseDialog.Builder<Builder> implements IBuildListener<ContextStuDialog> {
        /**
         * Starts empty so that addItem can be called right away; setItems replaces the list
         * reference, and later addItem calls then change the caller's list.
         */
        private ArrayList<ContextStuDialog.Item> items = new ArrayList<>();
        private ContextStuDialog.OnContextMenuDialogItemClick itemClick;
        private int gravity = Gravity.CENTER;
        /**
         * Shown under the title; null or empty shows the placeholder text instead.
         */
        private String mStuInfo;

        public Builder addItem(ContextStuDialog.Item item) {
            items.add(item);
            return this;
        }

        @Override
        public ContextStuDialog build() {
            ContextStuDialog dialog = new ContextStuDialog();
            dialog.builder = this;
            return dialog;
        }

        public Builder addItem(String title) {
            return addItem(new ContextStuDialog.Item(title));
        }

        public Builder setItems(ArrayList<ContextStuDialog.Item> items) {
            this.items = items;
            return this;
        }

        @Override
        public Builder setRequestCode(Integer requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setItemClick(ContextStuDialog.OnContextMenuDialogItemClick itemClick) {
            this.itemClick = itemClick;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setStuInfo(String stuInfo){
            this.mStuInfo = stuInfo;
            return this;
        }

        public String getStuInfo(){
            return mStuInfo;
        }
    }
}
