/*
 * Shows a pager of videos grouped under labels fetched through SocketManager2, with one page and
 * one indicator tab per label. initWidgets inflates the layout and binds the views.
 * onPostCreateHook then either loads the labels at once or first asks for storage permission
 * through a dialog. The loadLabels callback moves to the main thread and builds the pager adapter
 * and the tabs from the same list, so tab index and page index match. onDestroy unbinds the views,
 * and the late callback checks them before use.
 */
package com.renralio.voicebook.app.feature.find;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.find.adapter.WelfareVideoHelpViewPagerAdapter;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import callback.ResponseCallback;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import permission.PermissionCallback;
import permission.PermissionManager;
import permission.PermissionMessages;

import app.socket.SocketManager2;

public class WelfareActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.vp_video)
    public ViewPager vpVideo;
    @BindView(R.id.list_indicator)
    public MagicIndicator listIndicator;
    @BindView(R.id.layout)
    public LinearLayout layout;

    /**
     * Set by initWidgets and null until then, which is why onDestroy checks it before unbinding.
     */
    public Unbinder unbinder;
    /**
     * Built once per successful label response; it stays null when the request fails or the labels
     * cannot be parsed.
     */
    public WelfareVideoHelpViewPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbind nulls the bound view fields, so code that runs after this, such as the loadLabels
        // callback, must check them for null.
        if (unbinder != null) {
            unbinder.unbind();
        }
        recordPageLeave();
    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        // The binding routes only the back view here, so only its id is handled.
        switch (view.getId()) {
            case R.id.back:
                finishActivity();
                break;
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onPostCreateHook() {
        // Labels load straight away only when storage write permission is already granted.
        // Otherwise the dialog below explains the need and waits for the user's choice.
        if (PermissionManager.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && PermissionManager.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            loadLabels();
        } else {
            // Any button other than the positive one closes the screen through finish, since the
            // labels then load only on the permission path.
            createTwoButtonMessageDialog("允许使用存储", "听语想要获取您的【存储权限】来访问本地音频数据文件", "取消", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    if (DialogInterface.BUTTON_POSITIVE == which) {
                        String[] permArray = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                        // Of these callbacks, only onFirstUse starts loadLabels. A denial shows a
                        // toast built from the denied permissions. A permanent denial also offers
                        // a dialog whose positive button opens the app's settings page.
                        PermissionManager.getInstance().requestPermissions(WelfareActivity.this, Arrays.asList(permArray), new PermissionCallback() {
                            @Override
                            public void onFirstUse() {
                                loadLabels();
                            }

                            @Override
                            public void onGranted(ArrayList<String> granted) {


                            }

                            @Override
                            public void onDenied(ArrayList<String> denied) {
                                String deniedTxt = PermissionMessages.buildMessage(denied);
                                ToastUtils.postShortToast(deniedTxt);
                            }

                            @Override
                            public void onPermanentlyDenied(ArrayList<String> denied) {
                                String deniedTxt = PermissionMessages.buildMessage(denied);
                                createTwoButtonMessageDialog(
                                        getString(R.string.custom_dialog_title),
                                        deniedTxt,
                                        "取消",
                                        "前往设置",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                                if (DialogInterface.BUTTON_POSITIVE == which) {
                                                    PermissionManager.getInstance().openAppSettings(WelfareActivity.this);
                                                }
                                            }
                                        },
                                        false
                                );

                                ToastUtils.postShortToast(deniedTxt);
                            }
                        });


                    } else {
                        finish();
                    }
                }
            }, false);


        }
    }

    private void loadLabels() {
        // The progress set to 0 here goes to 100 in both the failure branch and the main-thread
        // success path. A zero code with a null response takes neither branch.
        showProgress(0);
        SocketManager2.getInstance().fetchSignLangVideoLabel(new ResponseCallback() {
            @Override
            public void call(int code, String desc, JSONObject response) {
                if (code == 0) {
                    if (response != null) {
                        // Adapter creation and view updates are posted to the main thread through
                        // ThreadUtils, because the callback itself may arrive on another thread.
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                showProgress(100);
                                // unbind() in onDestroy nulls the bound views, so a response
                                // arriving later builds no pages.
                                if (vpVideo == null) {
                                    return;
                                }
                                try {
                                    // getJSONArray throws JSONException when "labels" is missing
                                    // or not an array; the exception is only printed and no pages
                                    // are built. For example, {"labels":["a","b"]} yields the list
                                    // [a, b] and two pages.
                                    JSONArray labelsJson = response.getJSONArray("labels");
                                    List<String> labels = JSON.parseArray(labelsJson.toString(), String.class);
                                    // The same labels list goes to setupIndicator, so each tab
                                    // index names the page at that index.
                                    pagerAdapter = new WelfareVideoHelpViewPagerAdapter(getSupportFragmentManager(), labels);
                                    vpVideo.setAdapter(pagerAdapter);
                                    setupIndicator(labels);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } else {
                    // Only a nonzero code reaches this branch; it ends the progress and asks the
                    // user to reopen the screen.
                    showProgress(100);
                    ToastUtils.postShortToast("获取教程视频失败，请尝试重新打开");
                }
            }
        });
    }

    @Override
    public void initWidgets() {
        // The layout must be set before ButterKnife.bind. bind locates WelfareActivity_ViewBinding
        // and fills the @BindView fields, so every later use of tvTitle, vpVideo or listIndicator
        // relies on this method having run.
        setContentView(R.layout.activity_welfare);
        unbinder = ButterKnife.bind(this);
        tvTitle.setText(getString(R.string.hearing_aid_welfare));
        vpVideo.setVisibility(View.VISIBLE);
        listIndicator.setVisibility(View.VISIBLE);
    }

    private void setupIndicator(final List<String> labels) {
        // With zero or one label there is nothing to switch between, so the tab bar is hidden:
        // size 1 gives GONE, size 2 gives VISIBLE.
        listIndicator.setVisibility(labels.size() <= 1 ? View.GONE : View.VISIBLE);
        final CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode makes the tabs share the navigator's width evenly.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return labels.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6F));
                // MODE_EXACTLY draws the line at the fixed width set below. dip2px scales dp by
                // screen density, so 30 dp becomes 90 px at density 3.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 30));
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setColors(ContextCompat.getColor(context, R.color.color_caption_card_details_2));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(labels.get(index));
                simplePagerTitleView.setTextSize(16.0f);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.color_welfare));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.color_caption_card_details_1));
                // Tapping a tab moves the pager to the page with the same index.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vpVideo.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
        });
        listIndicator.setNavigator(commonNavigator);
        // ViewPagerHelper.bind forwards the pager's scroll and page-change events to the
        // indicator, so the tab line follows swipes.
        ViewPagerHelper.bind(listIndicator, vpVideo);
    }
}
