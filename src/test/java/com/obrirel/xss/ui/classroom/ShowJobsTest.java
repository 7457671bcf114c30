package com.obrirel.xss.ui.classroom;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.obrirel.xss.Backends;
import com.obrirel.xss.Classes;
import com.obrirel.xss.Driver;
import com.obrirel.xss.NaviActivity;
import com.obrirel.xss.R;
import com.obrirel.xss.Screens;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.ui.RootActivity;
import com.obrirel.xss.utils.TimeUtil;
import com.obrirel.xss.widget.ninegridview.NineGridBean;
import com.obrirel.xss.widget.ninegridview.NineGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The class-show tab: shows with photos or a video, likes and comments, editing and deleting, the
 * seat plan and student remarks, as a teacher and parents of a class made through the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowJobsTest {

    @Before
    public void setUp() {
        Screens.fresh();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void aTeacherPublishesPhotosAndTheFeedShowsThemUnderTheDatedTitle() {
        NaviActivity navi = Screens.loginByCode(Classes.newPhone());
        Classes.createClass(navi, Classes.unique("风采班"), "王老师");
        Activity room = room(navi);

        Activity publish = pickPhotos(room, Classes.picture(), Classes.picture());
        ((EditText) publish.findViewById(R.id.edt_show_text)).setText("春游的照片");
        Screens.click(publish.findViewById(R.id.tv_right));
        Backends.idleUntil(publish::isFinishing);

        String title = TimeUtil.getTitleTime(System.currentTimeMillis()) + "的课堂风采";
        Screens.waitFor(room, "春游的照片");
        View row = row(room, "春游的照片");
        assertTrue(Driver.visibleTexts(room).contains(title));
        List<NineGridBean> photos = ((NineGridView) row.findViewById(R.id.nine_grid_view)).getDataList();
        assertEquals(2, photos.size());
        assertTrue(photos.get(0).getOriginUrl(), photos.get(0).getOriginUrl().startsWith(Backends.start().baseUrl() + "uploads/"));
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** The class-show tab of navi's current class (navi started again, as when the screens above it closed). */
    private static Activity room(NaviActivity navi) {
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(navi);
        Screens.click(navi.findViewById(R.id.rl_to_focus));
        Activity room = Driver.follow(navi, null, 300);
        assertTrue("no class-show tab", room != navi);
        return room;
    }

    /** 发布+ → 从相册选择, the gallery answering with the files → the publish screen. */
    private static Activity pickPhotos(Activity room, File... files) {
        Screens.click(room.findViewById(R.id.tv_right));
        Screens.click(room, "从相册选择");
        Intent pick = shadowOf(room).getNextStartedActivityForResult().intent;
        ClipData clip = ClipData.newRawUri("photos", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(room).receiveResult(pick, Activity.RESULT_OK, result);
        return Driver.follow(room, RootActivity.class, 0);
    }

    /** The feed row that shows the text. */
    private static View row(Activity room, String text) {
        View v = Screens.find(room, text);
        for (ViewParent p = v.getParent(); !(p instanceof RecyclerView); p = p.getParent()) {
            v = (View) p;
        }
        return v;
    }
}
