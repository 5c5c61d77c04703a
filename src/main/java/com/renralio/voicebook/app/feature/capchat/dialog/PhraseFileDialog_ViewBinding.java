/*
 * Binds a PhraseFileDialog to its layout by looking up the required RecyclerView rv_phrase_file in
 * the source view with ButterKnife's Utils helper.
 */
package com.renralio.voicebook.app.feature.capchat.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.renralio.voicebook.R;

public class PhraseFileDialog_ViewBinding implements Unbinder {

  @UiThread
  public PhraseFileDialog_ViewBinding(PhraseFileDialog target, View source) {
    // findRequiredViewAsType throws when the id is absent or the view is not a RecyclerView,
    // naming the field in its message.
    RecyclerView rvPhraseFile = Utils.findRequiredViewAsType(source, R.id.rv_phrase_file, "field 'rvPhraseFile'", RecyclerView.class);
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
