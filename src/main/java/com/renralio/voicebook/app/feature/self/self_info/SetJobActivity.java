/*
 * Collects a job title for either registration or a profile edit, with the field filtered by
 * InputValidator. In registration, submitJob stores the trimmed title in the RegisterEntity from
 * the previous screen and passes it on to SetNickNameActivity. From the profile screen, the
 * whitespace-stripped text is returned through setResult. As the activity's own TextWatcher,
 * afterTextChanged shows or hides the confirm icon by whether the text has non-space content.
 * disableSubmit and enableSubmit block repeat submits until the screen stops.
 */
package com.renralio.voicebook.app.feature.self.self_info;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.entity.user.RegisterEntity;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.ToastUtils;

/**
 * Registers itself on etJob in initData, so only afterTextChanged does any work.
 */
public class SetJobActivity extends BaseActivity implements TextWatcher {
    /** 判断是否是从修改身份的界面跳转过来的 */
    public boolean fromSelfInfo;
    /** 用户输入的注册信息 */
    public RegisterEntity registerEntity;
    /**
     * Holds the binding from initWidgets; onDestroy unbinds it when it is set.
     */
    public Unbinder unbinder;

    @BindView(R.id.et_job)
    public EditText etJob;
    @BindView(R.id.iv_sure_show)
    public ImageView ivSureShow;
    @BindView(R.id.iv_sure_hide)
    public ImageView ivSureHide;

    @Override
    public void setStatusBarTransparent() {
        super.setStatusBarTransparent();
        setStatusBarDark();
    }

    @Override
    public void initView() {
        if(getIntent() != null) {
            // Only the value 1 marks the profile path; a missing extra gives -1 and means
            // registration.
            int redirection = getIntent().getIntExtra("key_from_self_info_activity", -1);
            fromSelfInfo = (redirection == 1 ? true : false);
            if (!fromSelfInfo) {
                // Registration data arrives under the key RegisterEntity, the same key submitJob
                // uses to pass it on.
                registerEntity = getIntent().getParcelableExtra("RegisterEntity");
            }
        }
    }

    /**
     * etJob must already be bound when this runs.
     */
    @Override
    public void initData() {
        //初始化EditText
        InputValidator.setInputFilters(etJob, 10);
        //添加内容变化监听器
        etJob.addTextChangedListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_set_job);
        unbinder = ButterKnife.bind(this);
        // 设置状态栏背景透明，开启全屏模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @OnClick({R.id.ll_back, R.id.iv_sure_show})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_sure_show:
                // The whitespace-stripped text is used only in the profile path; submitJob reads
                // the field again and only trims it.
                String nickName = InputValidator.removeWhitespace(etJob.getText().toString());
                if (!fromSelfInfo) {
                    // Returning skips finish, so this screen stays below SetNickNameActivity.
                    submitJob();
                    return;
                } else {
                    // Disabled before finishing; onStop re-enables it.
                    disableSubmit();
                    Intent intent = new Intent();
                    // 设置结果，并进行传送
                    intent.putExtra("key_from_set_nick_name", nickName);
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.ll_back:
                onBackPressed();
                finish();
                break;
                default:break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Re-enables confirm whenever the screen stops, for example when SetNickNameActivity
        // covers it, so coming back allows another submit.
        enableSubmit();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        //如果职业输入框有内容，则将钩子变为亮色
        if(s.toString().trim().length() > 0) {
            ivSureShow.setVisibility(View.VISIBLE);
            ivSureHide.setVisibility(View.GONE);
        }else {
            ivSureShow.setVisibility(View.GONE);
            ivSureHide.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 禁止提交修改
     */
    public final void disableSubmit() {
        // runOnUiThread runs the change at once when already on the main thread and posts it
        // otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ivSureShow.setEnabled(false);
            }
        });
    }

    /**
     * 允许提交修改
     */
    public final void enableSubmit() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ivSureShow.setEnabled(true);
            }
        });
    }

    /**
     * 保存职业并进入设置昵称页面
     */
    public final void submitJob() {
        final String name = etJob.getText().toString().trim();
        // A blank title shows a toast and leaves the screen unchanged.
        if (!InputValidator.isBlank(name)) {
            disableSubmit();
            registerEntity.setJob(name);
            // The same entity object, now holding the job, is put into the intent for the next
            // screen.
            Intent intent = new Intent(this, SetNickNameActivity.class);
            intent.putExtra("RegisterEntity", registerEntity);
            startActivity(intent);
        }else {
            ToastUtils.postCenteredLongToast("请填写您的职业");
        }
    }
}
