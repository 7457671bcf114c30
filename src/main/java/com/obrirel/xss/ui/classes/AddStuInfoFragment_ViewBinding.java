/*
 * Connects AddStuInfoFragment to its inflated layout. The constructor finds each view by id,
 * assigns it to the fragment's @BindView field, and routes clicks on the five clickable views to
 * onViewClick; unbind undoes all of it. Each clickable view is kept in its own field only so
 * unbind can remove its listener. Bind and unbind must come in pairs, because a second unbind
 * throws.
 */
package com.obrirel.xss.ui.classes;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrirel.xss.R;

public class AddStuInfoFragment_ViewBinding implements Unbinder {
    private AddStuInfoFragment target;

    private View view7f0900b8;
    private View view7f0903eb;
    private View view7f090430;
    private View view7f090427;
    private View view7f0903f1;

    /**
     * findRequiredView and findRequiredViewAsType throw if an id is missing from source or has the
     * wrong type; the quoted text names the field or method in that error.
     */
    public AddStuInfoFragment_ViewBinding(final AddStuInfoFragment target, View source) {
        this.target = target;

        View view;
        target.barTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'barTitle'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", TextView.class);
        target.tvOrgClass = Utils.findRequiredViewAsType(source, R.id.tv_org_class, "field 'tvOrgClass'", TextView.class);
        target.edtOrgClassName = Utils.findRequiredViewAsType(source, R.id.edt_org_class_name, "field 'edtOrgClassName'", EditText.class);
        target.edtStuNum = Utils.findRequiredViewAsType(source, R.id.edt_stu_num, "field 'edtStuNum'", EditText.class);
        target.edtStuName = Utils.findRequiredViewAsType(source, R.id.edt_stu_name, "field 'edtStuName'", EditText.class);
        target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
        target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
        target.tvRelation = Utils.findRequiredViewAsType(source, R.id.tv_relation, "field 'tvRelation'", TextView.class);
        // btn_bind is both a field and a click target, so it is looked up once, cast for btnJoin
        // and then given its listener.
        view = Utils.findRequiredView(source, R.id.btn_bind, "field 'btnJoin' and method 'onViewClick'");
        target.btnJoin = Utils.castView(view, R.id.btn_bind, "field 'btnJoin'", Button.class);
        view7f0900b8 = view;
        // The debouncing listener ignores a click that arrives before the previous one has been
        // handled, so a quick double tap on bind calls onViewClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
        view7f0903eb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_sex, "method 'onViewClick'");
        view7f090430 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_relation, "method 'onViewClick'");
        view7f090427 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // rl_class gets a listener as well; what a tap does is decided entirely in onViewClick.
        view = Utils.findRequiredView(source, R.id.rl_class, "method 'onViewClick'");
        view7f0903f1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AddStuInfoFragment target = this.target;
        // target doubles as the bound flag: unbind clears it first, so a second call finds it null
        // and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulled so the fragment keeps no references to views from a layout that has been torn
        // down.
        target.barTitle = null;
        target.tvTitle = null;
        target.tvClass = null;
        target.tvOrgClass = null;
        target.edtOrgClassName = null;
        target.edtStuNum = null;
        target.edtStuName = null;
        target.edtPhone = null;
        target.tvSex = null;
        target.tvRelation = null;
        target.btnJoin = null;
        // Listeners are removed so the views no longer hold this binding or, through it, the
        // fragment.
        view7f0900b8.setOnClickListener(null);
        view7f0900b8 = null;
        view7f0903eb.setOnClickListener(null);
        view7f0903eb = null;
        view7f090430.setOnClickListener(null);
        view7f090430 = null;
        view7f090427.setOnClickListener(null);
        view7f090427 = null;
        view7f0903f1.setOnClickListener(null);
        view7f0903f1 = null;
    }
}
