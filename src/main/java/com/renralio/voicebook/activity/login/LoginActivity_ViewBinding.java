/*
 * Attaches LoginActivity's view fields to views looked up by id under a root view, and sends
 * clicks from six of those views to the activity's single onViewClicked(View) method. The
 * constructor does all lookups and listener wiring at once. unbind() undoes it: it nulls the
 * activity's fields, then detaches each click listener through references kept in this object. One
 * instance binds one activity once; calling unbind() a second time throws.
 */
package com.renralio.voicebook.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(), and unbind() uses that to detect a repeated call.
     */
    private LoginActivity target;

    /**
     * Private references to the six clickable views, kept because unbind() nulls the activity's
     * fields before it removes the listeners.
     */
    private View viewProtocolBt;
    private View viewLlSelectCountry;
    private View viewTvNextClick;
    private View viewIbWeiXin;
    private View viewIbWeiBo;
    private View viewIbQq;

    /**
     * source is the root searched for each id. Each required lookup throws if the id is absent or
     * the view has the wrong type, so a layout without any of these ids fails here and not later.
     * The quoted description strings appear only in that error message.
     */
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        View view;
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        // Clickable views follow one pattern: find the view once, cast it into the activity field,
        // keep the raw view for unbind(), then attach the listener.
        view = Utils.findRequiredView(source, R.id.tv_next_click, "field 'tvNextClick' and method 'onViewClicked'");
        target.tvNextClick = Utils.castView(view, R.id.tv_next_click, "field 'tvNextClick'", TextView.class);
        viewTvNextClick = view;
        // ButterKnife's debouncing listener drops taps that arrive in quick succession, so one
        // burst of taps reaches onViewClicked once. The handler gets the tapped view, so
        // onViewClicked has to tell the six sources apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_wei_xin, "field 'ibWeiXin' and method 'onViewClicked'");
        target.ibWeiXin = Utils.castView(view, R.id.ib_wei_xin, "field 'ibWeiXin'", ImageButton.class);
        viewIbWeiXin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_wei_bo, "field 'ibWeiBo' and method 'onViewClicked'");
        target.ibWeiBo = Utils.castView(view, R.id.ib_wei_bo, "field 'ibWeiBo'", ImageButton.class);
        viewIbWeiBo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_qq, "field 'ibQq' and method 'onViewClicked'");
        target.ibQq = Utils.castView(view, R.id.ib_qq, "field 'ibQq'", ImageButton.class);
        viewIbQq = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views with no click handler are only looked up and cast into the activity field, so
        // unbind() has no listener to remove for them.
        target.llSharePlatform = Utils.findRequiredViewAsType(source, R.id.ll_share_platform, "field 'llSharePlatform'",
                LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_protocol, "field 'protocolBt' and method 'onViewClicked'");
        target.protocolBt = Utils.castView(view, R.id.btn_protocol, "field 'protocolBt'", Button.class);
        viewProtocolBt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llUserRegisterProtocol = Utils.findRequiredViewAsType(source, R.id.ll_user_register_protocol, "field 'llUserRegisterProtocol'",
                LinearLayout.class);
        target.llLogin = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'llLogin'", LinearLayout.class);
        target.tvNextCountTime = Utils.findRequiredViewAsType(source, R.id.tv_next_count_time, "field 'tvNextCountTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_select_country, "field 'llSelectCountry' and method 'onViewClicked'");
        target.llSelectCountry = Utils.castView(view, R.id.ll_select_country, "field 'llSelectCountry'", LinearLayout.class);
        viewLlSelectCountry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvNationalFlag = Utils.findRequiredViewAsType(source, R.id.tv_national_flag, "field 'tvNationalFlag'", TextView.class);
        target.tvAreaCode = Utils.findRequiredViewAsType(source, R.id.tv_area_code, "field 'tvAreaCode'", TextView.class);
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // target is cached locally and the field cleared first, so any later call sees null and
        // fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields drops its references to the view hierarchy; code in the
        // activity that touches these fields after unbind() gets null.
        target.etPhone = null;
        target.tvNextClick = null;
        target.ibWeiXin = null;
        target.ibWeiBo = null;
        target.ibQq = null;
        target.llSharePlatform = null;
        target.protocolBt = null;
        target.llUserRegisterProtocol = null;
        target.llLogin = null;
        target.tvNextCountTime = null;
        target.llSelectCountry = null;
        target.tvNationalFlag = null;
        target.tvAreaCode = null;

        // Listeners are removed through the private copies, since the matching activity fields
        // were set to null just above.
        viewTvNextClick.setOnClickListener(null);
        viewTvNextClick = null;
        viewIbWeiXin.setOnClickListener(null);
        viewIbWeiXin = null;
        viewIbWeiBo.setOnClickListener(null);
        viewIbWeiBo = null;
        viewIbQq.setOnClickListener(null);
        viewIbQq = null;
        viewProtocolBt.setOnClickListener(null);
        viewProtocolBt = null;
        viewLlSelectCountry.setOnClickListener(null);
        viewLlSelectCountry = null;
    }
}
