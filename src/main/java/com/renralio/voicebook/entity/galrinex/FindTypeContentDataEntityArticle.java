package com.renralio.voicebook.entity.galrinex;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of the "findTypeContent" event for the article module: the levels of one type, with the user's progress.
 */
public class FindTypeContentDataEntityArticle {

    private List<LevelArrBean> levelArr;

    public List<LevelArrBean> getLevelArr() {
        return levelArr;
    }

    public void setLevelArr(List<LevelArrBean> levelArr) {
        this.levelArr = levelArr;
    }

    /** One level: key, name, pinyin, average score, and whether it is free, current and finished. */
    public static class LevelArrBean implements Parcelable {
        private String key;
        private String value;
        private String pinyin;
        private int average;
        private boolean isFree;
        private boolean isCurrent;
        private boolean isFinished;

        public LevelArrBean() {
        }

        protected LevelArrBean(Parcel in) {
            key = in.readString();
            value = in.readString();
            pinyin = in.readString();
            average = in.readInt();
            isFree = in.readByte() != 0;
            isCurrent = in.readByte() != 0;
            isFinished = in.readByte() != 0;
        }

        public static final Creator<LevelArrBean> CREATOR = new Creator<LevelArrBean>() {
            @Override
            public LevelArrBean createFromParcel(Parcel in) {
                return new LevelArrBean(in);
            }

            @Override
            public LevelArrBean[] newArray(int size) {
                return new LevelArrBean[size];
            }
        };

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public int getAverage() {
            return average;
        }

        public void setAverage(int average) {
            this.average = average;
        }

        public boolean isFree() {
            return isFree;
        }

        public void setFree(boolean free) {
            isFree = free;
        }

        public boolean isIsCurrent() {
            return isCurrent;
        }

        public void setIsCurrent(boolean isCurrent) {
            this.isCurrent = isCurrent;
        }

        public boolean isIsFinished() {
            return isFinished;
        }

        public void setIsFinished(boolean isFinished) {
            this.isFinished = isFinished;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(key);
            dest.writeString(value);
            dest.writeString(pinyin);
            dest.writeInt(average);
            dest.writeByte((byte) (isFree ? 1 : 0));
            dest.writeByte((byte) (isCurrent ? 1 : 0));
            dest.writeByte((byte) (isFinished ? 1 : 0));
        }
    }
}
