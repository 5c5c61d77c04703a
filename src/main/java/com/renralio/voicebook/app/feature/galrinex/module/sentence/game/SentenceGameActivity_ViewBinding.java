/*
 * Connects a sentence game screen to its layout. The constructor looks up each view by id in the
 * given root, stores it in the screen's fields, and attaches click handling to the stop and next
 * icons. unbind later reverses all of it. The binding keeps the two clickable views itself, so
 * their listeners can still be detached after the screen's fields are nulled.
 */
package com.renralio.voicebook.app.feature.galrinex.module.sentence.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.galrinex.widget.PinyinText;

public class SentenceGameActivity_ViewBinding implements Unbinder {
   public SentenceGameActivity target;
   public View ivStopView;
   public View ivNextView;

   @UiThread
   public SentenceGameActivity_ViewBinding(final SentenceGameActivity target, View source) {
      this.target = target;
      target.pbTop = Utils.findRequiredViewAsType(source, R.id.pb_top, "field 'pbTop'", ProgressBar.class);
      // A missing id makes the required lookup throw instead of leaving the field null. The same
      // view is kept in ivStopView so that unbind can remove its listener.
      View view = Utils.findRequiredView(source, R.id.iv_stop, "field 'ivStop' and method 'onViewClicked'");
      target.ivStop = Utils.castView(view, R.id.iv_stop, "field 'ivStop'", ImageView.class);
      this.ivStopView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            // Stop and next both call this same handler, so the screen has to tell them apart by
            // the clicked view.
            target.onViewClicked(clicked);
         }
      });
      target.pinyinText = Utils.findRequiredViewAsType(source, R.id.pinyin_text, "field 'pinyinText'", PinyinText.class);
      target.llBubble = Utils.findRequiredViewAsType(source, R.id.ll_bubble, "field 'llBubble'", LinearLayout.class);
      view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onViewClicked'");
      target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
      this.ivNextView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onViewClicked(clicked);
         }
      });
   }

   @Override
   @CallSuper
   public void unbind() {
      SentenceGameActivity target = this.target;
      if (target != null) {
         // Clearing target before anything else means a second unbind call falls through to the
         // exception below.
         this.target = null;
         target.pbTop = null;
         target.ivStop = null;
         target.pinyinText = null;
         target.llBubble = null;
         target.ivNext = null;
         // Listeners are removed through the views held here, because the screen's own fields were
         // nulled just above.
         this.ivStopView.setOnClickListener(null);
         this.ivStopView = null;
         this.ivNextView.setOnClickListener(null);
         this.ivNextView = null;
      } else {
         throw new IllegalStateException("Bindings already cleared.");
      }
   }
}
