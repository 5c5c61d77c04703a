/*
 * Carries one sentence-level item between Android components as a Parcelable: three strings (key,
 * value, pinyin) and a list of ContentsBean entries. writeToParcel writes the three strings and
 * then the list through writeTypedList, which calls each entry's own writeToParcel. The private
 * Parcel constructor reads the same items back in the same order, rebuilding each element through
 * ContentsBean.CREATOR. An entry's score and collectTime are not written, so after a round trip
 * they come back as null.
 */
package com.renralio.voicebook.entity.galrinex;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SentenceLevelContentDataEntity implements Parcelable {

    private String key;
    private String value;
    private String pinyin;
    private List<ContentsBean> contents;

    public SentenceLevelContentDataEntity() {
    }

    /**
     * Reads must follow the exact order writeToParcel uses: key, value, pinyin, then contents.
     * Swapping two readString calls would silently move one field's text into another, and any
     * mismatch around the list would misalign every read after it.
     */
    private SentenceLevelContentDataEntity(Parcel in) {
        key = in.readString();
        value = in.readString();
        pinyin = in.readString();
        // Builds a new ArrayList, creating each element through ContentsBean.CREATOR. If
        // writeTypedList was given a null list, this returns null.
        contents = in.createTypedArrayList(ContentsBean.CREATOR);
    }

    /**
     * Android finds this field by name to recreate instances from a Parcel, so it must keep the
     * name CREATOR and stay public static final.
     */
    public static final Creator<SentenceLevelContentDataEntity> CREATOR = new Creator<SentenceLevelContentDataEntity>() {
        @Override
        public SentenceLevelContentDataEntity createFromParcel(Parcel in) {
            return new SentenceLevelContentDataEntity(in);
        }

        @Override
        public SentenceLevelContentDataEntity[] newArray(int size) {
            return new SentenceLevelContentDataEntity[size];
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

    public void setKey(String key) {
        this.key = key;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returning 0 states that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the format the Parcel constructor reads. A new field must be added
        // at the same position in both methods.
        dest.writeString(key);
        dest.writeString(value);
        dest.writeString(pinyin);
        dest.writeTypedList(contents);
    }

    public static class ContentsBean implements Parcelable {

        private String key;
        private int contentType;
        private String level;
        private String type;
        /**
         * score and collectTime are typed as Object and appear in neither writeToParcel nor the
         * Parcel constructor. Only the original in-memory instance keeps their values.
         */
        private Object score;
        private boolean isCollected;
        private Object collectTime;
        private List<String> value;
        private List<String> pinyin;

        public ContentsBean() {
        }

        private ContentsBean(Parcel in) {
            key = in.readString();
            contentType = in.readInt();
            level = in.readString();
            type = in.readString();
            // The boolean travels as one byte, written as 1 for true and 0 for false. On reading,
            // any non-zero byte becomes true.
            isCollected = in.readByte() != 0;
            // Returns a new list, or null when a null list was written.
            value = in.createStringArrayList();
            pinyin = in.createStringArrayList();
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

        public Object getCollectTime() {
            return collectTime;
        }

        public int getContentType() {
            return contentType;
        }

        public String getKey() {
            return key;
        }

        public String getLevel() {
            return level;
        }

        public List<String> getPinyin() {
            return pinyin;
        }

        public Object getScore() {
            return score;
        }

        public String getType() {
            return type;
        }

        public List<String> getValue() {
            return value;
        }

        /**
         * Under JavaBeans naming, the accessor pair isIsCollected and setIsCollected exposes a
         * property called isCollected. Renaming either method changes the property name that
         * accessor-based tools see.
         */
        public boolean isIsCollected() {
            return isCollected;
        }

        public void setCollectTime(Object collectTime) {
            this.collectTime = collectTime;
        }

        public void setContentType(int contentType) {
            this.contentType = contentType;
        }

        public void setIsCollected(boolean isCollected) {
            this.isCollected = isCollected;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setPinyin(List<String> pinyin) {
            this.pinyin = pinyin;
        }

        public void setScore(Object score) {
            this.score = score;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setValue(List<String> value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "ContentsBean{" +
                    "key='" + key + '\'' +
                    ", contentType=" + contentType +
                    ", level='" + level + '\'' +
                    ", type='" + type + '\'' +
                    ", score=" + score +
                    ", isCollected=" + isCollected +
                    ", collectTime=" + collectTime +
                    ", value=" + value +
                    ", pinyin=" + pinyin +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Mirrors the Parcel constructor's read order: key, contentType, level, type,
            // isCollected, value, pinyin.
            dest.writeString(key);
            dest.writeInt(contentType);
            dest.writeString(level);
            dest.writeString(type);
            dest.writeByte((byte) (isCollected ? 1 : 0));
            dest.writeStringList(value);
            dest.writeStringList(pinyin);
        }
    }
}
