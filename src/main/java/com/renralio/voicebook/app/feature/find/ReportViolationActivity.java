/*
 * Shows a form for reporting either a post or a user, chosen by the integer extra "reportType",
 * and sends one selected reason to the server. initWidgets sets the layout, binds the views, reads
 * the type and passes the intent to handleIntent, which fills the header and either the post text
 * or the user row from the serialized "bean" extra. initData then builds the reason adapter over
 * the shared reasons list and fetches the reasons for the same type; the response refills that
 * list on the view's thread. Submitting takes the first checked reason, requires free text for a
 * reason flagged as "other", and calls the post or user report endpoint, closing the screen on
 * success.
 */
package com.renralio.voicebook.app.feature.find;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.find.adapter.ReportReasonAdapter;
import com.renralio.voicebook.app.feature.find.entity.PostsEntity;
import com.renralio.voicebook.app.feature.find.entity.ReportReasonListEntity;
import com.renralio.voicebook.app.feature.find.entity.SocialUserEntity;
import com.renralio.voicebook.app.feature.find.utils.FindApi;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import callback.ResponseCallback;

import org.json.JSONObject;

/**
 * 举报违规单（帖子或用户）
 */
public class ReportViolationActivity extends BaseActivity implements View.OnClickListener {


    /*-------------------------- Butter Knife --------------------------*/
    @BindView(R.id.tv_target)
    public TextView tvTarget;//举报某人/某人发表内容
    /**
     * Background of the user row; setUserViewsVisibility shows or hides it together with the
     * avatar, nickname, gender and city views.
     */
    @BindView(R.id.bg_user)
    public View bgUser;
    @BindView(R.id.cv_avatar)
    public CircleImageView cvAvatar;
    @BindView(R.id.tv_nickname)
    public TextView tvNickname;
    @BindView(R.id.iv_gender)
    public ImageView ivGender;
    @BindView(R.id.tv_city)
    public TextView tvCity;
    @BindView(R.id.tv_content)
    public TextView tvContent;
    @BindView(R.id.rv_reason)
    public RecyclerView recyclerViewReason;
    /**
     * Free-text input for a reason whose isOther is 1; the selection callback in initAdapter
     * toggles its visibility and submitReport requires its text for such a reason.
     */
    @BindView(R.id.et_other_reason)
    public EditText etOtherReason;


    /*-------------------------- 参数 --------------------------*/
    public Context context;
    public Unbinder unbinder;
    /**
     * Last parsed reasons response; only its list is copied into reasons.
     */
    public ReportReasonListEntity reasonListEntity;

    /**
     * Backing list handed to reasonAdapter; it is cleared and refilled in place, so the adapter
     * keeps seeing the same list object.
     */
    public List<ReportReasonListEntity.ReportReasonBean> reasons = new ArrayList<>();
    public ReportReasonAdapter reasonAdapter;

    /**
     * Set by handleIntent only for reportType 1; submitReport reads its post id.
     */
    public PostsEntity.PostBean post;

    /**
     * Set by handleIntent only for reportType 2; showUserInfo and submitReport read it.
     */
    public SocialUserEntity user;

    /**
     * Stays 0 when the extra is absent, and handleIntent then finishes the screen.
     */
    public int reportType;//举报类型：1 帖子，2 用户


    /*-------------------------- 方法 --------------------------*/
    @Override
    @OnClick({R.id.iv_close, R.id.btn_submit})
    public void onClick(View view) {
        // Both ids are routed here through @OnClick; any other id does nothing.
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.btn_submit:
                submitReport();
                break;
        }
    }

    /**
     * 设置用户相关视图可见性
     */
    public final void setUserViewsVisibility(int visibility) {
        bgUser.setVisibility(visibility);
        cvAvatar.setVisibility(visibility);
        tvNickname.setVisibility(visibility);
        ivGender.setVisibility(visibility);
        tvCity.setVisibility(visibility);
    }


    @Override
    public void setStatusBarTransparent() {
        // Uses BaseActivity's dark status bar style for this screen.
        setStatusBarDark();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        initAdapter();
    }

    @Override
    public void initWidgets() {
        // The layout must be set before ButterKnife.bind so the bound ids can be found; the
        // Unbinder is kept for onDestroy.
        setContentView(R.layout.activity_report_violation);
        unbinder = ButterKnife.bind(this);
        context = this;

        Intent intent = getIntent();
        // Falls back to the field's current value, 0 on a fresh instance, when the extra is
        // missing.
        reportType = intent.getIntExtra("reportType", reportType);
        // handleIntent branches on reportType, so it has to be read first.
        handleIntent(intent);
    }

    /**
     * 初始化适配器
     */
    public final void initAdapter() {
        // Relies on context, which initWidgets assigns.
        reasonAdapter = new ReportReasonAdapter(context, reasons);
        reasonAdapter.setSelectListener(new ReportReasonAdapter.SelectListener() {
            @Override
            public void onSelect(int position, boolean isChecked) {
                // Shows the free-text field only while an "other" reason is being checked; any
                // other toggle hides it, e.g. checking a normal reason after an "other" one hides
                // the field again.
                if (reasons.get(position).getIsOther() == 1 && isChecked) {
                    etOtherReason.setVisibility(View.VISIBLE);
                } else {
                    etOtherReason.setVisibility(View.GONE);
                }
            }
        });
        recyclerViewReason.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewReason.setAdapter(reasonAdapter);

        // Fetched after the adapter is attached, so the refill has an adapter to notify.
        loadReportReasons();
    }

    /**
     * 处理意图
     */
    public final void handleIntent(Intent intent) {
        if (reportType == 1) {
            // The same "bean" extra is cast to the user type for reportType 2; a missing bean
            // finishes the screen before any view is filled.
            post = (PostsEntity.PostBean) intent.getSerializableExtra("bean");
            if (post == null) {
                finish();
                return;
            }
            String target = "举报<font color='#43A2FF'>" + post.getNickname() + "</font>发表的内容";
            tvTarget.setText(Html.fromHtml(target));

            setUserViewsVisibility(View.GONE);
            tvContent.setVisibility(View.VISIBLE);

            // The post body, with its at-mentions styled by FindApi, is appended after a
            // "nickname：" prefix.
            SpannableStringBuilder builder = FindApi.buildAtSpannable(context, post.getContent(), post.getAtList());
            SpannableStringBuilder content = new SpannableStringBuilder(post.getNickname() + "：");
            // The span is applied before the append with SPAN_EXCLUSIVE_EXCLUSIVE, so only the
            // prefix turns dark grey and the appended body keeps its own styling.
            content.setSpan(new ForegroundColorSpan(Color.parseColor("#323232")), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.append(builder);
            tvContent.setText(content);
        } else if (reportType == 2) {
            user = (SocialUserEntity) intent.getSerializableExtra("bean");
            if (user == null) {
                finish();
                return;
            }
            String target = "举报<font color='#43A2FF'>" + user.getNickname() + "</font>用户";
            tvTarget.setText(Html.fromHtml(target));

            setUserViewsVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);

            // Needs user, which was set just above.
            showUserInfo();
        } else finish();

    }

    /**
     * 加载举报理由
     */
    public final void loadReportReasons() {
        // reportType is passed so the server returns the reasons for this kind of report.
        FindApi.getReportReasons(reportType, new ResponseCallback() {
            @Override
            public void call(int code, String errMsg, JSONObject obj) {
                if (code == 0) {
                    reasonListEntity = JSON.parseObject(obj.toString(), ReportReasonListEntity.class);
                    final List<ReportReasonListEntity.ReportReasonBean> loaded = reasonListEntity.getList();
                    // The response can arrive after onDestroy, where unbind nulls the bound views;
                    // returning here skips the update for an unbound screen.
                    if (recyclerViewReason == null) return;
                    // Posting to the view keeps the list mutation and the adapter notification on
                    // the view's thread.
                    recyclerViewReason.post(new Runnable() {
                        @Override
                        public void run() {
                            reasons.clear();
                            reasons.addAll(loaded);
                            reasonAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    // A non-zero code leaves the list unchanged and shows the server's message.
                    ToastUtils.postShortToast(errMsg);
                }
            }
        });
    }

    /**
     * 显示用户信息到用户栏
     */
    public final void showUserInfo() {
        FindApi.loadPlaceholderImage(context, user.getAvatar(), cvAvatar);
        tvNickname.setText(user.getNickname());
        FindApi.setGenderIcon(user.getSex(), ivGender);
        tvCity.setText(FindApi.textOrPlaceholder(context, user.getLocation()));
    }

    /**
     * 提交举报
     */
    public final void submitReport() {
        // -1 marks "none checked"; the loop stops at the first checked entry, so if several were
        // checked only the lowest index is sent.
        int reasonIndex = -1;
        for (int i = 0; i < reasons.size(); i++) {
            if (reasons.get(i).isChecked()) {
                reasonIndex = i;
                break;
            }
        }

        if (reasonIndex < 0) {
            ToastUtils.postShortToast(context.getResources().getString(R.string.please_select_report_reason));
            return;
        }

        // Stays empty for ordinary reasons and is sent as an empty string.
        String otherReason = "";
        // For an "other" reason, empty input (checked by InputValidator.isEmpty) stops submission
        // with a prompt.
        if (reasons.get(reasonIndex).getIsOther() == 1) {
            otherReason = etOtherReason.getText().toString();
            if (InputValidator.isEmpty(otherReason)) {
                ToastUtils.postShortToast(context.getResources().getString(R.string.please_fill_in_other_reason));
                return;
            }
        }

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void call(int code, String errMsg, JSONObject obj) {
                // Code 0 means the report was accepted; any other code keeps the screen open with
                // the server's message.
                if (code == 0) {
                    ToastUtils.postShortToast(context.getResources().getString(R.string.report_success_tip));
                    if (ReportViolationActivity.this == null) return;
                    finish();
                } else {
                    ToastUtils.postShortToast(errMsg);
                }
            }
        };

        // Post reports send the post id and user reports the uid; with any other type no request
        // is made.
        if (reportType == 1) {
            FindApi.reportPost(post.getPostId(), reasons.get(reasonIndex).getReasonId(), otherReason, callback);
        } else if (reportType == 2) {
            FindApi.reportUser(user.getUid(), reasons.get(reasonIndex).getReasonId(), otherReason, callback);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and reset make a second onDestroy call skip unbind.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

}
