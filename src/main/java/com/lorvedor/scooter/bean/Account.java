/*
 * Holds one account's binding data in two parts: a single SelfBean under the self key and a list
 * of ChildBean entries under the child key, both shaped like the sample JSON on the class. Each
 * nested bean carries the same eleven fields with plain getter and setter pairs. The accessors
 * store and return references without copying, so a list taken from getChild and then changed also
 * changes this Account. toString builds its text from the nested beans' own toString output.
 */
package com.lorvedor.scooter.bean;

import java.util.List;

/**
 * 用户的账号信息，与后台的数据结构对应
 */
public class Account {

    /**
     * self : {"id":27,"deviceNo":"09979999999","userId":5,"isOwner":1,"ownerInfo":"11","identifier":"2","carModel":"00179999999","nickName":"11","gmtBind":1521517951000,"gmtUnbind":1540797142000}
     * child : [{"id":17,"deviceNo":"09979999999","userId":451,"loginName":"4","isOwner":0,"ownerInfo":"11","identifier":"2","carModel":"00179999999","nickName":"11","gmtBind":1523372275000,"gmtUnbind":0},{"id":20,"deviceNo":"09979999999","userId":20,"loginName":"9","isOwner":0,"ownerInfo":"11","identifier":"2","carModel":"00179999999","nickName":"11","gmtBind":1523951879000,"gmtUnbind":0}]
     */

    private SelfBean self;
    /**
     * Stays null until set. Code that loops over getChild must check for null, because nothing
     * here replaces an absent list with an empty one.
     */
    private List<ChildBean> child;

    public SelfBean getSelf() {
        return self;
    }

    public void setSelf(SelfBean self) {
        this.self = self;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this Account.
     */
    public List<ChildBean> getChild() {
        return child;
    }

    /**
     * Keeps the caller's list reference, so any later change the caller makes to that list shows
     * up here.
     */
    public void setChild(List<ChildBean> child) {
        this.child = child;
    }

    /**
     * A null self or child prints as the text null. Each list element is rendered through
     * ChildBean.toString, giving for example child=[ChildBean{id=17, ...}, ChildBean{id=20, ...}].
     */
    @Override
    public String toString() {
        return "Account{" +
                "self=" + self +
                ", child=" + child +
                '}';
    }

    /**
     * Mirrors the object under the self key. A fresh instance has 0 in its numeric fields and null
     * in its strings until filled in.
     */
    public static class SelfBean {
        private int id;
        private String deviceNo;
        private int userId;
        /**
         * The sample self object has no loginName key, unlike the child entries, so this field can
         * remain null.
         */
        private String loginName;

        /**
         * 0:普通用户  1：主动车主
         */
        private int isOwner;
        private String ownerInfo;
        private String identifier;
        private String carModel;
        private String nickName;
        /**
         * Held as long because sample values such as 1521517951000 exceed int's maximum of
         * 2147483647.
         */
        private long gmtBind;
        /**
         * The self sample carries a nonzero value here while the child samples carry 0, so callers
         * can meet either.
         */
        private long gmtUnbind;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDeviceNo() {
            return deviceNo;
        }

        public void setDeviceNo(String deviceNo) {
            this.deviceNo = deviceNo;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getLoginName() {
            return loginName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public int getIsOwner() {
            return isOwner;
        }

        public void setIsOwner(int isOwner) {
            this.isOwner = isOwner;
        }

        public String getOwnerInfo() {
            return ownerInfo;
        }

        public void setOwnerInfo(String ownerInfo) {
            this.ownerInfo = ownerInfo;
        }

        public String getIdentifier() {
            return identifier;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public String getCarModel() {
            return carModel;
        }

        public void setCarModel(String carModel) {
            this.carModel = carModel;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public long getGmtBind() {
            return gmtBind;
        }

        public void setGmtBind(long gmtBind) {
            this.gmtBind = gmtBind;
        }

        public long getGmtUnbind() {
            return gmtUnbind;
        }

        public void setGmtUnbind(long gmtUnbind) {
            this.gmtUnbind = gmtUnbind;
        }

        /**
         * Strings are wrapped in single quotes and numbers are not, so a null nickName prints as
         * nickName='null'.
         */
        @Override
        public String toString() {
            return "SelfBean{" +
                    "id=" + id +
                    ", deviceNo='" + deviceNo + '\'' +
                    ", userId=" + userId +
                    ", loginName='" + loginName + '\'' +
                    ", isOwner=" + isOwner +
                    ", ownerInfo='" + ownerInfo + '\'' +
                    ", identifier='" + identifier + '\'' +
                    ", carModel='" + carModel + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", gmtBind=" + gmtBind +
                    ", gmtUnbind=" + gmtUnbind +
                    '}';
        }
    }

    /**
     * Has the same eleven fields and accessors as SelfBean but is a separate type, so one cannot
     * be passed where the other is expected. A field added to one must be added to the other by
     * hand to keep them matching.
     */
    public static class ChildBean {
        /**
         * id : 17
         * deviceNo : 09979999999
         * userId : 451
         * loginName : 4
         * isOwner : 0
         * ownerInfo : 11
         * identifier : 2
         * carModel : 00179999999
         * nickName : 11
         * gmtBind : 1523372275000
         * gmtUnbind : 0
         */

        private int id;
        private String deviceNo;
        private int userId;
        private String loginName;
        /**
         * Both sample entries carry 0 here. SelfBean's field comment lists what the values of this
         * flag mean.
         */
        private int isOwner;
        private String ownerInfo;
        private String identifier;
        private String carModel;
        private String nickName;
        /**
         * Held as long for the same range reason as in SelfBean.
         */
        private long gmtBind;
        /**
         * Both child samples show 0 here, so 0 is a value callers will meet.
         */
        private long gmtUnbind;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDeviceNo() {
            return deviceNo;
        }

        public void setDeviceNo(String deviceNo) {
            this.deviceNo = deviceNo;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getLoginName() {
            return loginName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public int getIsOwner() {
            return isOwner;
        }

        public void setIsOwner(int isOwner) {
            this.isOwner = isOwner;
        }

        public String getOwnerInfo() {
            return ownerInfo;
        }

        public void setOwnerInfo(String ownerInfo) {
            this.ownerInfo = ownerInfo;
        }

        public String getIdentifier() {
            return identifier;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public String getCarModel() {
            return carModel;
        }

        public void setCarModel(String carModel) {
            this.carModel = carModel;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public long getGmtBind() {
            return gmtBind;
        }

        public void setGmtBind(long gmtBind) {
            this.gmtBind = gmtBind;
        }

        public long getGmtUnbind() {
            return gmtUnbind;
        }

        public void setGmtUnbind(long gmtUnbind) {
            this.gmtUnbind = gmtUnbind;
        }

        /**
         * Same layout as SelfBean.toString apart from the class name prefix.
         */
        @Override
        public String toString() {
            return "ChildBean{" +
                    "id=" + id +
                    ", deviceNo='" + deviceNo + '\'' +
                    ", userId=" + userId +
                    ", loginName='" + loginName + '\'' +
                    ", isOwner=" + isOwner +
                    ", ownerInfo='" + ownerInfo + '\'' +
                    ", identifier='" + identifier + '\'' +
                    ", carModel='" + carModel + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", gmtBind=" + gmtBind +
                    ", gmtUnbind=" + gmtUnbind +
                    '}';
        }
    }
}
