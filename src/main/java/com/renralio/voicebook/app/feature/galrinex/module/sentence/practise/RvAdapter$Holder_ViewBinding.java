/*
 * Connects the views of a sentence row's RvAdapter.Holder: the constructor resolves nine required
 * child views of the row by id, checks each against its expected type, and writes them into the
 * holder's fields. unbind() later releases all of them. The two must run in that order, and
 * unbind() only once, because it clears the stored holder before the fields.
 */
package com.renralio.voicebook.app.feature.galrinex.module.sentence.practise;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.galrinex.widget.PinyinText;

public class RvAdapter$Holder_ViewBinding implements Unbinder {
  private RvAdapter.Holder holder;

  @UiThread
  public RvAdapter$Holder_ViewBinding(RvAdapter.Holder holder, View source) {
    // The holder is kept only so unbind() can reach the same fields later.
    this.holder = holder;

    // findRequiredViewAsType fails, naming the quoted field, if an id is absent from the layout or
    // has another view type. The row layout must therefore contain all nine ids with matching view
    // classes.
    holder.ivCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
    holder.ivTopRightTriangle = Utils.findRequiredViewAsType(source, R.id.iv_top_right_triangle, "field 'ivTopRightTriangle'", ImageView.class);
    holder.tvTopRightTriangle = Utils.findRequiredViewAsType(source, R.id.tv_top_right_triangle, "field 'tvTopRightTriangle'", TextView.class);
    holder.pinYinText = Utils.findRequiredViewAsType(source, R.id.pinyin_text, "field 'pinYinText'", PinyinText.class);
    holder.flRoot = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'flRoot'", FrameLayout.class);
    holder.stub = Utils.findRequiredViewAsType(source, R.id.stub, "field 'stub'", ViewStub.class);
    holder.llBubble = Utils.findRequiredViewAsType(source, R.id.ll_bubble, "field 'llBubble'", LinearLayout.class);
    holder.img_content = Utils.findRequiredViewAsType(source, R.id.img_content, "field 'img_content'", ImageView.class);
    holder.stubDetail = Utils.findRequiredViewAsType(source, R.id.stub_detail, "field 'stubDetail'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvAdapter.Holder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the reference before the fields makes any further unbind() call hit the check
    // above.
    this.holder = null;

    holder.ivCollect = null;
    holder.ivTopRightTriangle = null;
    holder.tvTopRightTriangle = null;
    holder.pinYinText = null;
    holder.flRoot = null;
    holder.stub = null;
    holder.llBubble = null;
    holder.img_content = null;
    holder.stubDetail = null;
  }
}
