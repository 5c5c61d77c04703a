/*
 * Shows the ranking share screen and, when its share button is tapped, shares a screenshot of this
 * activity through ShareUtil.
 */
package com.renralio.voicebook.app.feature.galrinex.module.common.ranking;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.util.ShareUtil;

public class SharingPicActivity extends BaseActivity {
  @BindView(R.id.iv_share)
  public Button ivShare;

  @Override
  public void initView() {

  }

  @Override
  public void initData() {

  }

  @Override
  public void initWidgets() {
    // The layout must be set before binding, or the bound view ids could not be found.
    setContentView(R.layout.activity_share_ranking);
    ButterKnife.bind(this);
  }


  @OnClick({R.id.iv_share})
  public void onViewClicked(View view) {
    switch (view.getId()) {
    case R.id.iv_share:
      ShareUtil.shareScreenshotToWeChat(this);
    }
  }
}
