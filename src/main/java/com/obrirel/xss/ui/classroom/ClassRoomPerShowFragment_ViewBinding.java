/*
 * Binds the fragment's three view fields by resource id when the binding is built and clears them
 * on unbind. findRequiredViewAsType looks up each id in source and checks its type, so a missing
 * id or a wrong view type fails at bind time.
 */
package com.obrirel.xss.ui.classroom;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrirel.xss.R;

public class ClassRoomPerShowFragment_ViewBinding implements Unbinder {
    private ClassRoomPerShowFragment target;

    public ClassRoomPerShowFragment_ViewBinding(ClassRoomPerShowFragment target, View source) {
        this.target = target;

        target.gridView = Utils.findRequiredViewAsType(source, R.id.drag_grid_view, "field 'gridView'", GridView.class);
        target.gridViewMenu = Utils.findRequiredViewAsType(source, R.id.drag_gv_menu, "field 'gridViewMenu'", GridView.class);
        target.tvClassCourse = Utils.findRequiredViewAsType(source, R.id.tv_class_course, "field 'tvClassCourse'", TextView.class);
    }

    @Override
    public void unbind() {
        ClassRoomPerShowFragment target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gridView = null;
        target.gridViewMenu = null;
        target.tvClassCourse = null;
    }
}
