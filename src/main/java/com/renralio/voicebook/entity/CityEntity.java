/*
 * A city name and URL that can be passed through a Parcel and sorted by its pinyin spelling. The
 * pinyin is computed once from the city name and then cached, and the cache travels with the
 * parcel.
 */
package com.renralio.voicebook.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.renralio.voicebook.util.PinyinUtil;

public class CityEntity implements Comparable<CityEntity>, Parcelable {
    private String city;
    private String url;
    private String pinyin;

    public static final Parcelable.Creator<CityEntity> CREATOR = new Creator<CityEntity>() {
        @Override
        public CityEntity[] newArray(int size) {

            return new CityEntity[size];
        }

        @Override
        public CityEntity createFromParcel(Parcel in) {

            return new CityEntity(in);
        }
    };

    public CityEntity() {
    }


    public String getCity() {
        return city;
    }

    public String getUrl() {
        return url;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPinyin() {
        if (pinyin == null) {
            // The pinyin is built only on first access; later calls return the cached value.
            pinyin = PinyinUtil.toPinyin(city);
        }
        return pinyin;
    }

    @Override
    public int compareTo(CityEntity o) {
        // The arguments are passed as (other, this), which reverses the usual argument order and
        // so also reverses the order compareNames gives.
        return PinyinUtil.compareNames(o.getPinyin(), this.getPinyin());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order here must match the read order in the Parcel constructor, or fields end
        // up in the wrong slots.
        parcel.writeString(city);
        parcel.writeString(url);
        parcel.writeString(pinyin);
    }

    public CityEntity(Parcel in) {
        city = in.readString();
        url = in.readString();
        pinyin = in.readString();
    }

    @Override
    public String toString() {
        return "CityEntity{" + "city='" + city + '\'' + ", url='" + url + '\'' + '}';
    }
}
