/*
 * Three-level tree of place names: an AddressEntity holds one province name and a list of
 * ProvinceInfo. Each ProvinceInfo holds one city name and a list of CityInfo, and each CityInfo
 * holds one area name.
 */
package com.renralio.voicebook.entity.shopping;

import java.util.List;

public class AddressEntity {

    private String province;
    private List<ProvinceInfo> s;

    public String getProvince() {
        return province;
    }

    public List<ProvinceInfo> getS() {
        return s;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setS(List<ProvinceInfo> s) {
        this.s = s;
    }

    /**
     * Every list field is stored as given and stays null when never set, at each level of the
     * tree.
     */
    public static class ProvinceInfo {

        private String city;
        private List<CityInfo> s;

        public String getCity() {
            return city;
        }

        public List<CityInfo> getS() {
            return s;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setS(List<CityInfo> s) {
            this.s = s;
        }

        public static class CityInfo {

            private String area;

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }
        }
    }
}
