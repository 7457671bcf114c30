/*
 * Robolectric tests of three custom widgets, each built inside a plain Activity: the pull-to-load
 * list, the image grid and the audio grid. show lays each widget out at 720x1280, and settle runs
 * the main looper so that posted layout and scroll work finishes before asserting. The list test
 * counts onLoadMore calls through several page states. The grid tests check the free-slot count
 * passed to the add-more callback and the item caps set by setMaxNum.
 */
package com.obrirel.xss.widget;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.obrirel.xss.adapter.SysNoticeAdapter;
import com.obrirel.xss.base.BaseLinearLayoutManager;
import com.obrirel.xss.model.AudioBean;
import com.obrirel.xss.model.NoticeBean;
import com.obrirel.xss.widget.ninegridview.NineGirdImageContainer;
import com.obrirel.xss.widget.ninegridview.NineGridBean;
import com.obrirel.xss.widget.ninegridview.NineGridView;
import com.obrirel.xss.widget.ninegridvideo.NineGridAudio;
import com.obrirel.xss.widget.pulltoloadview.PullCallback;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the list and image-grid screens rest on: when PullToLoadView asks for the next page,
 * how many free slots NineGridView hands to add-more, and how many items NineGridAudio keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {
    /**
     * JUnit makes a new test instance for each test method, so every test gets its own created
     * Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void settle() {
        // This runs main-looper tasks due within 100 ms of simulated time, including callbacks
        // posted by layout and by the widgets.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void show(View view) {
        // A fixed size gives the list a real height, so that a page of one or two rows is too
        // short to fill it.
        activity.setContentView(view, new FrameLayout.LayoutParams(720, 1280));
        settle();
    }

    @Test
    public void pullToLoadAsksForMoreOnlyWhenThereIsMoreAndNothingLoads() {
        PullToLoadView view = new PullToLoadView(activity);
        // The layout manager is set before the adapter and before the view is shown.
        view.getRecyclerView().setLayoutManager(new BaseLinearLayoutManager(activity));
        SysNoticeAdapter adapter = new SysNoticeAdapter();
        view.setAdapter(adapter);
        // A one-element array is used because the anonymous callback can only change captured
        // state through an object.
        final int[] loads = new int[1];
        view.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                loads[0]++;
            }

            @Override
            public void onRefresh() {
            }
        });
        view.isLoadMoreEnabled(true);
        show(view);

        // The first load sets the loading flag and shows the empty layout while the adapter has no
        // rows.
        view.setFirstLoad();
        assertTrue(view.isLoading());
        assertEquals(View.VISIBLE, view.getEmptyLayout().getVisibility());

        // a first page, too short to fill the list, that says more follow: the next page is asked once
        adapter.setNoticeList(new ArrayList<>(Arrays.asList(new NoticeBean())));
        view.setMore(true, true);
        view.setComplete();
        settle();
        // After one settle, exactly one next-page request has been made for the short first page.
        assertEquals(1, loads[0]);
        // The view is still loading because the requested page has not been completed yet.
        assertTrue(view.isLoading());
        assertEquals(View.GONE, view.getEmptyLayout().getVisibility());
        // The rows change but no setComplete follows, so the count must stay at 1. A list change
        // alone must not ask again while loading.
        adapter.setNoticeList(new ArrayList<>(Arrays.asList(new NoticeBean(), new NoticeBean())));
        settle();
        assertEquals(1, loads[0]);

        // the last page: nothing more is asked
        adapter.setNoticeList(new ArrayList<>(Arrays.asList(new NoticeBean(), new NoticeBean(), new NoticeBean())));
        // There is no more data, so completing this page must not add a request.
        view.setMore(false, false);
        view.setComplete();
        settle();
        assertEquals(1, loads[0]);

        adapter.setNoticeList(new ArrayList<>());
        // An error with an empty list ends loading and shows the empty layout again.
        view.setRefreshError();
        assertFalse(view.isLoading());
        assertEquals(View.VISIBLE, view.getEmptyLayout().getVisibility());
    }

    @Test
    public void nineGridHandsTheFreeSlotsToAddMoreAndKeepsToItsMax() {
        NineGridView grid = new NineGridView(activity);
        // With a maximum of 9 and add-more shown, the last child after adding images is the
        // add-more cell.
        grid.setMaxNum(9);
        grid.setIsShowAddMore(true);
        final List<Integer> free = new ArrayList<>();
        grid.setOnItemClickListener(new NineGridView.onItemClickListener() {
            @Override
            public void onNineGirdAddMoreClick(int freeCount) {
                free.add(freeCount);
            }

            @Override
            public void onNineGirdItemClick(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer) {
            }

            @Override
            public void onNineGirdItemDeleted(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer) {
            }

            @Override
            public void onNineGirdItemMarking(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer) {
            }
        });
        show(grid);
        List<NineGridBean> three = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            three.add(new NineGridBean("/sdcard/" + i + ".jpg"));
        }
        grid.addDataList(three);
        // Three images are in use, so add-more reports 9 - 3 = 6 free slots.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        assertEquals(Integer.valueOf(6), free.get(0));

        // Eight more would make 11 items. The grid keeps 9, and it has exactly 9 children for
        // those 9 items.
        for (int i = 0; i < 8; i++) {
            grid.addDataBean(new NineGridBean("/sdcard/more" + i + ".jpg"));
        }
        assertEquals(9, grid.getDataList().size());
        assertEquals(9, grid.getChildCount());
    }

    @Test
    public void nineGridAudioKeepsAsManyAsItsMax() {
        NineGridAudio grid = new NineGridAudio(activity);
        // A maximum of 8 trims a list of nine to 8.
        grid.setMaxNum(8);
        show(grid);
        List<AudioBean> nine = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            nine.add(new AudioBean());
        }
        grid.setDataList(nine);
        assertEquals(8, grid.getDataList().size());

        // Six kept plus nine added is 15, which is again capped at 8.
        grid.setDataList(new ArrayList<>(nine.subList(0, 6)));
        grid.addDataList(nine);
        assertEquals(8, grid.getDataList().size());
    }
}
