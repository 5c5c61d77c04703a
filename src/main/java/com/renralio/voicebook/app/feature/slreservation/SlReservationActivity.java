/*
 * Shows the reservation screen for a sign-language live service. On start it fetches a city list
 * and tip text, selects a fixed default city, then switches to the device's located city when
 * location succeeds. selectCity alone sets city, url and canReserve and redraws the city label,
 * button background and tip row. The location callback and the picker flow (openCityPicker, then
 * onActivityResult with request code 1) both end in selectCity. The reservation button opens url
 * in a web page only while canReserve is true, and the city list reaches the picker through the
 * static CityDataHolder.cities, which onDestroy clears.
 */
package com.renralio.voicebook.app.feature.slreservation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.base.BaseLocationService;
import com.renralio.voicebook.app.feature.other.WebActivity;
import com.renralio.voicebook.entity.CityEntity;
import com.renralio.voicebook.util.CrashReporter;
import com.renralio.voicebook.util.LocationHelper;
import com.renralio.voicebook.util.InputValidator;

import java.util.Collections;
import java.util.List;

import app.socket.SignLangApi;

import data.CityDataHolder;

import org.json.JSONException;

public class SlReservationActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.line_tb)
    public View lineTb;
    @BindView(R.id.tv_city)
    public TextView tvCity;
    @BindView(R.id.tv_tip)
    public TextView tvTip;
    @BindView(R.id.tv_make_reservation)
    public TextView tvMakeReservation;
    @BindView(R.id.ll_tip)
    public LinearLayout llTip;

    /**
     * Sorted city list from the server. It stays null until the reply arrives, and while it is
     * null or empty selectCity does nothing and openCityPicker only shows a toast.
     */
    public List<CityEntity> cities;
    public String tips;
    /**
     * True only when the selected city is found in cities and its url is non-empty.
     */
    public boolean canReserve = false;
    public String url;
    public String city;

    @Override
    public void initView() {
        SignLangApi.getSignLangReservationInfo((code, message, data) -> {
            // Any non-zero code leaves cities null, so the picker keeps showing the loading toast
            // and reservation stays disabled.
            if (code != 0) {
                return;
            }

            try {
                List<CityEntity> cityList = JSON.parseArray(data.getJSONArray("cityList").toString(), CityEntity.class);
                // Sorting uses CityEntity's natural order, so the picker receives the list in that
                // order.
                Collections.sort(cityList);
                cities = cityList;
                tips = data.getString("tips");
                if (!InputValidator.isEmpty(tips)) {
                    runOnUiThread(SlReservationActivity.this::showTip);
                }
                // Default selection so the screen shows a city before location returns; if
                // location fails, this choice stays.
                selectCity("广州");

                LocationHelper.requestLocation(new LocationHelper.LocationCallback() {
                    @Override
                    public void onLocation(BaseLocationService.LocationEntity locationEntity) {
                        if (!locationEntity.locationOk) return;
                        // drop the trailing "市" so the name matches the city list
                        city = locationEntity.city.endsWith("市") ? locationEntity.city.substring(0, locationEntity.city.length() - 1) : locationEntity.city;
                        // A located name that is not in cities leaves canReserve false and shows
                        // the tip row.
                        selectCity(city);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_sl_reservation);
        ButterKnife.bind(this);
        tvTitle.setText(R.string.sl_live_reservation);
        lineTb.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the list handed to the picker so the static holder does not keep it after this
        // screen is gone.
        CityDataHolder.cities = null;
    }

    @OnClick({R.id.back, R.id.city_layout, R.id.tv_make_reservation})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.back:
                finishActivity();
                break;

            case R.id.city_layout:
                openCityPicker();
                break;

            case R.id.tv_make_reservation:
                // With canReserve false the tap is ignored; url may still hold a previous city's
                // address, but it is not opened.
                if (canReserve) {
                    CrashReporter.getInstance().onLogSent(this.getString(R.string.sl_reservation_live));
                    WebActivity.start(this, getString(R.string.sl_reservation_live), this.url);
                }
                break;
        }
    }

    public final void openCityPicker() {
        if (cities == null || cities.size() == 0) {
            showToast2("数据加载中，请稍后重试");
            return;
        }
        Intent intent = new Intent(this, ReservationCitySelectActivity.class);
        // The list is handed over through a static holder rather than through intent extras.
        CityDataHolder.cities = cities;
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 1 must match the check in onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, with a result other than RESULT_OK, keeps the current city.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String city = data.getStringExtra("city");
            selectCity(city);
        }
    }

    public final void selectCity(String city) {
        if (cities == null || cities.size() == 0) {
            return;
        }
        this.city = city;
        // Reset first so that a city not found by the loop ends up not reservable; url is left as
        // it was.
        this.canReserve = false;
        for (CityEntity cityEntity : cities) {
            // Exact string match, so a name that still carries a city suffix would not match an
            // entry without it; that is why the located name is trimmed first.
            if (cityEntity.getCity().equals(this.city)) {
                this.url = cityEntity.getUrl();
                if (InputValidator.isEmpty(this.url)) {
                    this.canReserve = false;
                } else {
                    this.canReserve = true;
                }
                break;
            }
        }
        // Posted to the UI thread because selectCity is called from the network and location
        // callbacks as well as from onActivityResult.
        runOnUiThread(() -> {
            tvCity.setText(this.city);
            if (this.canReserve) {
                tvMakeReservation.setBackgroundResource(R.drawable.bg_btn_corners);
                llTip.setVisibility(View.GONE);
            } else {
                tvMakeReservation.setBackgroundResource(R.drawable.bg_btn_corners_graw);
                llTip.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showTip() {
        tvTip.setText(tips);
    }
}
