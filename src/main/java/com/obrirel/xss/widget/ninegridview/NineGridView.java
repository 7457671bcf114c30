/*
 * Shows up to maxNum image cells in a grid, optionally followed by an add cell, and reports taps
 * through one listener. Each data change and most setters call rebuild, which discards all child
 * views, creates one container per bean plus the optional add cell, and stores the row count.
 * onMeasure then sizes every cell from the available width, and onLayout places the cells row by
 * row. Setters that affect only sizing skip rebuild and just request layout, because edit,
 * marking, icon and loader settings are copied into child views when they are created.
 */
package com.obrirel.xss.widget.ninegridview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obrirel.xss.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片控件。编辑模式下每张图片带删除图标；显示"添加"格时，点击它回调
 * onNineGirdAddMoreClick(还能添加的张数)，即 maxNum - 当前张数，满了则不显示"添加"格。
 */
public class NineGridView extends ViewGroup {
    private int mSingleImageSize = 100; // （宽度）单位：dp
    private float mSingleImageRatio = 1.0f;
    private int mSpaceSize = 3; // 间隙, 单位dp

    /**
     * Cell size in pixels, computed in onMeasure and read by onLayout, so layout depends on a
     * measure pass having run first.
     */
    private int mImageWidth;
    private int mImageHeight;
    private int mColumnCount = 3;
    /**
     * Number of grid rows, set by rebuild from the child count; onMeasure multiplies by it to get
     * the total height.
     */
    private int mRawCount;

    /**
     * Sole source for the child views; the set and add methods cap it at whatever maxNum is in
     * force when they run.
     */
    private final ArrayList<NineGridBean> mDataList = new ArrayList<>();

    private int mMaxNum = 9;
    private boolean mIsEditMode;
    private boolean mIsMarkingMode;
    private boolean mIsShowAddMore;
    private int mIcAddMore = R.mipmap.ic_ngv_add_pic;
    private int mIcDelete = R.mipmap.ic_close;
    /**
     * Passed unchanged to each item container as its delete icon ratio.
     */
    private float mRatioOfDelete = 0.25f;

    private GlideImageLoader mImageLoader;
    private onItemClickListener mListener;

    public NineGridView(Context context) {
        super(context);
        initParams(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParams(context, attrs);
    }

    private void initParams(Context context, AttributeSet attrs) {
        // The dp defaults are converted to pixels first because getDimensionPixelSize returns an
        // XML value in pixels and returns the default unchanged when the attribute is absent, so
        // both paths end in pixels.
        mSingleImageSize = dp2px(mSingleImageSize);
        mSpaceSize = dp2px(mSpaceSize);

        // Attributes missing from the XML, or a null attrs from the code constructor, leave the
        // current defaults in place; recycle releases the array.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NineGridView);
        mColumnCount = ta.getInteger(R.styleable.NineGridView_ngv_columnCount, mColumnCount);
        mRatioOfDelete = ta.getFloat(R.styleable.NineGridView_ngv_deleteRatio, mRatioOfDelete);
        mIcAddMore = ta.getResourceId(R.styleable.NineGridView_ngv_icAddMore, mIcAddMore);
        mIcDelete = ta.getResourceId(R.styleable.NineGridView_ngv_icDelete, mIcDelete);
        mIsEditMode = ta.getBoolean(R.styleable.NineGridView_ngv_isEditMode, mIsEditMode);
        mMaxNum = ta.getInteger(R.styleable.NineGridView_ngv_maxNum, mMaxNum);
        mSpaceSize = ta.getDimensionPixelSize(R.styleable.NineGridView_ngv_sapceSize, mSpaceSize);
        mSingleImageRatio = ta.getFloat(R.styleable.NineGridView_ngv_singleImageRatio, mSingleImageRatio);
        mSingleImageSize = ta.getDimensionPixelSize(R.styleable.NineGridView_ngv_singleImageSize, mSingleImageSize);
        ta.recycle();
    }

    /**
     * The float result is truncated toward zero; for example, 3 dp at density 2.75 gives 8.25,
     * which is stored as 8.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width left for cells after horizontal padding; the height spec is ignored because height
        // follows from the row count and the cell size.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();

        int desireWidth = 0;
        int desireHeight = 0;
        if (count > 0) {
            // Applies only when exactly one bean is shown with no add cell; one image plus an add
            // cell makes two children and takes the grid branch.
            if (count == 1 && mDataList.size() == 1) {
                // 单张图片：宽不超过 mSingleImageSize 和可用宽度，高 = 宽 / 比例，且高不超过 mSingleImageSize
                mImageWidth = Math.min(mSingleImageSize, maxWidth);
                mImageHeight = (int) (mImageWidth / mSingleImageRatio);
                // Example: size 300 px, available width 1000 and ratio 0.5 give width 300 and
                // height 600; 600 exceeds 300, so width is scaled by 300/600 to 150 and height
                // becomes 300, which keeps the ratio.
                if (mImageHeight > mSingleImageSize) {
                    mImageWidth = (int) (mImageWidth * (mSingleImageSize * 1F / mImageHeight));
                    mImageHeight = mSingleImageSize;
                }
                desireWidth = getPaddingLeft() + mImageWidth + getPaddingRight();
            } else {
                // 多张：可用宽度平分为 mColumnCount 个方格
                mImageWidth = mImageHeight = (maxWidth - (mColumnCount - 1) * mSpaceSize) / mColumnCount;
                // Example: width 1000 px, spacing 9 and 3 columns give cells of (1000 - 18) / 3 =
                // 327 px; with only two children, just two columns count toward the measured
                // width, so a short single row narrows the view.
                int columns = Math.min(count, mColumnCount);
                desireWidth = getPaddingLeft() + mImageWidth * columns + (columns - 1) * mSpaceSize + getPaddingRight();
            }
            // With no children both dimensions stay 0; otherwise the height is rows times cell
            // height, plus one gap between each pair of rows, plus padding.
            desireHeight = getPaddingTop() + mImageHeight * mRawCount + (mRawCount - 1) * mSpaceSize + getPaddingBottom();
        }
        setMeasuredDimension(desireWidth, desireHeight);

        // Every child is measured exactly to the cell size, so containers and the add cell fill
        // their cells.
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(mImageWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mImageHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Index i goes to row i / columnCount and column i % columnCount; with 3 columns, the
            // fifth child (i = 4) sits at row 1, column 1.
            int rowNum = i / mColumnCount;
            int columnNum = i % mColumnCount;
            int left = columnNum * (mImageWidth + mSpaceSize) + getPaddingLeft();
            int top = rowNum * (mImageHeight + mSpaceSize) + getPaddingTop();
            getChildAt(i).layout(left, top, left + mImageWidth, top + mImageHeight);
        }
    }

    /**
     * 设置显示的数据集合，超出 maxNum 的部分不显示
     */
    public void setDataList(List<NineGridBean> lists) {
        // Copying before clear keeps the input intact when the caller passes the list returned by
        // getDataList, which is this same list; null becomes an empty list.
        List<NineGridBean> copy = lists == null ? new ArrayList<NineGridBean>() : new ArrayList<>(lists);
        mDataList.clear();
        mDataList.addAll(copy.subList(0, Math.min(copy.size(), mMaxNum)));
        rebuild();
    }

    /**
     * 追加图片，最多加到 maxNum 张
     */
    public void addDataList(List<NineGridBean> lists) {
        if (lists == null) {
            return;
        }
        // Free slots, never negative; example: max 9, 7 present and 5 offered adds only the first
        // 2.
        int num = Math.max(0, mMaxNum - mDataList.size());
        mDataList.addAll(lists.subList(0, Math.min(lists.size(), num)));
        rebuild();
    }

    public void addDataBean(NineGridBean gridBean) {
        // A full list drops the bean silently and leaves the views untouched.
        if (mDataList.size() >= mMaxNum) {
            return;
        }
        mDataList.add(gridBean);
        rebuild();
    }

    /**
     * 用新图片替换 id 相同的图片
     */
    public void updateDataBean(NineGridBean gridBean) {
        // Every entry with a matching id is replaced, not only the first, since the loop does not
        // stop after a match.
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).getId() == gridBean.getId()) {
                mDataList.set(i, gridBean);
            }
        }
        rebuild();
    }

    /**
     * 返回内部列表（ArrayList，可序列化），直接修改不会刷新界面
     */
    public List<NineGridBean> getDataList() {
        return mDataList;
    }

    /**
     * 按数据重建全部格子
     */
    private void rebuild() {
        // All child views are recreated, so the positions captured in their listeners match the
        // current list order.
        removeAllViews();
        int size = mDataList.size();
        for (int i = 0; i < size; i++) {
            addView(createItemView(i, mDataList.get(i)));
        }
        // The add cell appears only when it is enabled and fewer than maxNum beans are shown.
        if (mIsShowAddMore && size < mMaxNum) {
            addView(createAddMoreView());
        }
        int count = getChildCount();
        // Ceiling division: 7 children in 3 columns give (7 + 2) / 3 = 3 rows.
        mRawCount = count == 0 ? 0 : (count + mColumnCount - 1) / mColumnCount;
        requestLayout();
    }

    private View createItemView(final int position, final NineGridBean gridBean) {
        // Settings are copied into the container here; later setter changes reach it only through
        // the rebuild those setters call.
        final NineGirdImageContainer container = new NineGirdImageContainer(getContext());
        container.setIsDeleteMode(mIsEditMode);
        container.setIsMarkingMode(mIsMarkingMode);
        container.setRatioOfDeleteIcon(mRatioOfDelete);
        container.setDeleteIcon(mIcDelete);
        // Without a loader the container is created with no image; setImageLoader rebuilds so that
        // beans already present get loaded.
        if (mImageLoader != null) {
            mImageLoader.displayNineGridImage(getContext(), gridBean.getOriginUrl(), container.getImageView());
        }
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onNineGirdItemClick(position, gridBean, container);
                }
            }
        });
        container.setOnClickDeleteListener(new NineGirdImageContainer.onClickDeleteListener() {
            @Override
            public void onClickDelete() {
                // Removes by the captured index and rebuilds before notifying, so the listener
                // receives the old position and the removed bean while the view already shows the
                // shorter list.
                mDataList.remove(position);
                rebuild();
                if (mListener != null) {
                    mListener.onNineGirdItemDeleted(position, gridBean, container);
                }
            }
        });
        container.setOnClickMarkingListener(new NineGirdImageContainer.onClickMarkingListener() {
            @Override
            public void onClickMarking() {
                if (mListener != null) {
                    mListener.onNineGirdItemMarking(position, gridBean, container);
                }
            }
        });
        return container;
    }

    private View createAddMoreView() {
        ImageView addMore = new ImageView(getContext());
        addMore.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addMore.setBackgroundColor(Color.parseColor("#F2F2F2"));
        addMore.setImageResource(mIcAddMore);
        addMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The free count is read at click time, so it reflects any additions or deletions
                // made since the cell was built.
                if (mListener != null) {
                    // 传入还能添加的张数
                    mListener.onNineGirdAddMoreClick(mMaxNum - mDataList.size());
                }
            }
        });
        return addMore;
    }

    public void setImageLoader(GlideImageLoader imageLoader) {
        mImageLoader = imageLoader;
        rebuild();
    }

    /**
     * The count must be positive because it is used as a divisor in rebuild, onMeasure and
     * onLayout.
     */
    public void setColumnCount(int columnCount) {
        mColumnCount = columnCount;
        rebuild();
    }

    public void setIsEditMode(boolean isEditMode) {
        mIsEditMode = isEditMode;
        rebuild();
    }

    public void setIsMarkingMode(boolean isMarkingMode) {
        mIsMarkingMode = isMarkingMode;
        rebuild();
    }

    public void setIsShowAddMore(boolean isShowAddMore) {
        mIsShowAddMore = isShowAddMore;
        rebuild();
    }

    /**
     * Lowering the maximum keeps beans already in the list; it only affects the add cell and later
     * additions.
     */
    public void setMaxNum(int maxNum) {
        mMaxNum = maxNum;
        rebuild();
    }

    public void setRatioOfDeleteIcon(float ratio) {
        mRatioOfDelete = ratio;
        rebuild();
    }

    public void setIcAddMoreResId(int icAddMoreResId) {
        mIcAddMore = icAddMoreResId;
        rebuild();
    }

    /**
     * 图片间隔，单位 dp
     */
    public void setSpcaeSize(int spaceSize) {
        // Only sizing changes, so a layout request is enough; the value is converted from dp here,
        // while the XML attribute arrives already in pixels.
        mSpaceSize = dp2px(spaceSize);
        requestLayout();
    }

    /**
     * 单张图片的最大边长，单位 dp
     */
    public void setSingleImageSize(int singleImageSize) {
        mSingleImageSize = dp2px(singleImageSize);
        requestLayout();
    }

    /**
     * 单张图片的宽高比
     */
    public void setSingleImageRatio(float singleImageRatio) {
        mSingleImageRatio = singleImageRatio;
        requestLayout();
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Each callback runs from a click handler inside the grid, and only when a listener has been
     * set.
     */
    public interface onItemClickListener {
        /**
         * @param freeCount 还能添加的张数（maxNum - 当前张数）
         */
        void onNineGirdAddMoreClick(int freeCount);

        void onNineGirdItemClick(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer);

        void onNineGirdItemDeleted(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer);

        void onNineGirdItemMarking(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer);
    }
}
