/*
 * Shows a list dialog of Item rows built from its Builder, with an optional title, centred in the
 * window. Each row shows the item's title, using the Builder's text gravity and either the item's
 * colour resource or black. A tap reports requestCode, list index and item to a callback (the
 * Builder's own, else the parent fragment, else the activity) and then dismisses the dialog. The
 * Builder collects items, the callback and gravity, and build() attaches it to a new dialog.
 */
package com.obrirel.xss.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcel;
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

public class ContextMenuDialog extends BaseDialog implements AdapterView.OnItemClickListener {
    private static final String KEY_ITEMS = "items";
    private static final String KEY_REQUEST_CODE = "request_code";
    private int requestCode;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_context_menu_dialog, container, false);
        ListView lvMenus = (ListView) view.findViewById(R.id.lv_menus);

        // 显示标题的部分
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        // Only null hides the title; an empty string still shows an empty title view.
        if (getBuilder().getTitle() == null) {
            tvTitle.setVisibility(View.GONE);

        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(getBuilder().getTitle());
        }

        BaseAdapter<Item> adapter = new BaseAdapter<Item>() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row view is reused; a new row is inflated only when the list has none
                // to offer.
                if (convertView == null)
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_context_menu, parent, false);

                Item item = getItem(position);
                TextView tvItem = convertView.findViewById(R.id.tv_item);
                tvItem.setText(item.getTitle());
                tvItem.setGravity(getBuilder().gravity);
                // titleColor holds a colour resource id passed to ContextCompat.getColor, and 0
                // means unset. Rows are recoloured every time they are bound, so a recycled row
                // never keeps a colour left over from another item.
                if (item.getTitleColor() != 0)
                    tvItem.setTextColor(ContextCompat.getColor(parent.getContext(), item.getTitleColor()));
                else
                    tvItem.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.black));
                return convertView;
            }
        };
        ArrayList<Item> items = getBuilder().items;
        // Kept in a field so that onItemClick, which has no access to this method's locals, can
        // report it.
        requestCode = getBuilder().requestCode;
        // When FunctionalUtil.empty reports no items, the adapter is left without items and the
        // list shows no rows.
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
        void onContextMenuDialogItemClick(int requestCode, int position, Item item);
    }

    /**
     * position is a value supplied by the caller and stored with the item; it is unrelated to the
     * row index, which is what onItemClick reports as position.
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
         * Writes title, position and titleColor in that order, so any reader must read them back
         * in the same order.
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

    /**
     * The item comes from the adapter at the tapped index. Callbacks are tried in order, and only
     * the first match is called: the Builder's, then the parent fragment's if it implements the
     * interface, then the activity's. A parent fragment that does not implement it still lets the
     * activity be tried. With no match the tap is reported to no one, but the dialog is still
     * closed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Item item = (Item) parent.getAdapter().getItem(position);
        if (getBuilder() != null && getBuilder().itemClick != null) {
            getBuilder().itemClick.onContextMenuDialogItemClick(requestCode, position, item);
        } else if (getParentFragment() != null && getParentFragment() instanceof OnContextMenuDialogItemClick) {
            OnContextMenuDialogItemClick itemClick = (OnContextMenuDialogItemClick) getParentFragment();
            itemClick.onContextMenuDialogItemClick(requestCode, position, item);

        } else if (getActivity() instanceof OnContextMenuDialogItemClick) {
            OnContextMenuDialogItemClick itemClick = (OnContextMenuDialogItemClick) getActivity();
            itemClick.onContextMenuDialogItemClick(requestCode, position, item);
        }

        // Allowing state loss means the dismiss does not throw if the host has already saved its
        // state.
        dismissAllowingStateLoss();
    }

    public static class Builder extends BaseDialog.Builder<Builder> implements IBuildListener<ContextMenuDialog> {
        /**
         * Starts as an empty list, so addItem works before any setItems call.
         */
        private ArrayList<Item> items = new ArrayList<>();
        private OnContextMenuDialogItemClick itemClick;
        private int gravity = Gravity.CENTER;

        public Builder addItem(Item item) {
            items.add(item);
            return this;
        }

        @Override
        public ContextMenuDialog build() {
            ContextMenuDialog dialog = new ContextMenuDialog();
            dialog.builder = this;
            return dialog;
        }

        public Builder addItem(String title) {
            return addItem(new Item(title));
        }

        public Builder setItems(ArrayList<Item> items) {
            // The caller's list is stored by reference, so later addItem calls append to that same
            // list.
            this.items = items;
            return this;
        }

        @Override
        public Builder setRequestCode(Integer requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setItemClick(OnContextMenuDialogItemClick itemClick) {
            this.itemClick = itemClick;
            return this;
        }

        /**
         * Applied as the text gravity of every row; the default is Gravity.CENTER.
         */
        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }
    }
}
