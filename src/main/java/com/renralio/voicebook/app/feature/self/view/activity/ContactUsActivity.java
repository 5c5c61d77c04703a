/*
 * Shows a contact page whose fields display service contact details, and copies the matching value
 * to the clipboard when a field is tapped. initWidgets inflates the layout, binds the views and
 * fills two fields from ServiceConfig. Tapping a field calls copyToClipboard, which also shows a
 * toast built from the copied text.
 */
package com.renralio.voicebook.app.feature.self.view.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;

import data.ServiceConfig;

/**
 * 联系我们。
 */
public class ContactUsActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.et_voicebook_community)
    public EditText etVoiceBookCommunity;
    @BindView(R.id.et_qq_group)
    public EditText etQqGroup;
    @BindView(R.id.et_taobao)
    public EditText etTaobao;
    @BindView(R.id.et_email)
    public EditText etEmail;

    /**
     * Kept from ButterKnife.bind so onDestroy can release the bindings; onDestroy checks it for
     * null before unbinding.
     */
    public Unbinder unbinder;


    @Override
    public void onForegroundResumed() {
        recordResumeTime();
    }

    @Override
    public void onBackgroundChanged() {
        recordPageLeave();
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != unbinder) {
            unbinder.unbind();
        }
        recordPageLeave();
    }

    @OnClick({R.id.iv_back, R.id.et_voicebook_community, R.id.et_qq_group, R.id.et_email, R.id.et_taobao})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.et_voicebook_community:
                // The copied value is the same one set into this field in initWidgets.
                copyToClipboard(ServiceConfig.wechatAccount);
                break;
            case R.id.et_qq_group:
                // This value is a literal here; initWidgets does not put it into any field.
                copyToClipboard("support_contact_003");
                break;
            case R.id.et_email:
                copyToClipboard(ServiceConfig.email);
                break;
            case R.id.et_taobao:
                copyToClipboard("https://shop.example/?userid=1000000000");
                break;
        }
    }

    /**
     * 复制文本至剪贴板。
     *
     * @param text 将要复制的文本。
     */
    public final void copyToClipboard(String text) {
        // getSystemService can return null, in which case nothing is copied and no toast is shown.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
        ClipData clipData = ClipData.newPlainText(null, text);
        // 把数据集设置（复制）到剪贴板
        if (null != clipboard) {
            clipboard.setPrimaryClip(clipData);
            // contact_copy_tip is used as a format string; the copied text fills its placeholder.
            showToast2(String.format(getString(R.string.contact_copy_tip), text));
        }
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_contact_us);
        unbinder = ButterKnife.bind(this);
        tvTitle.setText("联系我们");
        etVoiceBookCommunity.setText(ServiceConfig.wechatAccount);
        etEmail.setText(ServiceConfig.email);
    }

}
