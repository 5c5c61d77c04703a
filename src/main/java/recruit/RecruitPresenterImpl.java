package recruit;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.app.base.BaseLocationService;
import com.renralio.voicebook.entity.CityEntity;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.LocationHelper;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.ToastUtils;

import java.util.List;

import app.socket.CityApi;

/**
 * The city is the one chosen last (kept under "recruit_city"), else the located one. Its job page
 * is the url of the matching entry in the server's city list.
 */
public class RecruitPresenterImpl implements RecruitPresenter {

    public static final String KEY_CITY = "recruit_city";

    public RecruitView view;
    public Handler handler = new Handler(Looper.getMainLooper());
    public LocationHelper.LocationCallback locationCallback;
    public boolean paused;
    /** A url that came while paused, handed on at resume. */
    public String pendingUrl;

    public RecruitPresenterImpl(RecruitView view) {
        this.view = view;
    }

    @Override
    public void loadData() {
        String city = PrefStore.getAppString(KEY_CITY);
        if (!InputValidator.isBlank(city)) {
            showCity(city);
            return;
        }
        BaseLocationService.LocationEntity location = LocationHelper.getCurrentLocation();
        if (location != null && location.locationOk) {
            showCity(location.city);
            return;
        }
        locationCallback = new LocationHelper.LocationCallback() {
            @Override
            public void onLocation(BaseLocationService.LocationEntity location) {
                if (location != null && location.locationOk && InputValidator.isBlank(PrefStore.getAppString(KEY_CITY))) {
                    showCity(location.city);
                }
            }
        };
        LocationHelper.requestLocation(locationCallback);
    }

    @Override
    public void saveCity(String city) {
        PrefStore.putAppString(KEY_CITY, city);
        showCity(city);
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
        if (pendingUrl != null && view != null) {
            view.onUrlReady(pendingUrl);
        }
        pendingUrl = null;
    }

    @Override
    public void release() {
        if (locationCallback != null) {
            LocationHelper.removeCallback(locationCallback);
            locationCallback = null;
        }
        handler.removeCallbacksAndMessages(null);
        view = null;
    }

    public final void showCity(String city) {
        handler.post(() -> {
            if (view != null) {
                view.onLocationChanged(city);
            }
        });
        CityApi.requestCityList((code, msg, data) -> {
            if (code != 0 || data == null) {
                ToastUtils.postShortToast(msg);
                return;
            }
            String url = null;
            List<CityEntity> cities = JSON.parseArray(String.valueOf(data.optJSONArray("list")), CityEntity.class);
            if (cities != null) {
                for (CityEntity entity : cities) {
                    if (city.contains(entity.getCity())) {
                        url = entity.getUrl();
                        break;
                    }
                }
            }
            if (InputValidator.isBlank(url)) {
                ToastUtils.postShortToast("当前城市尚无招聘信息");
                return;
            }
            final String cityUrl = url;
            handler.post(() -> {
                if (view == null) {
                    return;
                }
                if (paused) {
                    pendingUrl = cityUrl;
                } else {
                    view.onUrlReady(cityUrl);
                }
            });
        });
    }
}
