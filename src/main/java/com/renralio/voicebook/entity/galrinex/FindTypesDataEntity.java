package com.renralio.voicebook.entity.galrinex;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of the "findTypes" event: the types of one training module (word, sentence, article).
 */
public class FindTypesDataEntity {

    private List<TypeArrayBean> typeArray;

    public List<TypeArrayBean> getTypeArray() {
        return typeArray;
    }

    public void setTypeArray(List<TypeArrayBean> typeArray) {
        this.typeArray = typeArray;
    }

    /** One type: key, name, picture, brief, progress text ("3/20") and whether it is free. */
    public static class TypeArrayBean implements Parcelable {
        private String key;
        private String value;
        private String url;
        private String brief;
        private String schedule;
        private boolean isFree;

        public TypeArrayBean() {
        }

        protected TypeArrayBean(Parcel in) {
            key = in.readString();
            value = in.readString();
            url = in.readString();
            brief = in.readString();
            schedule = in.readString();
            isFree = in.readByte() != 0;
        }

        public static final Creator<TypeArrayBean> CREATOR = new Creator<TypeArrayBean>() {
            @Override
            public TypeArrayBean createFromParcel(Parcel in) {
                return new TypeArrayBean(in);
            }

            @Override
            public TypeArrayBean[] newArray(int size) {
                return new TypeArrayBean[size];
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

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public String getSchedule() {
            return schedule;
        }

        public void setSchedule(String schedule) {
            this.schedule = schedule;
        }

        public boolean isFree() {
            return isFree;
        }

        public void setFree(boolean free) {
            isFree = free;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(key);
            dest.writeString(value);
            dest.writeString(url);
            dest.writeString(brief);
            dest.writeString(schedule);
            dest.writeByte((byte) (isFree ? 1 : 0));
        }
    }
}
