/*
 * Renders the AI-call overview list, mapping four AiCallGlobalEntity item types to four layouts.
 * For each row convert casts the item, and bindGlobalItem picks what to show by view type. The
 * rich-text type parses the title as HTML, the left-logo type sets the title and a 30dp icon
 * directly, and the remaining types set a title and a subtitle. All paths except the logo one end
 * by writing the chosen title into tv_global_title.
 */
package com.renralio.voicebook.app.feature.aicall.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.aicall.util.AiCallComboNavigator;
import com.renralio.voicebook.app.feature.aicall.entity.AiCallGlobalEntity;
import com.renralio.voicebook.util.DensityUtils;

import java.util.List;

public class AiCallGlobalAdapter extends BaseMultiItemQuickAdapter {

    public AiCallGlobalAdapter(List list) {
        super(list);

        // item type
        addItemType(AiCallGlobalEntity.TYPE_SPAN_ALL_TITLE, R.layout.item_aicall_global_span_all_title);
        addItemType(AiCallGlobalEntity.TYPE_SPAN_HEAD_VERTICAL, R.layout.item_aicall_global_span_head_vertical);
        addItemType(AiCallGlobalEntity.TYPE_RICH_TEXT, R.layout.item_aicall_global_title);
        addItemType(AiCallGlobalEntity.TYPE_TITLE_LEFT_LOGO, R.layout.item_aicall_global_title_left_logo);
    }


    protected void bindGlobalItem(BaseViewHolder helper, AiCallGlobalEntity item) {

        CharSequence title = "";
        switch (helper.getItemViewType()) {

            //item:纵向,标题 item
            case AiCallGlobalEntity.TYPE_RICH_TEXT:

                // The title is parsed as HTML by AiCallComboNavigator.fromHtml, and no subtitle is
                // set for this type.
                title = AiCallComboNavigator.fromHtml(item.getTitle());

                break;

            case AiCallGlobalEntity.TYPE_TITLE_LEFT_LOGO:  // left + logo


                TextView tv = helper.getView(R.id.tv_global_title);
                tv.setText(item.getTitle());

                Drawable drawable = item.getDrawable();
                // Compound drawables are drawn only once their bounds are set, so the icon is
                // sized to a 30dp square first; the item must supply a drawable.
                drawable.setBounds(0, 0, DensityUtils.dp2px(mContext, 30f), DensityUtils.dp2px(mContext, 30f));
                tv.setCompoundDrawables(drawable, null, null, null);


                // Returns early because the title is already on the view, which skips the shared
                // setText at the end.
                return;

            // Covers the span-all-title and span-head-vertical types, so both of those layouts
            // must hold a tv_global_subtitle view.
            default:
                title = item.getTitle();
                helper.setText(R.id.tv_global_subtitle, item.getSubTitle());
                break;
        }
        helper.setText(R.id.tv_global_title, title);
    }


    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        bindGlobalItem(helper, (AiCallGlobalEntity) o);
    }


}
