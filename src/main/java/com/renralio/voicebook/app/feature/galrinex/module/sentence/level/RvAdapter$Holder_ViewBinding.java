/*
 * Fills a level row holder's text, image and stub fields from its item view by id, and unbind sets
 * them back to null. No click listeners are attached, so unbinding only has fields to clear.
 */
package com.renralio.voicebook.app.feature.galrinex.module.sentence.level;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.renralio.voicebook.R;

public class RvAdapter$Holder_ViewBinding implements Unbinder {
   public RvAdapter.Holder target;

   @UiThread
   public RvAdapter$Holder_ViewBinding(RvAdapter.Holder target, View source) {
      this.target = target;
      target.tvLevelPinyin = Utils.findRequiredViewAsType(source, R.id.tv_level_pinyin, "field 'tvLevelPinyin'", TextView.class);
      target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
      target.ivSmallDot = Utils.findRequiredViewAsType(source, R.id.iv_small_dot, "field 'ivSmallDot'", ImageView.class);
      // The stub is only looked up here. The adapter inflates it later, the first time a finished
      // level is shown in this row.
      target.stub = Utils.findRequiredViewAsType(source, R.id.stub, "field 'stub'", ViewStub.class);
      target.ivLock = Utils.findRequiredViewAsType(source, R.id.iv_lock_2, "field 'ivLock'", ImageView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      RvAdapter.Holder target = this.target;
      if (target != null) {
         // Nulling target first means a repeated unbind reaches the IllegalStateException branch.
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
