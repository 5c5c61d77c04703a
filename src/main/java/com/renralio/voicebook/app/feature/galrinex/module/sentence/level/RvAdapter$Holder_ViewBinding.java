package com.renralio.voicebook.app.feature.galrinex.module.sentence.level;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the five views of a level row; the views inside the stub are looked up by the adapter
 * instead. unbind() may run only once and throws on a second call.
 */
public class RvAdapter$Holder_ViewBinding implements Unbinder {
   public RvAdapter.Holder target;

   @UiThread
   public RvAdapter$Holder_ViewBinding(RvAdapter.Holder target, View source) {
      this.target = target;
      target.tvLevelPinyin = Utils.findRequiredViewAsType(source, 2131365694, "field 'tvLevelPinyin'", TextView.class);
      target.tvLevel = Utils.findRequiredViewAsType(source, 2131365693, "field 'tvLevel'", TextView.class);
      target.ivSmallDot = Utils.findRequiredViewAsType(source, 2131363087, "field 'ivSmallDot'", ImageView.class);
      target.stub = Utils.findRequiredViewAsType(source, 2131365088, "field 'stub'", ViewStub.class);
      target.ivLock = Utils.findRequiredViewAsType(source, 2131362967, "field 'ivLock'", ImageView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      RvAdapter.Holder target = this.target;
      if (target != null) {
         this.target = null;
         target.tvLevelPinyin = null;
         target.tvLevel = null;
         target.ivSmallDot = null;
         target.stub = null;
         target.ivLock = null;
      } else {
         throw new IllegalStateException("Bindings already cleared.");
      }
   }
}
