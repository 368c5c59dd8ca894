/*
 * Mutable bean of account, profile and session fields. Each of its ten fields has a getter and
 * setter, and toString prints all ten, including the token and ID card number.
 */
package com.lorvedor.scooter.bean;

/**
 * 登录、注册、游客登录和刷新token后后台返回的用户信息，全局保存在 App.userResult
 */
public class User {

    private String id;//用户id
    private String phone;//手机号
    private String token;//登录凭证，请求头 Authorization 用
    private String choose;//当前选中车辆的设备号，未绑定车辆时为空
    /**
     * Left at false when the reply has no value for it.
     */
    private boolean isTiyan;//是否为游客（体验）账号
    private String logo;//头像url
    private String realName;//真实姓名
    private String idCard;//身份证号
    /**
     * Starts at -1 so a user whose sex was never set reads as -1 and not as 0, which means male.
     */
    private int sex = -1;//性别，1：女，0：男，后台没有返回时为 -1（未填写）
    /**
     * Kept as text, so a caller must parse it to a long before treating it as milliseconds; it is
     * null when never set.
     */
    private String birth;//生日，毫秒时间戳的字符串

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getChoose() {
        return choose;
    }

    public void setChoose(String choose) {
        this.choose = choose;
    }

    /**
     * The accessor is named getIsTiyan, not isTiyan, so any code that finds it by name must use
     * this exact spelling.
     */
    public boolean getIsTiyan() {
        return isTiyan;
    }

    public void setIsTiyan(boolean isTiyan) {
        this.isTiyan = isTiyan;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public int getSex() {
        return sex;
    }

    /**
     * No range check: any int is stored, including values other than -1, 0 and 1.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    @Override
    public String toString() {
        return "User{" +
                "id='" + id + '\'' +
                ", phone='" + phone + '\'' +
                ", token='" + token + '\'' +
                ", choose='" + choose + '\'' +
                ", isTiyan=" + isTiyan +
                ", logo='" + logo + '\'' +
                ", realName='" + realName + '\'' +
                ", idCard='" + idCard + '\'' +
                ", sex=" + sex +
                ", birth='" + birth + '\'' +
                '}';
    }
}
