package com.renralio.voicebook.app.feature.find;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.luck.picture.lib.widget.PreviewViewPager;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.find.adapter.PicsPreviewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the picture paths passed in the "mList" extra, opening at "curPosition" and
 * showing an "n/total" counter.
 */
public class MyPicsPreviewActivity extends BaseActivity implements View.OnClickListener {

  @BindView(R.id.pvpViewPager)
  public PreviewViewPager pvpViewPager;
  @BindView(R.id.tvNum)
  public TextView tvNum;
  public int currentPosition;
  public PicsPreviewAdapter adapter;
  public List<String> picList = new ArrayList<>();
  public Context context;
  public Unbinder unbinder;

  @Override
  public void initView() {
  }

  @Override
  public void initData() {
    setupViewPager();
  }


  @Override
  public void initWidgets() {
    setContentView(R.layout.activity_my_pics_preview);
    unbinder = ButterKnife.bind(this);
    context = this;
    Intent intent = getIntent();
    List<String> mlist = (List<String>) intent.getSerializableExtra("mList");
    picList.addAll(mlist);
    // Without the extra, the pager opens on the first picture.
    currentPosition = intent.getIntExtra("curPosition", 0);
  }

  @Override
  @OnClick({R.id.ivBack})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.ivBack:
        this.finish();
        break;
      default:
    }
  }



  @Override
  public void onDestroy() {
    super.onDestroy();
    if (unbinder != null) {
      unbinder.unbind();
      unbinder = null;
    }
  }

  /**
   * The adapter must be set before setCurrentItem, since a pager without an adapter ignores the
   * position.
   */
  public final void setupViewPager() {
    adapter = new PicsPreviewAdapter(context, picList);
    pvpViewPager.setAdapter(adapter);
    pvpViewPager.setCurrentItem(currentPosition);
    // The listener is added after the first jump, so the initial counter is written by this direct
    // call.
    updatePageNumber();

    pvpViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {

      }

      @Override
      public void onPageSelected(int i) {
        currentPosition = i;
        updatePageNumber();
      }

      @Override
      public void onPageScrollStateChanged(int i) {

      }
    });
  }

  public final void updatePageNumber() {
    // Positions are zero-based, so index 2 of 5 pictures shows "3/5".
    tvNum.setText((currentPosition + 1) + "/" + picList.size());
  }
}
