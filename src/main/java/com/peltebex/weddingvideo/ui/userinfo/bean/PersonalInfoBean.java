/*
 * Response bean for a user profile that, unlike the public-field beans beside it, keeps its state
 * in private fields behind getters and setters. The payload nests as data and then user, and both
 * nested classes are static, so each can be created without an enclosing instance. Every profile
 * value is a String. Several setters use snake_case names such as setCreate_time while the
 * matching fields and getters use camelCase, so the names used to read and to write one value
 * differ.
 */
package com.peltebex.weddingvideo.ui.userinfo.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

public class PersonalInfoBean extends BaseHaloBean {

    /**
     * Null until setData runs; getData returns it as it is, so callers check it before calling
     * getUser.
     */
    private PersonalInfoData data;

    public PersonalInfoData getData() {
        return data;
    }

    public void setData(PersonalInfoData data) {
        this.data = data;
    }

    public static class PersonalInfoData {
        /**
         * Null until setUser is called; getUser supplies no default object.
         */
        private UserProfile user;

        public UserProfile getUser() {
            return user;
        }

        public void setUser(UserProfile user) {
            this.user = user;
        }

        /**
         * Holds the same 22 profile values as UserData, but under camelCase names where UserData
         * uses snake_case ones, such as createTime for create_time.
         */
        public static class UserProfile {

            /**
             * Every field starts null, and each getter returns it unchanged, with no default or
             * trimming.
             */
            private String id;
            private String uid;
            private String truename;
            private String sex;
            private String wechat;
            private String province;
            private String city;
            private String region;
            private String company;
            private String position;
            private String brief;
            /**
             * Written by setCreate_time and read by getCreateTime. JavaBeans introspection derives
             * a property createTime from the getter and a separate create_time from the setter, so
             * it sees two one-way properties rather than one.
             */
            private String createTime;
            /**
             * updateTime, companyId, provinceTitle, cityTitle, regionTitle, wsqId and accountType
             * follow the same split: each has a camelCase getter but a snake_case setter.
             */
            private String updateTime;
            private String status;
            private String companyId;
            private String provinceTitle;
            private String cityTitle;
            private String regionTitle;
            private String wsqId;
            private String phone;
            private String accountType;
            private String headimg;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getTruename() {
                return truename;
            }

            public void setTruename(String truename) {
                this.truename = truename;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getWechat() {
                return wechat;
            }

            public void setWechat(String wechat) {
                this.wechat = wechat;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getRegion() {
                return region;
            }

            public void setRegion(String region) {
                this.region = region;
            }

            public String getCompany() {
                return company;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public String getBrief() {
                return brief;
            }

            public void setBrief(String brief) {
                this.brief = brief;
            }

            public String getCreateTime() {
                return createTime;
            }

            /**
             * Renaming this setter or getCreateTime alone changes how tools that pair get and set
             * names see this value.
             */
            public void setCreate_time(String createTime) {
                this.createTime = createTime;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdate_time(String updateTime) {
                this.updateTime = updateTime;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getCompanyId() {
                return companyId;
            }

            /**
             * There is no setCompanyId; callers write this value through setCompany_id.
             */
            public void setCompany_id(String companyId) {
                this.companyId = companyId;
            }

            public String getProvinceTitle() {
                return provinceTitle;
            }

            public void setProvince_title(String provinceTitle) {
                this.provinceTitle = provinceTitle;
            }

            public String getCityTitle() {
                return cityTitle;
            }

            public void setCity_title(String cityTitle) {
                this.cityTitle = cityTitle;
            }

            public String getRegionTitle() {
                return regionTitle;
            }

            public void setRegion_title(String regionTitle) {
                this.regionTitle = regionTitle;
            }

            public String getWsqId() {
                return wsqId;
            }

            /**
             * There is no setWsqId; this setter writes the wsqId field that getWsqId reads.
             */
            public void setWsq_id(String wsqId) {
                this.wsqId = wsqId;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getAccountType() {
                return accountType;
            }

            public void setAccount_type(String accountType) {
                this.accountType = accountType;
            }

            public String getHeadimg() {
                return headimg;
            }

            public void setHeadimg(String headimg) {
                this.headimg = headimg;
            }
        }
    }
}
