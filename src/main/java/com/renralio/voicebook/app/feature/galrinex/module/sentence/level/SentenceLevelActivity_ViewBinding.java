/*
 * Connects the level screen to its layout. The constructor stores the background, back icon, list,
 * header texts and app bar in the screen's fields, and routes back-icon clicks to onViewClicked,
 * which calls finishActivity. unbind nulls those fields and detaches the click listener through
 * the view kept here.
 */
package com.renralio.voicebook.app.feature.galrinex.module.sentence.level;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.renralio.voicebook.R;

public class SentenceLevelActivity_ViewBinding implements Unbinder {
   public SentenceLevelActivity target;
   public View ivBackView;

   @UiThread
   public SentenceLevelActivity_ViewBinding(final SentenceLevelActivity target, View source) {
      this.target = target;
      target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
      // Required lookups throw when the id is absent. The view is also kept in ivBackView so that
      // unbind can detach its listener after the screen's field is nulled.
      View view = Utils.findRequiredView(source, R.id.iv_back_2, "field 'ivBack' and method 'onViewClicked'");
      target.ivBack = Utils.castView(view, R.id.iv_back_2, "field 'ivBack'", ImageView.class);
      this.ivBackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onViewClicked();
         }
      });
      target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
      target.wordType = Utils.findRequiredViewAsType(source, R.id.word_type, "field 'wordType'", TextView.class);
      target.wordTypeTips = Utils.findRequiredViewAsType(source, R.id.word_type_tips, "field 'wordTypeTips'", TextView.class);
      target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
      target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'tvTitle'", TextView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      SentenceLevelActivity target = this.target;
      if (target != null) {
         // With target cleared first, a second unbind throws instead of touching views that were
         // already released.
         this.target = null;
         target.ivBackground = null;
         target.ivBack = null;
         target.rv = null;
         target.wordType = null;
         target.wordTypeTips = null;
         target.appbar = null;
         target.tvTitle = null;
         this.ivBackView.setOnClickListener(null);
         this.ivBackView = null;
      } else {
         throw new IllegalStateException("Bindings already cleared.");
      }
   }
}
