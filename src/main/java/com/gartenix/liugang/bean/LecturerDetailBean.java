/*
 * Wrapper whose only content is the nested RowsBean user record. Every field is private and
 * exposed only through getters, so values arrive by reflection-based parsing.
 */
package com.gartenix.liugang.bean;

/**
 * 用户（讲师）详情
 */
public class LecturerDetailBean {

    /**
     * The two flags have different types: isTeacher is an int and isCompany a string, so callers
     * must test each one in its own type.
     */
    public static class RowsBean {
        private String id;
        private String password;
        private String userName;
        private String userHeadImg;
        private String userRealName;
        private String companyId;
        private String sex;
        /**
         * 2 为讲师
         */
        private int isTeacher;
        /**
         * "1" 为企业用户
         */
        private String isCompany;

        public String getId() {
            return id;
        }

        public String getPassword() {
            return password;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserHeadImg() {
            return userHeadImg;
        }

        public String getUserRealName() {
            return userRealName;
        }

        public String getCompanyId() {
            return companyId;
        }

        public String getSex() {
            return sex;
        }

        public int getIsTeacher() {
            return isTeacher;
        }

        public String getIsCompany() {
            return isCompany;
        }
    }
}
