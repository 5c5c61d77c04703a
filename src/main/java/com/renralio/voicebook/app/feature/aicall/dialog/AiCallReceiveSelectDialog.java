/*
 * Shows a two-column grid of four built-in assistant voices, and tapping one sends that voice's id
 * to the server. setupViews builds the local list with the first voice preselected. loadData then
 * fetches the user's settings, and updateSelection copies the server's ids onto the local entries
 * by matching names and marks the saved assistant. Until those settings arrive, a tap sends the id
 * given to the entry's constructor. The selection flags change in place on the adapter's list, and
 * the redraw is posted through the inherited handler.
 */
package com.renralio.voicebook.app.feature.aicall.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.renralio.voicebook.R;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import callback.ResponseCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renralio.voicebook.app.base.BaseDialogFragment;
import com.renralio.voicebook.app.feature.aicall.adapter.AiCallReceiveSelectAdapter;
import com.renralio.voicebook.app.feature.aicall.decoration.BaseMultiItemDecoration;
import com.renralio.voicebook.app.feature.aicall.entity.AiCallEyuSettingEntity;
import com.renralio.voicebook.app.feature.aicall.entity.AiCallReceiveSelectEntity;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.socket.AiCallClient;

import ui.WindowStyler;

/**
 * AI助理选择
 */
public class AiCallReceiveSelectDialog extends BaseDialogFragment {
    @BindView(R.id.tv_aicall_title)
    public TextView tvAicallTitle;
    @BindView(R.id.rv_aicall)
    public RecyclerView rvAicall;

    /**
     * Created in setupViews. updateSelection and getAdapter read it, so setupViews must run before
     * settings are applied.
     */
    public AiCallReceiveSelectAdapter voiceAdapter;

    public static AiCallReceiveSelectDialog newInstance() {
        Bundle args = new Bundle();
        AiCallReceiveSelectDialog fragment = new AiCallReceiveSelectDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object getContentView() {
        return R.layout.dialog_ai_call_receive_select;
    }

    @Override
    public void setupViews() {
        // The drawables and the layout manager both need the activity as a context, so without one
        // the dialog closes instead of building the list.
        if (getActivity() == null) {
            this.dismissAllowingStateLoss();
            return;
        }
        tvAicallTitle.setText("助理选择");
        rvAicall.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        List<AiCallReceiveSelectEntity> entities = new ArrayList<>();
        // Only this first entry starts selected, so the grid shows a choice even before the server
        // answers.
        AiCallReceiveSelectEntity entity = new AiCallReceiveSelectEntity(ContextCompat.getDrawable(getActivity(), R.drawable.ic_entity), "甜美女声", "小燕", 1);
        entity.setSelect(true);
        entities.add(entity);
        entities.add(new AiCallReceiveSelectEntity(ContextCompat.getDrawable(getActivity(), R.drawable.ic_ai_call_receive_select_3), "知性女声", "小萍", 1));
        entities.add(new AiCallReceiveSelectEntity(ContextCompat.getDrawable(getActivity(), R.drawable.ic_ai_call_receive_select_2), "亲切男声", "许久", 1));
        entities.add(new AiCallReceiveSelectEntity(ContextCompat.getDrawable(getActivity(), R.drawable.ic_ai_call_receive_select_1), "可爱童声", "许小宝", 1));
        voiceAdapter = new AiCallReceiveSelectAdapter(entities);
        rvAicall.setAdapter(voiceAdapter);
        // Passes 16dp twice, converted to pixels for the current screen density.
        rvAicall.addItemDecoration(new BaseMultiItemDecoration(DensityUtils.dp2px(getActivity(), 16.0F), DensityUtils.dp2px(getActivity(), 16.0F)));
        voiceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // adapter.getItem can return null for a position outside the list, and then the
                // tap does nothing.
                final AiCallReceiveSelectEntity item = (AiCallReceiveSelectEntity) adapter.getItem(position);
                if (item != null) {
                    AiCallClient.getInstance().setAiAssistantType(item.getId(), new ResponseCallback() {
                        @Override
                        public void call(int status, String errMsg, JSONObject data) {
                            // Only status 0 closes the dialog. Any other status leaves it open so
                            // the user can tap again.
                            if (status == 0) {
                                ToastUtils.postLongToast("设置成功");
                                dismissAllowingStateLoss();
                            } else {
                                ToastUtils.postLongToast("设置失败，请重试");
                            }

                        }
                    });
                }
            }
        });
    }

    @Override
    public void setupListeners() {

    }

    @Override
    public void onWindowReady(Window window) {
        super.onWindowReady(window);
        WindowStyler.apply(window);
    }


    @OnClick({R.id.iv_close_1, R.id.btn_ai_call_receive_select})
    public void onViewClicked(View view) {
        int id = view.getId();
        // The close icon and the view with id layout both dismiss, and any other id is ignored.
        if (id == R.id.iv_close_1 || id == R.id.layout) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void loadData() {
        AiCallClient.getInstance().getSettings(new ResponseCallback() {
            @Override
            public void call(int status, String errMsg, JSONObject data) {
                if (status == 0) {
                    // The reply JSON is turned back into a string and parsed again into the
                    // settings entity.
                    AiCallEyuSettingEntity callEyuSettingEntity = JSON.parseObject(data.toString(), new TypeReference<AiCallEyuSettingEntity>() {
                    });
                    // A null parse result or an errcode other than "0" closes the dialog with a
                    // failure toast, even though the transport status was 0.
                    if (callEyuSettingEntity != null && callEyuSettingEntity.getErrcode().equals("0")) {
                        List<AiCallEyuSettingEntity.VoiceBean> voiceBeans = callEyuSettingEntity.getVoice();
                        AiCallEyuSettingEntity.UserInfoBean userInfoBean = callEyuSettingEntity.getUserInfo();
                        // An empty voice list or missing user info leaves the local entries and
                        // their default selection as they are.
                        if (voiceBeans != null && !voiceBeans.isEmpty() && userInfoBean != null) {
                            updateSelection(voiceBeans, userInfoBean.getAssistant_type());
                        }
                    } else {
                        AiCallReceiveSelectDialog.this.dismissAllowingStateLoss();
                        ToastUtils.postLongToast("获取数据失败");
                    }
                } else if (status == 404 || status == 401) {
                    ToastUtils.postLongToast(TextUtils.isEmpty(errMsg) ? getString(R.string.cannot_connect_to_network_tip) : errMsg);
                }
            }
        });
    }

    // Copies the server ids onto the local voices by name and marks the user's current assistant,
    // falling back to the first voice.
    public final void updateSelection(List<AiCallEyuSettingEntity.VoiceBean> voiceBeans, int userType) {
        // Returning on an empty list also keeps the fallback get(0) further down from failing.
        List<AiCallReceiveSelectEntity> data = voiceAdapter.getData();
        if (data.isEmpty()) {
            return;
        }
        boolean hasSelect = false;
        for (AiCallReceiveSelectEntity entity : data) {
            // A null entry ends the scan, so the entries after it keep their old ids and are left
            // unselected.
            if (entity == null) {
                break;
            }
            entity.setSelect(false);
            for (AiCallEyuSettingEntity.VoiceBean voiceBean : voiceBeans) {
                if (voiceBean == null) {
                    break;
                }
                // Example: if an entry's name equals a server voice's name and that voice has id
                // 5, the entry takes id 5, and it is selected when userType is also 5.
                if (voiceBean.getName().equals(entity.getName())) {
                    entity.setId(voiceBean.getId());
                    if (userType == voiceBean.getId()) {
                        entity.setSelect(true);
                        hasSelect = true;
                    }
                }
            }
        }
        // If no matched voice has the saved type, the first entry is selected so the grid still
        // shows a choice.
        if (!hasSelect) {
            voiceAdapter.getData().get(0).setSelect(true);
        }
        // The redraw is posted rather than run directly. If handler is null, the flags still
        // change but nothing asks the grid to redraw.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {

                    getAdapter(AiCallReceiveSelectDialog.this).notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Static route into updateSelection for code that holds only a dialog instance.
     */
    public static void applyVoices(AiCallReceiveSelectDialog dialog, List<AiCallEyuSettingEntity.VoiceBean> voiceBeans, int userType) {
        dialog.updateSelection(voiceBeans, userType);
    }

    /**
     * The posted runnable uses this to reach the adapter it must refresh.
     */
    public static AiCallReceiveSelectAdapter getAdapter(AiCallReceiveSelectDialog dialog) {
        return dialog.voiceAdapter;
    }
}
