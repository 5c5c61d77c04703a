/*
 * Carries one word-level item between Android components as a Parcelable: a key, value and pinyin
 * string, a list of ContentsBean entries, and an isFree flag. writeToParcel writes the three
 * strings, then the list through writeTypedList, then isFree as a byte. The private Parcel
 * constructor reads them back in that same order, rebuilding each entry through
 * ContentsBean.CREATOR. Each entry's score is left out of the parcel.
 */
package com.renralio.voicebook.entity.galrinex;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WordLevelContentDataEntity implements Parcelable {

    private String key;
    private String value;
    private String pinyin;
    private List<ContentsBean> contents;
    private boolean isFree;

    public WordLevelContentDataEntity() {
    }

    /**
     * Reads must match writeToParcel's order exactly: key, value, pinyin, contents, isFree.
     * Reading isFree before the list would take a byte from the list data and misalign every read
     * after it.
     */
    private WordLevelContentDataEntity(Parcel in) {
        key = in.readString();
        value = in.readString();
        pinyin = in.readString();
        // Returns a new ArrayList built with ContentsBean.CREATOR, or null when a null list was
        // written.
        contents = in.createTypedArrayList(ContentsBean.CREATOR);
        // isFree is stored as one byte; any non-zero value reads back as true.
        isFree = in.readByte() != 0;
    }

    /**
     * Android finds this field by name to recreate instances, so it must stay public static final
     * and keep the name CREATOR.
     */
    public static final Creator<WordLevelContentDataEntity> CREATOR = new Creator<WordLevelContentDataEntity>() {
        @Override
        public WordLevelContentDataEntity createFromParcel(Parcel in) {
            return new WordLevelContentDataEntity(in);
        }

        @Override
        public WordLevelContentDataEntity[] newArray(int size) {
            return new WordLevelContentDataEntity[size];
        }
    };

    public List<ContentsBean> getContents() {
        return contents;
    }

    public String getKey() {
        return key;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getValue() {
        return value;
    }

    public void setContents(List<ContentsBean> contents) {
        this.contents = contents;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setValue(String value) {
        this.value = value;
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
        dest.writeTypedList(contents);
        // isFree is written last, after the list. Moving it requires the same move in the Parcel
        // constructor.
        dest.writeByte((byte) (isFree ? 1 : 0));
    }

    /**
     * Describes one word entry. Its score is typed as Object and is neither written nor read in
     * the parcel methods, so it is null on any copy rebuilt from a Parcel. collectTime travels as
     * a long.
     */
    public static class ContentsBean implements Parcelable {

        private String key;
        private String value;
        private String pinyin;
        private Object score;
        private String type;
        private String level;
        private boolean isCollected;
        private long collectTime;

        public ContentsBean() {
        }

        /**
         * Reads type before level, which differs from the field declaration order. writeToParcel
         * uses the same type-then-level order, and the two must stay in step.
         */
        public ContentsBean(Parcel in) {
            key = in.readString();
            value = in.readString();
            pinyin = in.readString();
            type = in.readString();
            level = in.readString();
            isCollected = in.readByte() != 0;
            collectTime = in.readLong();
        }

        public static final Creator<ContentsBean> CREATOR = new Creator<ContentsBean>() {
            @Override
            public ContentsBean createFromParcel(Parcel in) {
                return new ContentsBean(in);
            }

            @Override
            public ContentsBean[] newArray(int size) {
                return new ContentsBean[size];
            }
        };

        public long getCollectTime() {
            return collectTime;
        }

        public String getKey() {
            return key;
        }

        public String getLevel() {
            return level;
        }

        public String getPinyin() {
            return pinyin;
        }

        public Object getScore() {
            return score;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        /**
         * Under JavaBeans naming, isIsCollected and setIsCollected expose a property called
         * isCollected to accessor-based tools.
         */
        public boolean isIsCollected() {
            return isCollected;
        }

        public void setCollectTime(long collectTime) {
            this.collectTime = collectTime;
        }

        public void setIsCollected(boolean collected) {
            isCollected = collected;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public void setScore(Object score) {
            this.score = score;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "ContentsBean{" +
                    "key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    ", pinyin='" + pinyin + '\'' +
                    ", score=" + score +
                    ", type='" + type + '\'' +
                    ", level='" + level + '\'' +
                    ", isCollected=" + isCollected +
                    ", collectTime=" + collectTime +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order key, value, pinyin, type, level, isCollected, collectTime is exactly
            // what the Parcel constructor reads back.
            dest.writeString(key);
            dest.writeString(value);
            dest.writeString(pinyin);
            dest.writeString(type);
            dest.writeString(level);
            dest.writeByte((byte) (isCollected ? 1 : 0));
            dest.writeLong(collectTime);
        }
    }
}
