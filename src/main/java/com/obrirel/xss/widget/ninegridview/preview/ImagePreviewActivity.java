/*
 * Shows a serialized list of grid beans full screen in a pager, starting at a given index, with a
 * label giving the current page and the total. Each page is an image view loaded through the grid
 * image loader. Tapping any page closes the screen, and finish turns off the closing transition.
 */
package com.obrirel.xss.widget.ninegridview.preview;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obrirel.xss.R;
import com.obrirel.xss.base.BaseActivity;
import com.obrirel.xss.widget.ninegridview.GlideImageLoader;
import com.obrirel.xss.widget.ninegridview.NineGridBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片大图预览，左右滑动切换，点击图片关闭。
 * extras: "IMAGE_INFO" 图片列表（List&lt;NineGridBean&gt;），"CURRENT_ITEM" 起始位置
 */
public class ImagePreviewActivity extends BaseActivity {
    public static final String IMAGE_INFO = "IMAGE_INFO";
    public static final String CURRENT_ITEM = "CURRENT_ITEM";

    private List<NineGridBean> mImageList;
    private TextView mTvIndex;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);

        // A missing extra becomes an empty list, so the adapter and the label never read null.
        mImageList = (List<NineGridBean>) getIntent().getSerializableExtra(IMAGE_INFO);
        if (mImageList == null) {
            mImageList = new ArrayList<>();
        }
        int current = getIntent().getIntExtra(CURRENT_ITEM, 0);

        mTvIndex = findViewById(R.id.tv_preview_index);
        ViewPager viewPager = findViewById(R.id.vp_image_preview);
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Moves without animation; onPageSelected does not fire when the page does not change, as
        // when starting at 0, so the label is then set directly from the page the pager settled
        // on.
        viewPager.setCurrentItem(current, false);
        showIndex(viewPager.getCurrentItem());
    }

    private void showIndex(int position) {
        // Shows a 1-based position: page index 2 of 5 images is formatted with 3 and 5.
        mTvIndex.setText(getString(R.string.preview_index, position + 1, mImageList.size()));
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both resources disables the closing animation.
        overridePendingTransition(0, 0);
    }

    private class ImagePagerAdapter extends PagerAdapter {
        /**
         * One loader shared by every page this adapter creates.
         */
        private final GlideImageLoader mImageLoader = new GlideImageLoader();

        @Override
        public int getCount() {
            return mImageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity matches a key to its page.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The pager keeps only pages near the current one; each page is added here and removed
            // again in destroyItem.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mImageLoader.displayNineGridImage(ImagePreviewActivity.this, mImageList.get(position).getOriginUrl(), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
