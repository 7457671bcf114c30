/*
 * Binds SubmitClockOnFragment's views and click handlers. Each required view is found by id, cast
 * and written into the fragment's field. Four clickable views get a debouncing listener that
 * forwards to onViewClick. unbind nulls those fields and removes the listeners; it may be called
 * once only.
 */
package com.obrirel.xss.ui.classes;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;
import com.obrirel.xss.widget.MyGridView;
import com.obrirel.xss.widget.ninegridview.NineGridView;

public class SubmitClockOnFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which is how a second unbind call is detected.
     */
    private SubmitClockOnFragment target;

    /**
     * The click views are kept so unbind can remove their listeners.
     */
    private View rlBackView;
    private View ivSelectedPhotoView;
    private View llTakeAudioView;
    private View btnSummitView;

    public SubmitClockOnFragment_ViewBinding(final SubmitClockOnFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout, and the message names
        // the field or method that needed it.
        view = Utils.findRequiredView(source, R.id.tv_bar_title, "field 'mBarTitle'");
        target.mBarTitle = Utils.castView(view, R.id.tv_bar_title, "field 'mBarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
        target.tvContent = Utils.castView(view, R.id.tv_content, "field 'tvContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.edt_clock_on_text, "field 'edtClockOnText'");
        target.edtClockOnText = Utils.castView(view, R.id.edt_clock_on_text, "field 'edtClockOnText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.nine_grid_view, "field 'mNineGridView'");
        target.mNineGridView = Utils.castView(view, R.id.nine_grid_view, "field 'mNineGridView'", NineGridView.class);
        view = Utils.findRequiredView(source, R.id.ngv_clock_on, "field 'mNgvClockOn'");
        target.mNgvClockOn = Utils.castView(view, R.id.ngv_clock_on, "field 'mNgvClockOn'", NineGridView.class);
        view = Utils.findRequiredView(source, R.id.gv_audio_list, "field 'audioFileView'");
        target.audioFileView = Utils.castView(view, R.id.gv_audio_list, "field 'audioFileView'", MyGridView.class);
        view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
        rlBackView = view;
        // ButterKnife's DebouncingOnClickListener drops further clicks until its reset is posted,
        // so a quick double tap calls onViewClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_selected_photo, "method 'onViewClick'");
        ivSelectedPhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_take_audio, "method 'onViewClick'");
        llTakeAudioView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_summit, "method 'onViewClick'");
        btnSummitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SubmitClockOnFragment target = this.target;
        // A second unbind fails here instead of dereferencing the already-cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBarTitle = null;
        target.tvTitle = null;
        target.tvContent = null;
        target.edtClockOnText = null;
        target.mNineGridView = null;
        target.mNgvClockOn = null;
        target.audioFileView = null;

        // Removing the listeners stops the views from keeping a reference to the fragment through
        // the forwarding callbacks.
        rlBackView.setOnClickListener(null);
        rlBackView = null;
        ivSelectedPhotoView.setOnClickListener(null);
        ivSelectedPhotoView = null;
        llTakeAudioView.setOnClickListener(null);
        llTakeAudioView = null;
        btnSummitView.setOnClickListener(null);
        btnSummitView = null;
    }
}
