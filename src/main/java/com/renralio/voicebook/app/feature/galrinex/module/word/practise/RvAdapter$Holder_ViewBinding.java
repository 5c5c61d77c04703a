/*
 * Connects a content row holder to the six views in its layout and later releases them. The
 * constructor resolves each id in the row view and assigns the typed result to the matching holder
 * field. It fails with an IllegalStateException if a view is missing or of another type. unbind
 * nulls the target first and then every field, so calling it twice throws.
 */
package com.renralio.voicebook.app.feature.galrinex.module.word.practise;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.galrinex.widget.PinyinText;

public class RvAdapter$Holder_ViewBinding implements Unbinder {
  public RvAdapter.Holder target;

  @UiThread
  public RvAdapter$Holder_ViewBinding(RvAdapter.Holder target, View source) {
    this.target = target;

    target.ivTopRightTriangle = Utils.findRequiredViewAsType(source, R.id.ivTopRightTriangle, "field 'ivTopRightTriangle'", ImageView.class);
    target.tvTopRightTriangle = Utils.findRequiredViewAsType(source, R.id.tvTopRightTriangle, "field 'tvTopRightTriangle'", TextView.class);
    target.ivCollect = Utils.findRequiredViewAsType(source, R.id.ivCollect, "field 'ivCollect'", ImageView.class);
    target.stub = Utils.findRequiredViewAsType(source, R.id.stub, "field 'stub'", ViewStub.class);
    target.pinYinText = Utils.findRequiredViewAsType(source, R.id.pinYinText, "field 'pinYinText'", PinyinText.class);
    target.img_content = Utils.findRequiredViewAsType(source, R.id.img_content, "field 'img_content'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvAdapter.Holder target = this.target;
    // The guard turns a repeat unbind into an exception rather than silently nulling the fields of
    // a holder that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopRightTriangle = null;
    target.tvTopRightTriangle = null;
    target.ivCollect = null;
    target.stub = null;
    target.pinYinText = null;
    target.img_content = null;
  }
}
