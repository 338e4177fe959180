/*
 * Gson target for a city-list response: the top level carries code, msg, version and the province
 * list under the JSON key data, which lands in locationInfo. Each Province holds a name, an int
 * province value and its cities. Each nested City holds an int id, a name and two district lists
 * of the same id-plus-name shape, read from districtInfoList and districts. The @SerializedName
 * keys, not the Java field names, decide which JSON keys match, so a field can be renamed freely
 * but a key string cannot.
 */
package com.tencent.news.model.pojo.citys;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here, so Java derives one from the class shape and any field
 * change alters it.
 */
public class Response4GetCitys implements Serializable {
    @SerializedName("code")
    public int code;
    @SerializedName("data")
    public List<Province> locationInfo;
    @SerializedName("msg")
    public String msg;
    @SerializedName("version")
    public String version;

    public static class Province {
        @SerializedName("cityInfoList")
        public List<City> cityList;
        @SerializedName("name")
        public String name;
        @SerializedName("province")
        public int province;

        /**
         * This nested City shadows the package-level City class inside Province, so List<City> in
         * Province means this type, not the serializable one with string ids.
         */
        public static class City {
            @SerializedName("cityId")
            public int cityId;
            @SerializedName("districtInfoList")
            public List<DistrictInfoList> districtInfoList;
            @SerializedName("districts")
            public List<Districts> districts;
            @SerializedName("name")
            public String name;

            public static class Districts {
                @SerializedName("districtId")
                public int districtId;
                @SerializedName("name")
                public String name;

                public int getDistrictId() {
                    return this.districtId;
                }

                public String getName() {
                    return this.name;
                }

                public void setDistrictId(int districtId) {
                    this.districtId = districtId;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }

            public static class DistrictInfoList {
                @SerializedName("districtId")
                public int districtId;
                @SerializedName("name")
                public String name;

                public int getDistrictId() {
                    return this.districtId;
                }

                public String getName() {
                    return this.name;
                }

                public void setDistrictId(int districtId) {
                    this.districtId = districtId;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }

            public int getCityId() {
                return this.cityId;
            }

            public List<DistrictInfoList> getDistrictInfoList() {
                return this.districtInfoList;
            }

            public List<Districts> getDistricts() {
                return this.districts;
            }

            public String getName() {
                return this.name;
            }

            public void setCityId(int cityId) {
                this.cityId = cityId;
            }

            public void setDistrictInfoList(List<DistrictInfoList> districtInfoList) {
                this.districtInfoList = districtInfoList;
            }

            public void setDistricts(List<Districts> districts) {
                this.districts = districts;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        public List<City> getCityList() {
            return this.cityList;
        }

        public String getName() {
            return this.name;
        }

        public int getProvince() {
            return this.province;
        }

        public void setCityList(List<City> cityList) {
            this.cityList = cityList;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProvince(int province) {
            this.province = province;
        }
    }

    public int getCode() {
        return this.code;
    }

    public List<Province> getLocationInfo() {
        return this.locationInfo;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getVersion() {
        return this.version;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * The parameter name differs from the field, but this sets the same list getLocationInfo
     * returns; the list is stored as given, not copied.
     */
    public void setLocationInfo(List<Province> provinceList) {
        this.locationInfo = provinceList;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
