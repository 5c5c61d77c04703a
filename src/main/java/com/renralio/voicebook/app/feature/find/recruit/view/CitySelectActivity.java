/*
 * Lets the user pick a recruitment city and returns it to the caller as the "city" extra with
 * RESULT_OK. initWidgets builds the views and both adapters, initView starts the location lookup
 * and the city list request, and initData wires the search box, side index and taps. For that
 * reason initWidgets must run before the other two. Loaded cities flow from loadCityData through
 * filterCities into the list adapter, using the search text as the filter, while popular cities go
 * straight to the grid.
 */
package com.renralio.voicebook.app.feature.find.recruit.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.base.BaseLocationService;
import com.renralio.voicebook.app.feature.find.recruit.adapter.CitySelectAdapter;
import com.renralio.voicebook.app.feature.find.recruit.adapter.HotCityAdapter;
import com.renralio.voicebook.app.view.GuideMaskView;
import com.renralio.voicebook.app.view.GuideView;
import com.renralio.voicebook.app.view.RenraLioSideBar;
import com.renralio.voicebook.entity.CityEntity;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.LocationHelper;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.ToastUtils;

import app.socket.CityApi;

import logging.Logger;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import permission.PermissionManager;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 内容摘要：选择招聘城市页面
 *
 */
public class CitySelectActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.auto_tv_friend)
    public AutoCompleteTextView autoTvFriend;
    @BindView(R.id.tv_located_city)
    public TextView tvLocatedCity;
    @BindView(R.id.rv_city)
    public RecyclerView rvCity;
    @BindView(R.id.tv_dialog)
    public TextView tvDialog;
    @BindView(R.id.sidebar)
    public RenraLioSideBar sidebar;
    @BindView(R.id.rv_hot_city)
    public RecyclerView rvHotCity;
    @BindView(R.id.nsv_main)
    public NestedScrollView nsvMain;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.ll_cancel)
    public LinearLayout llCancel;
    @BindView(R.id.ll_top)
    public LinearLayout llTop;
    @BindView(R.id.gv_main)
    public GuideView gvMain;


    /**
     * Kept so it can be removed before a new request and again in onDestroy; it is created on
     * first need.
     */
    public LocationHelper.LocationCallback locationListener;

    public HotCityAdapter hotCityAdapter;
    public CitySelectAdapter citySelectAdapter;

    public List<CityEntity> hotCities;
    public List<CityEntity> allCities;
    /**
     * Holds the cities of allCities that match the search text. The list adapter is always handed
     * this same list object, so it is cleared and refilled in place.
     */
    public List<CityEntity> filteredCities;

    public int[] guideImages = new int[]{R.drawable.guide_city_1, R.drawable.guide_city_2};

    /**
     * 加载资源
     */
    @Override
    public void initView() {
        // Without coarse location permission, the located-city label is left as it is and no
        // request is made.
        if (PermissionManager.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            BaseLocationService.LocationEntity location = LocationHelper.getCurrentLocation();
            // A cached location fix is used directly. Otherwise a callback is registered, and an
            // existing callback is removed first so it is not registered twice.
            if (location != null && location.locationOk) {
                tvLocatedCity.setText(location.city);
            } else {
                if (locationListener == null) {
                    locationListener = new LocationHelper.LocationCallback() {
                        @Override
                        public void onLocation(BaseLocationService.LocationEntity location) {
                            tvLocatedCity.setText(location.city);
                        }
                    };
                } else {
                    LocationHelper.removeCallback(locationListener);
                }
                LocationHelper.requestLocation(locationListener);
            }
        }
        allCities = new LinkedList<>();
        filteredCities = new LinkedList<>();
        hotCities = new LinkedList<>();
        loadCityData();
        // The guide is shown until markGuideSeen stores true under "search_guide".
        if (!PrefStore.getAppBooleanDefault("search_guide", false)) {
            showGuide();
        }
    }

    /**
     * 加载点击事件相关操作
     */
    @Override
    public void initData() {
        autoTvFriend.addTextChangedListener(this);
        sidebar.setOnTouchingLetterChangedListener(this::scrollToLetter);
        citySelectAdapter.setOnItemClickListener(this::finishWithCityFromList);
        hotCityAdapter.setOnItemClickListener(this::finishWithHotCity);
    }

    /**
     * 渲染页面
     */
    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_recruit_city_select);
        ButterKnife.bind(this);
        tvTitle.setText(R.string.text_select_cities);
        sidebar.setTextView(tvDialog);

        citySelectAdapter = new CitySelectAdapter();
        hotCityAdapter = new HotCityAdapter();

        rvCity.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvCity.setAdapter(citySelectAdapter);

        rvHotCity.setLayoutManager(new GridLayoutManager(this, 3));
        rvHotCity.setAdapter(hotCityAdapter);
    }

    /**
     * ll_left_action closes without a result. ll_cancel clears the search box, which reruns the
     * filter through afterTextChanged.
     */
    @OnClick({R.id.ll_left_action, R.id.ll_cancel, R.id.tv_located_city})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left_action:
                finish();
                break;
            case R.id.ll_cancel:
                autoTvFriend.setText("");
                break;
            case R.id.tv_located_city:
                String city = tvLocatedCity.getText().toString();
                if (city.equals("定位中") || InputValidator.isBlank(city)) {
                    return;
                }
                // Drops the last character of the label before matching, so "ABC" is checked as
                // "AB".
                city = city.substring(0, city.length() - 1);
                boolean exists = false;
                // Accepts the located city when it contains the name of any city in the adapter's
                // current list, which is the search-filtered list. It returns the shortened label,
                // not the matched name.
                for (CityEntity cityEntity : citySelectAdapter.getCities()) {
                    if (city.contains(cityEntity.getCity())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists){
                    ToastUtils.postShortToast("当前城市尚无招聘信息");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("city", city);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * 设置强制状态栏黑色的样式
     */
    @Override
    public void setStatusBarTransparent() {
        super.setStatusBarTransparent();
        setStatusBarDark();
    }

    /**
     * 文本改变前钩子
     */
    @Override
    public void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {

    }

    /**
     * 文本改变中钩子
     */
    @Override
    public void onTextChanged(CharSequence cs, int start, int i, int i1) {

    }

    /**
     * 文本改变后钩子，在此执行筛选操作
     *
     * @param editable
     */
    @Override
    public void afterTextChanged(Editable editable) {
        // An empty or all-space query hides the clear button and shows the top section; any other
        // text does the reverse. Filtering runs either way.
        if (autoTvFriend.getText().toString().trim().equals("")) {
            llCancel.setVisibility(View.GONE);
            llTop.setVisibility(View.VISIBLE);
        } else {
            llCancel.setVisibility(View.VISIBLE);
            llTop.setVisibility(View.GONE);
        }
        filterCities();
    }

    @Override
    public void onDestroy() {
        // Unregisters the location callback so a late result no longer writes to this activity's
        // views.
        if (locationListener != null) {
            LocationHelper.removeCallback(locationListener);
        }
        autoTvFriend.clearFocus();
        super.onDestroy();
    }

    public final void showGuide() {
        // Step numbers in the callbacks index guideImages: step 0 highlights the side index and
        // step 1 the search box.
        gvMain.setGuideImages(guideImages);
        gvMain.setOnGuideSetCallback(new GuideView.GuideSetCallback() {
            @Override
            public void onGuidePrepare(int step, Bitmap imageBitmap, GuideMaskView maskView, ImageView ivGuide, TextView tvGuide) {
                switch (step) {
                    case 0:
                        maskView.setPiercedInfoRectByView(sidebar);
                        // The cut-out takes the highlighted view's bounds, with corners rounded by
                        // 4 dp here and 10 dp for the search box.
                        maskView.setPiercedCornerRadius(DensityUtils.dp2px(CitySelectActivity.this, 4));
                        break;
                    case 1:
                        maskView.setPiercedInfoRectByView(autoTvFriend);
                        maskView.setPiercedCornerRadius(DensityUtils.dp2px(CitySelectActivity.this, 10));
                        break;
                }
            }

            @Override
            public void onGuideShow(int step, Bitmap bitmap, GuideMaskView maskView, ImageView ivGuide, TextView tvGuide) {
                // These params are reused across steps, so the margins and centering rule are
                // reset before each step sets its own.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvGuide.getLayoutParams();
                lp.topMargin = 0;
                lp.leftMargin = 0;
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);

                int screenH = 0;
                int rectLocation[] = new int[2];
                ivGuide.getLocationInWindow(rectLocation);

                switch (step) {
                    case 0:
                        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        // Puts the hint text below the guide image, at the image's window top plus
                        // the bitmap height plus 40 dp. For example, 300 + 200 + 80 gives 580 px
                        // at a density of 2.
                        screenH = rectLocation[1] + bitmap.getHeight();
                        lp.topMargin = screenH + DensityUtils.dp2px(CitySelectActivity.this, 40);
                        break;
                    case 1:
                        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        screenH = rectLocation[1] + bitmap.getHeight();
                        lp.topMargin = screenH + DensityUtils.dp2px(CitySelectActivity.this, 25);
                        break;
                }
                tvGuide.setLayoutParams(lp);
            }

            @Override
            public void onGuideShown(int step, Bitmap bitmap, GuideMaskView maskView, ImageView ivGuide, TextView tvGuide) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivGuide.getLayoutParams();
                lp.topMargin = 0;
                lp.leftMargin = 0;
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);

                int screenH = 0;
                int screenW = 0;
                int rectLocation[] = new int[2];

                switch (step) {
                    case 0:
                        // Step 0 puts the image to the left of the side index, with its right edge
                        // 10 dp from the index and its top 18 dp below the index top. For example,
                        // an index at x 1000 and a bitmap 300 wide at density 2 give a left margin
                        // of 1000 − 20 − 300 = 680.
                        sidebar.getLocationInWindow(rectLocation);
                        screenH = rectLocation[1] + DensityUtils.dp2px(CitySelectActivity.this, 18);
                        lp.topMargin = screenH;
                        screenW = rectLocation[0] - DensityUtils.dp2px(CitySelectActivity.this, 10) - bitmap.getWidth();
                        lp.leftMargin = screenW;
                        break;
                    case 1:
                        autoTvFriend.getLocationInWindow(rectLocation);
                        screenH = rectLocation[1] + DensityUtils.dp2px(CitySelectActivity.this, 8);
                        lp.topMargin = screenH;
                        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        break;
                }
                ivGuide.setLayoutParams(lp);
            }
        });
        // Marks the guide as seen through the show-out listener, so initView skips the guide
        // afterwards.
        gvMain.setOnShowOutListener(CitySelectActivity::markGuideSeen);
        gvMain.startGuide();
    }

    private void finishWithCityFromList(int i) {
        Intent intent = new Intent();
        // Reads from the adapter's list, which is the filtered list, so i matches the row the user
        // tapped.
        intent.putExtra("city", citySelectAdapter.getCities().get(i).getCity());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void finishWithHotCity(int i) {
        Intent intent = new Intent();
        // hotCities is the same list given to the grid adapter in refreshHotCities, so the index
        // lines up.
        intent.putExtra("city", hotCities.get(i).getCity());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public static void markGuideSeen() {
        PrefStore.putAppBoolean("search_guide", true);
    }

    private void scrollToLetter(String key) {
        int position = citySelectAdapter.findLetterPosition(key);

        if (position != -1) {
            // Relies on the child index equaling the adapter position, which holds when all rows
            // are laid out inside the NestedScrollView. The outer view then scrolls to the child's
            // y plus the list's own y.
            View view = rvCity.getChildAt(position);
            float childViewY = view.getY() + rvCity.getY();
            nsvMain.scrollTo(0, (int) childViewY);
        }
    }

    public final void loadCityData() {
        // Shows progress at 0, and at 100 on success. A failure status only logs the error and
        // posts a toast.
        showProgress(0);
        CitySelectActivity self = this;
        CityApi.requestCityList((statusCode, message, data) -> {
            try {
                if (self.isFinishing()) {
                    return;
                }
                if (statusCode == 0) {
                    JSONArray jsonArray = data.getJSONArray("list");
                    JSONArray hotJsonArray = data.getJSONArray("hot");
                    // Parses the "list" and "hot" arrays into CityEntity lists. Sorting requires
                    // CityEntity to be Comparable, and the order it defines becomes the letter
                    // grouping in the list adapter.
                    allCities = JSON.parseArray(jsonArray.toString(), CityEntity.class);
                    hotCities = JSON.parseArray(hotJsonArray.toString(), CityEntity.class);
                    Collections.sort(allCities);
                    // The adapters are refreshed through runOnUiThread, since RecyclerView changes
                    // belong on the main thread.
                    self.runOnUiThread(self::refreshAllCities);
                    showProgress(100);
                } else {
                    Logger.logError(statusCode, message, data);
                    ToastUtils.postShortToast("获取城市信息失败，请稍后重试");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    public final void refreshHotCities() {
        hotCityAdapter.setCities(hotCities);
        hotCityAdapter.notifyDataSetChanged();
    }

    /**
     * Either list goes through setCities, so the letter tags are rebuilt before the redraw.
     */
    public final void updateAdapter(boolean filtered) {
        if (filtered) {
            citySelectAdapter.setCities(filteredCities);
        } else {
            citySelectAdapter.setCities(allCities);
        }
        citySelectAdapter.notifyDataSetChanged();
    }

    private void refreshAllCities() {
        // With an empty search box the filter keeps every city, so this fills the list with all
        // loaded cities.
        filterCities();
        refreshHotCities();
    }

    public final void filterCities() {
        // The query is trimmed, upper-cased and matched as a substring against the pinyin or the
        // city name. For example, "bei" becomes "BEI" and matches any city whose pinyin contains
        // "BEI". An empty query matches every city, because contains("") is true.
        String pinyin = autoTvFriend.getText().toString().trim().toUpperCase();
        filteredCities.clear();
        CityEntity cityEntity;
        for (int i = 0; i < allCities.size(); i++) {
            cityEntity = allCities.get(i);
            if (cityEntity.getPinyin().contains(pinyin) || cityEntity.getCity().contains(pinyin)) {
                filteredCities.add(cityEntity);
            }
        }
        updateAdapter(true);
    }
}
