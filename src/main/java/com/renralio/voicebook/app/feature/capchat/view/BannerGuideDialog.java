/*
 * Full-screen dialog that shows drawable images in a banner that does not play by itself, and
 * closes when the banner reports the last image to its listener.
 */
package com.renralio.voicebook.app.feature.capchat.view;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.others.GlideImageLoader;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class BannerGuideDialog extends Dialog {
  @BindView(R.id.banner)
  public Banner banner;
  public int imageCount = 0;

  public BannerGuideDialog(@NonNull Context context) {
    super(context, R.style.Dialog_Fullscreen);
    setContentView(R.layout.layout_dialog_banner);
    ButterKnife.bind(this);
    setCanceledOnTouchOutside(true);
    banner.setIndicatorGravity(6);
    banner.setImageLoader(new GlideImageLoader());
    banner.isAutoPlay(false);
    banner.setOnBannerListener(this::onBannerPageSelected);
  }

  /**
   * With three images imageCount is 3, so only position 2 dismisses; before showImages runs
   * imageCount is 0 and no position matches.
   */
  private void onBannerPageSelected(int position) {
    if (position == imageCount - 1) {
      dismiss();
    }
  }

  /**
   * Shows the dialog first, then boxes the resource ids into a list and records the count used by
   * the last-image check.
   */
  public void showImages(int[] images) {
    show();
    List<Integer> list = new ArrayList<>(images.length);
    for (int resId : images) {
      list.add(resId);
    }
    imageCount = images.length;
    banner.setImages(list);
    banner.start();
  }
}
