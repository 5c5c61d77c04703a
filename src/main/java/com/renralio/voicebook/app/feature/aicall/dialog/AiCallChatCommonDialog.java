/*
 * Shows a list of canned replies read from TelephoneAssistant and hands the one the user taps back
 * to the caller through ContentSelectListener. setupViews does all the work. It parses the stored
 * reply string as a JSON array of strings, wraps each non-empty entry in an AiCallGlobalEntity,
 * and feeds the entries to a vertical RecyclerView with a one-dp divider. Tapping an item
 * dismisses the dialog and then reports the item's title; the close icon and the root layout only
 * dismiss.
 */
package com.renralio.voicebook.app.feature.aicall.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseDialogFragment;
import com.renralio.voicebook.app.feature.aicall.adapter.AiCallChatCommonAdapter;
import com.renralio.voicebook.app.feature.aicall.decoration.AiCallChatDecoration;
import com.renralio.voicebook.app.feature.aicall.entity.AiCallGlobalEntity;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.InputValidator;

import java.util.ArrayList;
import java.util.List;

import app.contacts.TelephoneAssistant;

/**
 * 属    性：选择常用语
 */

public class AiCallChatCommonDialog extends BaseDialogFragment {

    @BindView(R.id.iv_close)
    public ImageView ivClose;
    @BindView(R.id.tv_aicall_title)
    public TextView tvAicallTitle;
    @BindView(R.id.rv_aicall)
    public RecyclerView rvAicall;

    /**
     * Set directly by the caller. When it is null, a tap still closes the dialog but the chosen
     * reply goes nowhere.
     */
    public ContentSelectListener listener;

    @Override
    public Object getContentView() {
        return R.layout.dialog_aicall_chat_common;
    }

    @Override
    public void setupViews() {

        // Without an attached activity, the layout manager, colour lookup and dp conversion below
        // have no context, so the dialog closes itself and skips the rest.
        if(getActivity()==null){
            dismissAllowingStateLoss();
            return;
        }

        tvAicallTitle.setText("选择常用语");

        List<AiCallGlobalEntity> entityList = new ArrayList<>();
        String commonReply = TelephoneAssistant.getCommonReply();
        // A blank stored value leaves the list empty and nothing is parsed. For example, the
        // stored text ["Hi","","Bye"] yields two entries, because the check below drops null and
        // empty titles but keeps whitespace-only ones.
        if(!InputValidator.isBlank(commonReply)){
            List<String> titleList = JSON.parseObject(commonReply, new TypeReference<List<String>>() {});
            for(String title: titleList){
                if(!TextUtils.isEmpty(title)){
                    // Every entry gets 0 as its first constructor argument; only the title is read
                    // back when an item is clicked.
                    entityList.add(new AiCallGlobalEntity(0,title));
                }
            }
        }

        AiCallChatCommonAdapter mAdapter = new AiCallChatCommonAdapter(entityList);
        rvAicall.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvAicall.setAdapter(mAdapter);
        // The divider uses the equality colour and a thickness of 1dp converted to pixels for the
        // current screen density.
        rvAicall.addItemDecoration(new AiCallChatDecoration(ContextCompat.getColor(getActivity(), R.color.equality), DensityUtils.dp2px(getActivity(), 1.0f)));

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                AiCallGlobalEntity global = (AiCallGlobalEntity) adapter.getItem(position);

                if(global != null){

                    // The dismiss request comes before the listener call, so the listener always
                    // runs while the dialog is already closing.
                    dismissAllowingStateLoss();

                    if(listener!=null){
                        listener.onContentSelected(global.getTitle());
                    }

                }
            }
        });

    }

    @Override
    public void loadData() {

    }

    @Override
    public void setupListeners() {

    }

    /**
     * Both the close icon and the root layout dismiss without reporting any selection.
     */
    @OnClick({R.id.iv_close,R.id.layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout:
            case R.id.iv_close:
                dismissAllowingStateLoss();
                break;
        }
    }

    /**
     * Receives the title text of the chosen reply.
     */
    public interface ContentSelectListener{
        void onContentSelected(String content);
    }
}
