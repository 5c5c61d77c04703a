/*
 * Wires the five views of one card-guide row into its holder's fields, and can clear them again.
 * The constructor looks each view up by ID in the row's layout. A missing ID, or a view of the
 * wrong type, fails at once with an exception that names the field. unbind may run only once, and
 * it leaves every bound view field of the holder null.
 */
package com.renralio.voicebook.app.feature.pay.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.renralio.voicebook.R;

public class CardGuideAdapter$VH_ViewBinding implements Unbinder {
  public CardGuideAdapter.VH target;

  @UiThread
  public CardGuideAdapter$VH_ViewBinding(CardGuideAdapter.VH target, View source) {
    this.target = target;

    target.ivCurrentCard = Utils.findRequiredViewAsType(source, R.id.iv_current_card, "field 'ivCurrentCard'", ImageView.class);
    target.tvCurrentCardName = Utils.findRequiredViewAsType(source, R.id.tv_current_card_name, "field 'tvCurrentCardName'", TextView.class);
    target.tvCurrentCardRights = Utils.findRequiredViewAsType(source, R.id.tv_current_card_rights, "field 'tvCurrentCardRights'", TextView.class);
    target.vCover = Utils.findRequiredView(source, R.id.v_cover, "field 'vCover'");
    target.ivLock = Utils.findRequiredViewAsType(source, R.id.iv_lock_2, "field 'ivLock'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardGuideAdapter.VH target = this.target;
    // A second unbind call fails here, because the first call set the stored target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCurrentCard = null;
    target.tvCurrentCardName = null;
    target.tvCurrentCardRights = null;
    target.vCover = null;
    target.ivLock = null;
  }
}
