/*
 * Tells the user how to turn on call forwarding with their mobile operator and can open that
 * operator's app. The operator code arrives as an argument. setupViews stores it in operatorCode,
 * writes a tip naming it, builds the main message with getDownloadTip and sizes the title icon.
 * The confirm button passes the stored code to callOperator, which launches the matching app by
 * package name or falls back to a default target, and then falls through to dismiss like the close
 * icon. getDownloadTip and callOperator recognise the same three codes, so a new operator needs an
 * entry in both.
 */
package com.renralio.voicebook.app.feature.aicall.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseDialogFragment;
import com.renralio.voicebook.util.AppLauncher;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.InputValidator;

import ui.WindowStyler;

public class AiCallOperatorDialog extends BaseDialogFragment {

    @BindView(R.id.iv_close)
    public ImageView ivClose;
    @BindView(R.id.tv_aicall_title)
    public TextView tvTitle;
    @BindView(R.id.tv_aicall_content)
    public TextView tvAicallContent;
    @BindView(R.id.tv_aicall_tip)
    public TextView tvAicallTip;

    public String operatorCode = "";

    public static AiCallOperatorDialog newInstance(String operatorCode) {
        Bundle args = new Bundle();
        args.putString("operator",operatorCode);
        AiCallOperatorDialog fragment = new AiCallOperatorDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object getContentView() {
        return R.layout.dialog_aicall_operator;
    }

    @Override
    public void setupViews() {
        if(getArguments()!=null){
            operatorCode = getArguments().getString("operator");

            if(!InputValidator.isBlank(operatorCode)){
                // The tip names the code only when it is not blank; otherwise the layout's text is
                // kept.
                tvAicallTip.setText("或者让家人电联"+operatorCode+"请求设置");
            }

            tvAicallContent.setText(getDownloadTip(operatorCode));
        }else{
            // Without arguments there is no code, so a generic message replaces the download tip
            // and operatorCode keeps its initial value.
            tvAicallContent.setText("请联系运营商客服开启");
        }

        setupTitleIcon();
    }

    /**
     * Each known code selects an app label and a phrase giving a number to forward calls to. Any
     * other code, for example 12345, gets a generic label and an empty phrase, so the message ends
     * right after the request.
     */
    public final String getDownloadTip(String key){
        String detail = "";
        String phone = "";

        switch (key){
            case "10086":
                detail = "中国移动APP";
                phone = "到02000000001";
                break;
            case "10010":
                detail = "中国联通APP";
                phone = "到02000000002";
                break;
            case "10001":
                detail = "电信营业厅APP";
                phone = "到02000000001";
                break;
            default:
                detail = "相关运营商APP";
                phone = "";
                break;
        }

        return "请下载\""+detail+"\"，请求线上客服开启呼叫转移权限并转移电话"+phone;
    }

    /**
     * Maps the same three codes to package names. A code that matches none of them leaves
     * packageName at its initial value, and launchDefault is used instead of launchApp.
     */
    public final void callOperator(String key, Context context){

        String packageName = "";

        switch (key){
            case "10086":
                packageName = "com.greenpoint.android.mc10086.activity";
                break;
            case "10010":
                packageName = "com.sinovatech.unicom.ui";
                break;
            case "10001":
                packageName = "com.ct.client";
                break;
        }

        if(!InputValidator.isBlank(packageName)){
            AppLauncher.launchApp(context,packageName);
        }else{
            AppLauncher.launchDefault(context);
        }

    }

    @Override
    public void loadData() {

    }

    @Override
    public void setupListeners() {

    }

    @Override
    public void onWindowReady(Window window) {
        super.onWindowReady(window);
        WindowStyler.apply(window);
    }

    @OnClick({R.id.iv_close, R.id.tv_aicall_manual_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_aicall_manual_confirm:
                callOperator(operatorCode, getActivity());
                // falls through: dismiss after launching the operator app
            case R.id.iv_close:
                dismissAllowingStateLoss();
                break;
        }
    }

    public final void setupTitleIcon() {

        if(getActivity()==null){
            return;
        }

        // getCompoundDrawables returns four slots (left, top, right, bottom); only the left one is
        // reused.
        Drawable[] drawables = tvTitle.getCompoundDrawables();

        if (drawables.length > 0) {
            // setCompoundDrawables draws with each drawable's own bounds, so the left icon is
            // sized to 15 × 15 dp in pixels before it is set again. The call that follows clears
            // the other three sides.
            drawables[0].setBounds(0, 0, DensityUtils.dp2px(getActivity(), 15.0f), DensityUtils.dp2px(getActivity(), 15.0f));
        }

        tvTitle.setCompoundDrawables(drawables[0], null, null, null);

    }

}
