/*
 * Pairs a string key with a float score, sorts such pairs by score, and carries them between
 * Android components as a Parcelable. compareTo puts higher values first, so sorting a list of
 * these leaves the best score at index 0. The Parcel constructor reads key and then value, the
 * same order writeToParcel writes them.
 */
package com.renralio.voicebook.entity.galrinex;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class TestScoreEntity implements Comparable<TestScoreEntity>, Parcelable {

    private String key;
    private float value;

    public TestScoreEntity() {
    }

    public TestScoreEntity(String key, float value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Reads key before value, matching the order in writeToParcel.
     */
    private TestScoreEntity(Parcel in) {
        key = in.readString();
        value = in.readFloat();
    }

    public static final Creator<TestScoreEntity> CREATOR = new Creator<TestScoreEntity>() {
        @Override
        public TestScoreEntity createFromParcel(Parcel in) {
            return new TestScoreEntity(in);
        }

        @Override
        public TestScoreEntity[] newArray(int size) {
            return new TestScoreEntity[size];
        }
    };

    /**
     * For scores 90 and 70, comparing 90 against 70 returns -1, so 90 sorts first. NaN is neither
     * greater nor less than any value, so it compares as 0. The key is ignored, so two entries
     * with equal scores compare as 0 even when their keys differ.
     */
    @Override
    public int compareTo(@NonNull TestScoreEntity o) {
        //从大到小排序
        return value > o.value ? -1 : value < o.value ? 1 : 0;
    }

    public String getKey() {
        return key;
    }

    public float getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(float value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeFloat(value);
    }
}
