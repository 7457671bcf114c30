/*
 * Lays out a list of AudioBean items as a grid of NineGirdAudioContainer children, capped at a
 * maximum count, with optional delete icons. Every data change (set, add, update, delete) runs the
 * same sequence: change mDataList, remove all children, recompute the row count, build one
 * container per item, then request layout. onMeasure sizes the cells from the available width and
 * the column count, with a separate size rule for a single item. onLayout places child i at row i
 * / columns, column i % columns. Taps reach onItemClickListener with the item's position, and the
 * settings and data list are saved through SavedViewState.
 */
package com.obrirel.xss.widget.ninegridvideo;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.obrirel.xss.R;
import com.obrirel.xss.model.AudioBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 音频控件，按九宫格方式排列显示
 */
public class NineGridAudio extends ViewGroup {
    /**
     * Starts in dp; initParams converts it to pixels, and a layout attribute may replace it with a
     * pixel value.
     */
    private int mSingleImageSize = 100; // （宽度）单位：dp
    private float mSingleImageRatio = 1.0f;
    private int mSpaceSize = 3; // 间隙, 单位dp

    private int mImageWidth;
    private int mImageHeight;
    private int mColumnCount = 3; // 默认三列
    /**
     * Rows needed for mDataList at mColumnCount columns; set by calRawAndColumn and read by
     * onMeasure.
     */
    private int mRawCount; // 行数根据数据计算

    private List<AudioBean> mDataList = new ArrayList<>();

    private int mMaxNum = 9;
    private boolean mIsEditMode;
    private onItemClickListener mListener;

    private int mIcDelete = R.mipmap.ic_close;
    private float mRatioOfDelete = 0.25f;


    public NineGridAudio(Context context) {
        super(context);
        initParams(context, null);

    }

    public NineGridAudio(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParams(context, attrs);
    }


    private void initParams(Context context, AttributeSet attrs) {

        //先拿当前屏幕的像素密度
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // Defaults are converted from dp to px before the attributes are read, so attribute
        // dimensions, which TypedArray already returns in pixels, are not converted a second time.
        mSingleImageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mSingleImageSize, metrics);
        mSpaceSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mSpaceSize, metrics);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NineGridView);
        if (ta != null) {
            int count = ta.getIndexCount();
            // Only attributes set in XML are visited; any field whose index is not matched keeps
            // its default.
            for (int i = 0; i < count; i++) {
                int attr = ta.getIndex(i);
                if (attr == 6) {
                    mSpaceSize = ta.getDimensionPixelSize(attr, mSpaceSize);
                } else if (attr == 7) {
                    mSingleImageRatio = ta.getFloat(attr, mSingleImageRatio);
                } else if (attr == 8) {
                    mSingleImageSize = ta.getDimensionPixelSize(attr, mSingleImageSize);
                } else if (attr == 0) {
                    mColumnCount = ta.getInteger(attr, mColumnCount);
                } else if (attr == 4) {
                    mIsEditMode = ta.getBoolean(attr, mIsEditMode);
                } else if (attr == 5) {
                    mMaxNum = ta.getInteger(attr, mMaxNum);
                } else if (attr == 3) {
                    mIcDelete = ta.getResourceId(attr, mIcDelete);
                } else if (attr == 1) {
                    mRatioOfDelete = ta.getFloat(attr, mRatioOfDelete);
                }
            }
            // Returns the TypedArray to the system pool; it must not be used after this.
            ta.recycle();
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        final int maxWidth = size - getPaddingLeft() - getPaddingRight();
        int count = mDataList.size();

        int desireWidth = 0;
        int desireHeight = 0;
        // With no items, both desired sizes stay 0 and the grid collapses to its zero size.
        if (mDataList != null && count > 0) {
            if (count == 1) {
                // A single item is capped at mSingleImageSize on both axes while keeping
                // width/height = mSingleImageRatio. Example: with a size of 200px, maxWidth 600
                // and ratio 0.5, width is 200 and height is 400; the height exceeds 200, so width
                // scales by 200/400 to 100 and height becomes 200.
                mImageWidth = mSingleImageSize <= maxWidth ? mSingleImageSize : maxWidth;
                mImageHeight = (int) (mImageWidth / mSingleImageRatio);
                if (mImageHeight > mSingleImageSize) {
                    mImageWidth = (int) (mImageWidth * (mSingleImageSize * 1F / mImageHeight));
                    mImageHeight = mSingleImageSize;
                }

                desireWidth = getPaddingLeft() + mImageWidth + getPaddingRight();
                desireHeight = getPaddingTop() + mImageHeight + getPaddingBottom();
            } else {
                // Several items use square cells that split the width among the columns. Example:
                // maxWidth 600, 3 columns and 6px gaps give (600 - 2*6) / 3 = 196.
                mImageWidth = mImageHeight = (int) ((maxWidth - (mColumnCount - 1) * mSpaceSize) / mColumnCount);
                // When there are fewer items than columns, the grid is only as wide as its items.
                if (count < mColumnCount) {
                    desireWidth = getPaddingLeft() + (mImageWidth * count) + ((count - 1) * mSpaceSize) + getPaddingRight();
                } else {
                    desireWidth = getPaddingLeft() + (mImageWidth * mColumnCount) + ((mColumnCount - 1) * mSpaceSize) + getPaddingRight();
                }

                // Depends on mRawCount being current; 5 items in 3 columns make 2 rows, so height
                // is 196*2 + 6 plus padding.
                desireHeight = getPaddingTop() + (mImageHeight * mRawCount) + ((mRawCount - 1) * mSpaceSize) + getPaddingBottom();
            }
        }

        // The measured size ignores the height spec and the width spec's mode; it is the content
        // size computed above.
        setMeasuredDimension(desireWidth, desireHeight);

        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = this.getChildAt(i);
            // Each child gets an EXACTLY spec of one cell, which NineGirdAudioContainer takes as
            // its own size.
            childView.measure(MeasureSpec.makeMeasureSpec(mImageWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mImageHeight, MeasureSpec.EXACTLY));
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);

            // Placement is row by row: with 3 columns, child 4 goes to row 1, column 1, so its
            // left edge is 1 * (196 + 6) plus the left padding.
            int rowNum = i / mColumnCount;
            int columnNum = i % mColumnCount;

            int left = columnNum * (mImageWidth + mSpaceSize) + getPaddingLeft();
            int top = rowNum * (mImageHeight + mSpaceSize) + getPaddingTop();
            int right = left + mImageWidth;
            int bottom = top + mImageHeight;
            view.layout(left, top, right, bottom);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Clearing here removes any children declared in XML and leaves an empty grid until data
        // is set.
        setDataList(null);
    }


    /**
     * 设置显示的数据集合
     */
    public void setDataList(List<AudioBean> lists) {
        mDataList.clear();
        // Null or empty input leaves the grid empty; a longer list keeps only its first mMaxNum
        // items.
        if (lists != null && lists.size() > 0) {
            if (lists.size() <= mMaxNum) {
                mDataList.addAll(lists);
            } else {
                mDataList.addAll(lists.subList(0, mMaxNum));
            }
        }

        // Children are rebuilt from scratch rather than reused, so each container's captured
        // position matches its new index.
        clearAllViews();

        calRawAndColumn();

        initChildViews();

        requestLayout();
    }

    public void addDataList(List<AudioBean> lists) {
        // When the grid is already full, the call is ignored and the views stay unchanged.
        if (mDataList.size() >= mMaxNum) {
            return;
        }

        // Takes only as many items as there are free slots: with a max of 9 and 7 present, a list
        // of 4 adds only its first 2.
        int num = mMaxNum - mDataList.size();
        if (lists.size() <= num) {
            mDataList.addAll(lists);
        } else {
            mDataList.addAll(lists.subList(0, num));
        }

        clearAllViews();

        calRawAndColumn();

        initChildViews();

        requestLayout();
    }

    public void addDataBean(AudioBean gridBean) {
        if (mDataList.size() >= mMaxNum) {
            return;
        }

        mDataList.add(gridBean);
        clearAllViews();
        calRawAndColumn();
        initChildViews();
        requestLayout();

    }

    public void updateDataBean(AudioBean gridBean) {
        for (AudioBean bean : mDataList) {
            // Matches by id and copies only the audio field into every bean with that id; other
            // fields of gridBean are not applied.
            if (bean.getId() == gridBean.getId()) {
                bean.setAudio(gridBean.getAudio());
            }
        }

        clearAllViews();
        calRawAndColumn();
        initChildViews();
        requestLayout();
    }

    /**
     * 计算行列数
     */
    private void calRawAndColumn() {
        int size = mDataList.size();
        if (size == 0) {
            mRawCount = 0;
        } else {
            if (size <= mColumnCount) {
                mRawCount = 1;
            } else {
                // Rows are the ceiling of size / columns: 7 items in 3 columns give 2 + 1 = 3
                // rows.
                mRawCount = size % mColumnCount == 0 ? size / mColumnCount : size / mColumnCount + 1;
            }
        }

    }

    /**
     * 初始化子视图
     */
    private void initChildViews() {

        int size = mDataList.size();
        for (int i = 0; i < size; i++) {
            AudioBean gridBean = mDataList.get(i);

            // One new container per item, configured from the grid's current edit mode,
            // delete-icon ratio and icon.
            NineGirdAudioContainer itemContainer = new NineGirdAudioContainer(getContext());
            itemContainer.setIsDeleteMode(mIsEditMode);
            itemContainer.setRatioOfDeleteIcon(mRatioOfDelete);
            itemContainer.setDeleteIcon(mIcDelete);
            // position is fixed when the container is created; the rebuild after every data change
            // keeps it equal to the child's index.
            final int position = i;
            itemContainer.setOnClickDeleteListener(new NineGirdAudioContainer.onClickDeleteListener() {
                @Override
                public void onClickDelete() {
                    // Removes the item, then rebuilds all children so later items shift down one
                    // position; the listener is told afterwards, with the removed bean and the
                    // now-detached container.
                    mDataList.remove(position);
                    clearAllViews();

                    calRawAndColumn();
                    initChildViews();

                    requestLayout();

                    if (mListener != null) {
                        mListener.onNineGirdItemDeleted(position, gridBean, itemContainer);
                    }
                }
            });

            itemContainer.setOnClickPlayListener(new NineGirdAudioContainer.onClickPlayListener() {
                @Override
                public void onClickPlay() {
                    if (mListener != null) {
                        mListener.onNineGirdItemClick(position, gridBean, itemContainer);
                    }
                }
            });

            // Adding at index i keeps the child order equal to the data order, which onLayout
            // relies on.
            this.addView(itemContainer, i);
        }

        setIsEditMode(mIsEditMode);
    }


    /**
     * Pushes the mode to existing containers through setIsDeleteMode; containers built later read
     * mIsEditMode in initChildViews.
     */
    public void setIsEditMode(boolean isEditMode) {
        mIsEditMode = isEditMode;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView instanceof NineGirdAudioContainer) {
                ((NineGirdAudioContainer) childView).setIsDeleteMode(isEditMode);
            }
        }

        // Also refreshes mRawCount from the current data and column count before the new layout
        // pass.
        calRawAndColumn();
        requestLayout();
    }

    /**
     * Only stores the value; the next measure and layout read it, but mRawCount follows only on
     * the next data change or setIsEditMode call.
     */
    public void setColumnCount(int columnCount) {
        mColumnCount = columnCount;
    }

    public void setRatioOfDeleteIcon(float ratio) {
        mRatioOfDelete = ratio;
    }

    /**
     * Limits later additions; items already held beyond the new limit stay until the next
     * setDataList.
     */
    public void setMaxNum(int maxNum) {
        mMaxNum = maxNum;
    }


    public void setSpcaeSize(int spcaeSize) {
        // Takes a dp value and stores pixels converted with the current display density, as
        // initParams does for its defaults.
        this.mSpaceSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spcaeSize, getContext().getResources().getDisplayMetrics());
    }

    public void setSingleImageSize(int singleImageSize) {
        this.mSingleImageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, singleImageSize, getContext().getResources().getDisplayMetrics());
    }

    public void setSingleImageRatio(float mSingleImageRatio) {
        this.mSingleImageRatio = mSingleImageRatio;
    }


    private void clearAllViews() {
        this.removeAllViews();
    }


    public List<AudioBean> getDataList() {
        return mDataList;
    }

    /**
     * Used only by containers built later; existing delete icons keep their image.
     */
    public void setIcDeleteResId(int icDeleteResId) {
        this.mIcDelete = icDeleteResId;
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        mListener = onItemClickListener;
    }


    @Override
    protected Parcelable onSaveInstanceState() {
        // Saves the pixel sizes, column and row counts, limit, edit mode, icon, delete ratio and
        // item list on top of the base View state.
        Parcelable superState = super.onSaveInstanceState();
        SavedViewState ss = new SavedViewState(superState);

        ss.singleImageSize = this.mSingleImageSize;
        ss.singleImageRatio = this.mSingleImageRatio;
        ss.spaceSize = this.mSpaceSize;
        ss.columnCount = this.mColumnCount;
        ss.rawCount = this.mRawCount;
        ss.maxNum = this.mMaxNum;
        ss.isEditMode = this.mIsEditMode;
        ss.icDeleteResId = this.mIcDelete;
        ss.ratioDelete = this.mRatioOfDelete;

        // The list itself is stored here; writeToParcel flattens it with writeList when the state
        // is parceled.
        ss.dataList = this.mDataList;

        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedViewState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedViewState ss = (SavedViewState) state;
        // Passes the wrapper to the base class, which restores the superState held inside it.
        super.onRestoreInstanceState(ss);

        this.mSingleImageSize = ss.singleImageSize;
        this.mSingleImageRatio = ss.singleImageRatio;
        this.mSpaceSize = ss.spaceSize;
        this.mColumnCount = ss.columnCount;
        this.mRawCount = ss.rawCount;
        this.mMaxNum = ss.maxNum;
        this.mIsEditMode = ss.isEditMode;
        this.mIcDelete = ss.icDeleteResId;
        this.mRatioOfDelete = ss.ratioDelete;

        // Rebuilds the children from the restored list, truncated to the restored mMaxNum, and
        // recomputes mRawCount.
        setDataList(ss.dataList);

    }

    /**
     * Parcelable snapshot of the grid; the Parcel constructor must read fields in exactly the
     * order writeToParcel writes them, or every later value is misread.
     */
    static class SavedViewState extends BaseSavedState {

        int singleImageSize;
        float singleImageRatio;
        int spaceSize;
        int columnCount;
        int rawCount;
        int maxNum;
        boolean isEditMode;
        int icAddMoreResId;
        int icDeleteResId;
        float ratioDelete;

        List<AudioBean> dataList;

        SavedViewState(Parcelable superState) {
            super(superState);
        }

        private SavedViewState(Parcel in) {
            super(in);
            this.singleImageSize = in.readInt();
            this.singleImageRatio = in.readFloat();
            this.spaceSize = in.readInt();
            this.columnCount = in.readInt();
            this.rawCount = in.readInt();
            this.maxNum = in.readInt();
            // The boolean is stored as one byte, 1 for true.
            this.isEditMode = in.readByte() == 1;
            this.icAddMoreResId = in.readInt();
            // AudioBean's class loader lets readArrayList rebuild the items that writeList wrote.
            this.dataList = in.readArrayList(AudioBean.class.getClassLoader());
            this.icDeleteResId = in.readInt();
            this.ratioDelete = in.readFloat();

        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.singleImageSize);
            out.writeFloat(this.singleImageRatio);
            out.writeInt(this.spaceSize);
            out.writeInt(this.columnCount);
            out.writeInt(this.rawCount);
            out.writeInt(this.maxNum);
            out.writeByte((byte) (this.isEditMode ? 1 : 0));
            out.writeInt(this.icAddMoreResId);
            out.writeList(this.dataList);
            out.writeInt(this.icDeleteResId);
            out.writeFloat(this.ratioDelete);
        }

        /**
         * Required by Parcelable; the system uses it to recreate the state from a Parcel.
         */
        public static final Creator<SavedViewState> CREATOR = new Creator<SavedViewState>() {
            public SavedViewState createFromParcel(Parcel in) {
                return new SavedViewState(in);
            }

            public SavedViewState[] newArray(int size) {
                return new SavedViewState[size];
            }
        };
    }


    /**
     * Both callbacks report the item's position as of when its container was built, the bean, and
     * the container view.
     */
    public interface onItemClickListener {
        void onNineGirdItemClick(int position, AudioBean gridBean, NineGirdAudioContainer itemView);

        void onNineGirdItemDeleted(int position, AudioBean gridBean, NineGirdAudioContainer itemView);
    }
}
