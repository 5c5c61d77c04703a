/*
 * Lets the user pick a city for a reservation and returns it to the caller as a "city" extra with
 * RESULT_OK. initWidgets inflates and binds the layout and builds the adapter, initView creates
 * the lists and posts locateCity, and initData attaches the search watcher, the side bar and item
 * taps. locateCity shows the located city when coarse location permission is granted, then loads
 * the full list from CityDataHolder. Typing filters that list by pinyin or name, and the side bar
 * scrolls to a letter's first city.
 */
package com.renralio.voicebook.app.feature.slreservation;

import android.Manifest;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.base.BaseLocationService;
import com.renralio.voicebook.app.feature.find.recruit.adapter.CitySelectAdapter;
import com.renralio.voicebook.app.view.RenraLioSideBar;
import com.renralio.voicebook.entity.CityEntity;
import com.renralio.voicebook.util.LocationHelper;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.ToastUtils;

import java.util.LinkedList;
import java.util.List;

import data.CityDataHolder;

import permission.PermissionManager;

/**
 * 预约-城市选择
 */
public class ReservationCitySelectActivity extends BaseActivity implements TextWatcher{

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.autoTvFriend)
    public AutoCompleteTextView autoTvFriend;
    @BindView(R.id.llCancel)
    public LinearLayout llCancel;
    @BindView(R.id.rvCity)
    public RecyclerView rvCity;
    @BindView(R.id.sidebar)
    public RenraLioSideBar sidebar;
    @BindView(R.id.tvDialog)
    public TextView tvDialog;
    @BindView(R.id.tvLocatedCity)
    public TextView tvLocatedCity;
    @BindView(R.id.nsvMain)
    public NestedScrollView nsvMain;
    @BindView(R.id.llTop)
    public LinearLayout llTop;

    public CitySelectAdapter adapter;
    /**
     * cityList holds every loaded city; filteredCityList is emptied and refilled on each text
     * change.
     */
    public List<CityEntity> cityList, filteredCityList;
    /**
     * Created on the first locateCity call that finds no usable location, and removed in
     * onDestroy.
     */
    public LocationHelper.LocationCallback locationListener;

    @Override
    public void onDestroy() {
        // Unregistering here keeps a later location result from reaching tvLocatedCity after the
        // activity is gone.
        if (locationListener != null) {
            LocationHelper.removeCallback(locationListener);
        }
        autoTvFriend.clearFocus();
        super.onDestroy();
    }

    @Override
    public void setStatusBarTransparent() {
        super.setStatusBarTransparent();
        setStatusBarDark();
    }

    @Override
    public void initView() {
        cityList = new LinkedList<>();
        filteredCityList = new LinkedList<>();

        // Runs locateCity on a later pass of the UI thread, once the current setup step has
        // returned.
        rvCity.post(() -> locateCity());
    }

    @Override
    public void initData() {
        autoTvFriend.addTextChangedListener(this);
        sidebar.setOnTouchingLetterChangedListener(letter -> scrollToCity(letter));
        adapter.setOnItemClickListener(position -> onCitySelected(position));
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_reservation_city_select);
        ButterKnife.bind(this);

        tvTitle.setText(R.string.app_choose_city);

        sidebar.setTextView(tvDialog);

        adapter = new CitySelectAdapter();
        rvCity.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvCity.setAdapter(adapter);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field text rather than s, trimmed, so spaces alone count as empty: the cancel
        // area hides and the top block shows again.
        if (autoTvFriend.getText().toString().trim().equals("")) {
            llCancel.setVisibility(View.GONE);
            llTop.setVisibility(View.VISIBLE);
        } else {
            llCancel.setVisibility(View.VISIBLE);
            llTop.setVisibility(View.GONE);
        }
        // Runs for empty text too: an empty key matches every city, so clearing the search shows
        // the full list again, through filteredCityList.
        filterCities();
    }

    public final void loadCityData() {
        // cityList now refers to the holder's list itself, replacing the empty list created in
        // initView.
        cityList = CityDataHolder.cities;
        // With no cities, the screen shows a toast and closes without setting a result.
        if (cityList == null || cityList.size() == 0) {
            ToastUtils.postShortToast("数据加载失败，请稍后重试");
            finish();
        } else {
            refreshList(false);
        }
    }

    private void locateCity() {
        if (PermissionManager.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            BaseLocationService.LocationEntity currentLocation = LocationHelper.getCurrentLocation();
            // With no cached location, or one not marked ok, a new request is made. An existing
            // listener is removed first, so it is not registered twice.
            if (currentLocation == null || !currentLocation.locationOk) {
                if (null == locationListener) {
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
            } else {
                tvLocatedCity.setText(currentLocation.city);
            }
        }

        // The city list loads whether or not the permission is held or a location has arrived.
        loadCityData();
    }

    private void scrollToCity(String letter) {
        int position = adapter.findLetterPosition(letter);
        // -1 means no city starts with that letter.
        if (position != -1) {
            // The adapter position is used as a child index. The row's y inside the list plus the
            // list's own y gives the offset the NestedScrollView scrolls to.
            float y = rvCity.getChildAt(position).getY() + rvCity.getY();
            nsvMain.scrollTo(0, (int) y);
        }
    }

    public final void filterCities() {
        String key = autoTvFriend.getText().toString().trim().toUpperCase();

        filteredCityList.clear();
        for (int i = 0; i < cityList.size(); i++) {
            CityEntity jobCity = cityList.get(i);
            // Substring test on either field; only the key is upper-cased, and an empty key keeps
            // every city.
            if (jobCity.getPinyin().contains(key) || jobCity.getCity().contains(key)) {
                filteredCityList.add(jobCity);
            }
        }

        refreshList(true);
    }

    public final void refreshList(boolean useFiltered) {
        adapter.setCities(useFiltered ? filteredCityList : cityList);
        adapter.notifyDataSetChanged();
    }

    private void onCitySelected(int position) {
        Intent intent = new Intent();
        // Reads the adapter's current list, so a tap during a search returns the filtered city at
        // that position.
        intent.putExtra("city", adapter.getCities().get(position).getCity());
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick({R.id.btnBack2, R.id.llCancel, R.id.tvLocatedCity})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Back leaves the switch and reaches finish with no result set.
            case R.id.btnBack2:
                break;
            case R.id.llCancel:
                // Clearing the text fires afterTextChanged, which restores the full list and
                // layout; returning keeps the screen open.
                autoTvFriend.setText("");
                return;
            case R.id.tvLocatedCity:
                String locatedCity = tvLocatedCity.getText().toString();
                // Ignores taps while the placeholder text is shown or no city name is present.
                if (locatedCity.equals("定位中") || InputValidator.isBlank(locatedCity)) {
                    return;
                }
                // Drops the last character before matching; for example "ABCD" becomes "ABC".
                locatedCity = locatedCity.substring(0, locatedCity.length() - 1);
                boolean contains = false;
                // The located name is accepted if it contains any city name in the adapter's
                // current list.
                for (CityEntity cityEntity : adapter.getCities()) {
                    if (locatedCity.contains(cityEntity.getCity())) {
                        contains = true;
                        break;
                    }

                }
                if (!contains) {
                    ToastUtils.postShortToast("当前城市尚无手语翻译预约服务");
                    return;
                }

                Intent intent = new Intent();
                // Returns the shortened located name, not the list entry it matched.
                intent.putExtra("city", locatedCity );
                setResult(RESULT_OK, intent);
                break;
            default:
                return;
        }
        finish();
    }
}
