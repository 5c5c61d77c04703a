/*
 * A social feed screen: a two-tab pager of post lists, a banner carousel, up to five hot topics,
 * notice badges and a promotional link shown as tvFree. initView binds views, builds the pager and
 * asks for ad words; onResume refreshes the badges from ServerPushManager.noticeNum, refetches hot
 * topics and either resumes the banner or loads it. Network callbacks store results in adWords and
 * topicBeans and then switch to the UI thread before touching views. bannerReady links the first
 * successful banner load to autoplay control in onResume and onPause, and onViewClicked routes
 * every tapped control to a screen, a dialog or the first ad word's target.
 */
package com.renralio.voicebook.app.feature.main;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import analytics.EventTracker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import callback.ResponseCallback;

import com.alibaba.fastjson.JSON;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.aicall.adapter.ViewPagerAdapter;
import com.renralio.voicebook.app.feature.capchat.data.AdvWords16Bean;
import com.renralio.voicebook.app.feature.find.AtMeNoticeActivity;
import com.renralio.voicebook.app.feature.find.CommentNoticeActivity;
import com.renralio.voicebook.app.feature.find.FavorNoticesActivity;
import com.renralio.voicebook.app.feature.find.FollowFansActivity;
import com.renralio.voicebook.app.feature.find.NoticeListActivity;
import com.renralio.voicebook.app.feature.find.SearchPostsActivity;
import com.renralio.voicebook.app.feature.find.TopicDetailActivity;
import com.renralio.voicebook.app.feature.find.TopicListActivity;
import com.renralio.voicebook.app.feature.find.dialog.PostContentDialog;
import com.renralio.voicebook.app.feature.find.entity.HotTopicEntity;
import com.renralio.voicebook.app.feature.find.fragment.PostsListFragment;
import com.renralio.voicebook.app.feature.find.utils.FindApi;
import com.renralio.voicebook.app.feature.main.data.MainIndexBean;
import com.renralio.voicebook.app.others.GlideImageLoader;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.entity.find.BannerEntity;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.PageRouter;
import com.renralio.voicebook.util.ShareUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.youth.banner.Banner;

import data.ServiceConfig;

import java.util.ArrayList;
import java.util.List;

import json.JsonUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import app.socket.ServerPushManager;

public class FindSocialFragment extends LazyFragment {

  @BindView(R.id.ivPublish)
  public ImageView ivPublish;
  @BindView(R.id.tabLayout)
  public TabLayout tabLayout;
  @BindView(R.id.viewPager)
  public ViewPager viewPager;
  @BindView(R.id.tv_fourth_topic)
  public TextView tvFourthTopic;
  @BindView(R.id.tv_sec_topic)
  public TextView tvSecTopic;
  @BindView(R.id.tv_first_topic)
  public TextView tvFirstTopic;
  @BindView(R.id.tv_Fifth_topic)
  public TextView tvFifthTopic;
  @BindView(R.id.tv_third_topic)
  public TextView tvThirdTopic;
  @BindView(R.id.viewFTopicBottom)
  public View viewFTopicBottom;
  @BindView(R.id.banner)
  public Banner banner;
  @BindView(R.id.appBar)
  public AppBarLayout appBar;
  @BindView(R.id.tvNumFavor)
  public TextView tvNumFavor;
  @BindView(R.id.tvNumComment)
  public TextView tvNumComment;
  @BindView(R.id.tvNumAtMe)
  public TextView tvNumAtMe;
  @BindView(R.id.viewPoint)
  public View viewPoint;
  @BindView(R.id.tvFree)
  public TextView tvFree;
  /**
   * Turns true only after showBanners has started the carousel, and stays true; until then
   * onResume refetches banners and onPause leaves autoplay alone.
   */
  public boolean bannerReady = false;
  /**
   * Filled in initView in first-to-fifth order, so slot i shows topicBeans element i in
   * bindHotTopics.
   */
  public TextView[] topicViews;

  public Context context;
  public HotTopicEntity hotTopic;
  /**
   * Replaced as a whole on each successful hot-topic response and left as it was after a failed
   * one.
   */
  public List<HotTopicEntity.HotTopicBean> topicBeans = new ArrayList<>();
  /**
   * Only the first element is used, as the target of the tvFree tap.
   */
  public List<AdvWords16Bean> adWords = new ArrayList<>();

  /**
   * pos indexes the same list that produced the image URLs in showBanners, so the tapped image
   * maps to its own entry.
   */
  private void onBannerClick(final List<BannerEntity> banners, int pos) {
    BannerEntity bannerEntity = banners.get(pos);
    PageRouter.navigate(getActivity(), bannerEntity.getWhere(), bannerEntity.getWebTitle(), bannerEntity.getWebUrl(), JsonUtils.toJson(bannerEntity.getWhereData()));
    EventTracker.track("find", "首页.banner", 0L, null);
  }

  /**
   * The flag is kept in the arguments bundle, which Android restores with the fragment when it is
   * recreated.
   */
  public static FindSocialFragment newInstance(boolean lazyLoadMode) {
    FindSocialFragment fragment = new FindSocialFragment();
    Bundle args = new Bundle();
    args.putBoolean("is_lazy_load", lazyLoadMode);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void initView(View rootView) {
    unbinder = ButterKnife.bind(this, rootView);
    // context must be set before setupViewPager, which reads string resources from it.
    context = getContext();
    banner.setImageLoader(new GlideImageLoader());
    // This order defines slot order: tvFirstTopic is slot 0 and tvFifthTopic is slot 4.
    topicViews = new TextView[]{tvFirstTopic, tvSecTopic, tvThirdTopic, tvFourthTopic, tvFifthTopic};
    setupViewPager();
    // Shows the dot straight away from whatever count is already held, before any notify event
    // arrives.
    refreshNoticeDot();
    // Fetches ad words for category 1; the visibility change is posted to the UI thread because
    // the callback may not run on it.
    HttpUtils.get("https://app-server.example/api/openapi/v16/adList?category="+1, new HttpUtils.HttpServiceCallback(){
        @Override
        public void onResponse(JSONObject responseJson, int responseCode) {
            //获取他的data
            try {
                String dataJson = responseJson.getString("data");
                Log.d("返回的文字数据是：最新：","返回的文字数据是：最新："+dataJson);
                // A missing data key or an unparsable body lands in the catch below, and tvFree
                // keeps its current visibility.
                List<AdvWords16Bean> advWords = JsonUtils.parseList(dataJson, AdvWords16Bean.class);

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A non-empty list replaces adWords and reveals tvFree; an empty list
                            // hides tvFree but leaves the previous adWords in place.
                            if (advWords.size()>0) {
                                adWords.clear();
                                adWords.addAll(advWords);
                                tvFree.setVisibility(View.VISIBLE);
                            } else {
                                tvFree.setVisibility(View.GONE);
                            }
                        }
                    });
            } catch (Exception e) {
                Log.d("返回图片数据是",e.toString());
                e.printStackTrace();
            }

        }
    });
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_find_social;
  }

  /**
   * Asks for five topics, one per slot in topicViews.
   */
  public final void requestHotTopics() {
    FindApi.getHotTopics("find", "", 5, new ResponseCallback() {
      @Override
      public void call(int errCode, final String message, JSONObject result) {
        if (errCode == 0) {
          // The whole result object is re-parsed into HotTopicEntity, and its list becomes the new
          // topicBeans.
          hotTopic = JSON.parseObject(result.toString(), HotTopicEntity.class);
          topicBeans.clear();
          topicBeans.addAll(hotTopic.getList());
        } else {
          ToastUtils.postShortToast(message);
        }
        // The fragment may have been detached while the request was in flight; without an activity
        // there is no UI to update, so it stops here.
        final Activity activity = getActivity();
        if (activity == null) {
          return;
        }
        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // Runs after failures too, so the views are re-rendered from the previous topicBeans.
            bindHotTopics();
          }
        });
      }
    });
  }

  /**
   * Reads string resources through context, so it must run after context is assigned in initView.
   */
  public final void setupViewPager() {
    Fragment[] tabFragments = new Fragment[2];
    // Both tabs are PostsListFragment pages that differ only in the feed key, recommend or follow.
    tabFragments[0] = PostsListFragment.newInstance(0, "recommend");
    tabFragments[1] = PostsListFragment.newInstance(0, "follow");

    String[] tabNames = new String[]{context.getResources().getString(R.string.recommended), context.getResources().getString(R.string.follow)};
    // The child fragment manager makes the pages nested fragments tied to this fragment's
    // lifecycle.
    ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), tabFragments, tabNames);
    viewPager.setAdapter(adapter);
    // setupWithViewPager creates the tabs from the adapter and keeps tab selection and page in
    // step.
    tabLayout.setupWithViewPager(viewPager);
    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        //Is AddFriends
        if (tabLayout.getSelectedTabPosition() == 2) {
          Intent intent = new Intent(getActivity(), FollowFansActivity.class);
          intent.putExtra("isFriends", true);
          startActivity(intent);
        } else if (tabLayout.getSelectedTabPosition() == 3) {
          if (adWords.size()>0) {
            // 进行跳转
            if (adWords.get(0).getAttrJson().getWhere()>0) {
              String webTitle = adWords.get(0).getAttrJson().getWebTitle();
              String webUrl = adWords.get(0).getAttrJson().getWebUrl();
              if (webUrl != null && webUrl.length() > 0) {
                webUrl = webUrl.replace("http:","https:");
              }
              AdvWords16Bean. AdvAttrBean.WhereDataBean whereData = adWords.get(0).getAttrJson().getWhereData();
              String s = JsonUtils.toJson(whereData);
              PageRouter.navigate(getActivity(),adWords.get(0).getAttrJson().getWhere(),webTitle,webUrl,s);
            }
          } else {
            ToastUtils.showShortToast("地址为空");
          }
        }  else {
          // Position 0 logs the recommend label; any other position reaching this branch logs the
          // follow label.
          EventTracker.track("find", tabLayout.getSelectedTabPosition() == 0 ? "首页.推荐按钮" : "首页.我的关注", 0L, null);
        }
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
      }
    });
  }

  /**
   * Shows num capped at 99: 7 shows as "7" and 150 as "99+". When show is false the old text stays
   * but the view is hidden.
   */
  public final void setBadge(boolean show, TextView textView, int num) {
    int visible = View.GONE;
    if (show == true) {
      visible = View.VISIBLE;
      textView.setText(num > 99 ? "99+" : num + "");
    }
    textView.setVisibility(visible);
  }

  public final void showBanners(final List<BannerEntity> banners) {
    // The view can already be unbound when a late network result arrives, so it returns without
    // touching the carousel.
    if (banner == null) {
      return;
    }
    List<String> bannerImgs = new ArrayList<>();
    for (BannerEntity bannerEntity : banners) {
      bannerImgs.add("https://app-server.example" + bannerEntity.getUrl());
    }
    banner.setImages(bannerImgs)
            .setOnBannerListener(pos -> onBannerClick(banners, pos))
            .start();
    bannerReady = true;
  }

  /**
   * With an empty list it returns and leaves the slots as they were. With three topics, slots 0 to
   * 2 get "# title" and a click handler, and slots 3 and 4 become INVISIBLE, which keeps their
   * layout space; topics past the fifth are ignored.
   */
  public final void bindHotTopics() {
    if (topicBeans.isEmpty()) {
      return;
    }
    for (int i = 0; i < topicViews.length; i++) {
      if (i < topicBeans.size()) {
        // The click handler reads topicBeans when it is tapped, so after a refresh it opens the
        // current topic in that slot.
        final int index = i;
        topicViews[index].setVisibility(View.VISIBLE);
        topicViews[index].setText("# " + topicBeans.get(index).getTitle());
        topicViews[index].setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            Intent intent = new Intent(context, TopicDetailActivity.class);
            intent.putExtra("topicId", topicBeans.get(index).getTopicId());
            startActivity(intent);
          }
        });
        if (index == 0) {
          // The area under the first topic also opens topic 0.
          viewFTopicBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              Intent intent = new Intent(context, TopicDetailActivity.class);
              intent.putExtra("topicId", topicBeans.get(0).getTopicId());
              startActivity(intent);
            }
          });
        }
      } else {
        if (i == 0) {
          topicViews[i].setText(getContext().getResources().getString(R.string.hot_topic));
        } else {
          topicViews[i].setVisibility(View.INVISIBLE);
        }
      }
    }
  }

  /**
   * Each badge shows one count, and their sum goes out on the EventBus as a MainIndexBean. For
   * example, likes 2, comments 3 and mentions 0 show "2" and "3", hide the mention badge and post
   * 5. When no counts are held yet, nothing changes.
   */
  public final void refreshNoticeCounts() {
    if (ServerPushManager.noticeNum != null) {
      setBadge(ServerPushManager.noticeNum.getLikeCount() > 0, tvNumFavor, ServerPushManager.noticeNum.getLikeCount());
      setBadge(ServerPushManager.noticeNum.getCommentCount() > 0, tvNumComment, ServerPushManager.noticeNum.getCommentCount());
      setBadge(ServerPushManager.noticeNum.getAtCount() > 0, tvNumAtMe, ServerPushManager.noticeNum.getAtCount());
      int emotion = ServerPushManager.noticeNum.getLikeCount() + ServerPushManager.noticeNum.getCommentCount() + ServerPushManager.noticeNum.getAtCount();
      EventBus.getDefault().post(new MainIndexBean(emotion));
    }
  }

  public final void refreshNoticeDot() {
    // Uses getTotal rather than the sum of the three badge counts.
    if (ServerPushManager.noticeNum != null && ServerPushManager.noticeNum.getTotal() > 0) {
      viewPoint.setVisibility(View.VISIBLE);
    } else {
      viewPoint.setVisibility(View.GONE);
    }
  }

  @Override
  public void onEventBusMessage(BaseEvent event) {
    super.onEventBusMessage(event);
    switch (event.getEventType()) {
      case ON_NOTIFY_NUM_CHANGE:
        // A null viewPoint means the views are not bound, so there is nothing to update.
        if (viewPoint == null) {
          return;
        }
        // Posting to the view runs the refresh on the UI thread, whatever thread delivered the
        // event. Only the dot is refreshed; the badge counts wait for the next onResume.
        viewPoint.post(new Runnable() {
          @Override
          public void run() {
            refreshNoticeDot();
          }
        });
        break;
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Autoplay is stopped only if showBanners has started it.
    if (banner != null && bannerReady) {
      banner.stopAutoPlay();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Counts and hot topics are refreshed on every resume; banners load only until one load
    // succeeds.
    refreshNoticeCounts();
    requestHotTopics();
    if (banner != null) {
      if (bannerReady) {
        banner.startAutoPlay();
      } else {
        // Until bannerReady is set, each resume repeats this request, so a failed load is retried
        // the next time the screen returns.
        HttpUtils.postJsonWithResultCallback("https://app-server.example/api/openapi/v13/find/banner/list", new JSONObject(), new ResponseCallback() {
          @Override
          public void call(final int errCode, final String message, final JSONObject result) {
            final Activity activity = getActivity();
            // Skips the result if the fragment has been detached in the meantime.
            if (activity == null) {
              return;
            }
            activity.runOnUiThread(new Runnable() {
              private void pushBanners(List<BannerEntity> banners) {
                showBanners(banners);
              }

              @Override
              public void run() {
                if (errCode == 0) {
                  try {
                    // A missing interval or list key throws JSONException; the catch logs it, and
                    // bannerReady stays false so the next resume fetches again.
                    banner.setDelayTime(result.getInt("interval"));
                    final List<BannerEntity> banners = JSON.parseArray(result.getJSONArray("list").toString(), BannerEntity.class);
                    ThreadUtils.runOnMainThread(() -> pushBanners(banners));
                  } catch (JSONException e) {
                    e.printStackTrace();
                  }
                } else {
                  ToastUtils.postShortToast(message);
                }
              }
            });
          }
        });
      }
    }
    setSystemUiFlags(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    // keep the app bar draggable
    appBar.post(new Runnable() {
      @Override
      public void run() {
        ((AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior()).setDragCallback(new AppBarLayout.Behavior.DragCallback() {
          @Override
          public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
            // Returning true allows dragging the app bar whatever the scroll state.
            return true;
          }
        });
      }
    });
  }

  /**
   * Cases that open an activity set intent and break to the shared startActivity at the end; cases
   * that show a dialog, do their own navigation or are unmatched return first, so intent is never
   * read unassigned.
   */
  @OnClick({R.id.tvFree, R.id.rlService, R.id.tvFriendNum, R.id.llFavorCounts, R.id.llCommentCounts, R.id.llAtMeCounts, R.id.tvSearch, R.id.ivMessage, R.id.ivAddFriend, R.id.tvAllTopic, R.id.ivPublish})
  public void onViewClicked(View view) {
    Intent intent;
    switch (view.getId()) {
      case R.id.tvFree:
        // Navigates only when the first ad word's where value is positive; an empty list shows a
        // toast instead.
        if (adWords.size()>0) {
          // 进行跳转
          if (adWords.get(0).getAttrJson().getWhere()>0) {
            String webTitle = adWords.get(0).getAttrJson().getWebTitle();
            String webUrl = adWords.get(0).getAttrJson().getWebUrl();
            if (webUrl != null && webUrl.length() > 0) {
              webUrl = webUrl.replace("http:","https:");
            }
            AdvWords16Bean. AdvAttrBean.WhereDataBean whereData = adWords.get(0).getAttrJson().getWhereData();
            String s = JsonUtils.toJson(whereData);
            PageRouter.navigate(getActivity(),adWords.get(0).getAttrJson().getWhere(),webTitle,webUrl,s);
          }
        } else {
          ToastUtils.showShortToast("地址为空");
        }
        return;
      case R.id.rlService:
        TextView textView = new TextView(getActivity());
        // The text is capped at 280dp wide and shows the first configured contact id.
        textView.setMaxWidth(DensityUtils.dp2px(getActivity(), 280));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(layoutParams);
        textView.setText(ServiceConfig.wechatIds.get(0));
        // getDimension returns pixels, so the size is applied in pixel units to avoid scaling it
        // twice.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_large_size));
        showOneButtonDialog("客服微信：", textView,
                getResources().getString(R.string.copy_and_open), new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    // The dialog's single button copies the contact id, opens the chat app and
                    // then closes the dialog.
                    ShareUtils.copyWechatIdAndOpen(getActivity());
                    dialog.dismiss();
                  }
                }, true);
        EventTracker.track("normal", "首页客服", 0L, null);
        return;
      case R.id.tvFriendNum:
        // Both this entry and ivAddFriend open the follow/fans screen in friends mode.
        intent = new Intent(getActivity(), FollowFansActivity.class);
        intent.putExtra("isFriends", true);
        break;
      case R.id.llFavorCounts:
        intent = new Intent(context, FavorNoticesActivity.class);
        break;
      case R.id.llCommentCounts:
        intent = new Intent(context, CommentNoticeActivity.class);
        break;
      case R.id.llAtMeCounts:
        intent = new Intent(context, AtMeNoticeActivity.class);
        break;
      case R.id.tvSearch:
        EventTracker.track("find", "搜索.进入搜索页", 0L, null);
        intent = new Intent(context, SearchPostsActivity.class);
        break;
      case R.id.ivMessage:
        EventTracker.track("find", "首页.消息通知", 0L, null);
        intent = new Intent(context, NoticeListActivity.class);
        break;
      case R.id.ivAddFriend:
        EventTracker.track("find", "首页.我的好友", 0L, null);
        intent = new Intent(context, FollowFansActivity.class);
        intent.putExtra("isFriends", true);
        break;
      case R.id.tvAllTopic:
        EventTracker.track("find", "首页.热议话题", 0L, null);
        intent = new Intent(context, TopicListActivity.class);
        break;
      case R.id.ivPublish:
        EventTracker.track("find", "首页.发布内容\u201c+\u201d按钮", 0L, null);
        // Publishing shows a dialog rather than an activity, so the case returns before
        // startActivity.
        new PostContentDialog(context).show();
        return;
      default:
        return;
    }
    // Reached only from the break cases, each of which has assigned intent.
    startActivity(intent);
  }

}
