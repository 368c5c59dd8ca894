package com.lorvedor.scooter.constant;

/**
 * 网页类型常量
 */

public class WebCst {

    //软件服务协议
    public static final int AGREEMENT_SOFTWARE_SERVICE = 0;

    //九号车使用指南
    public static final int SCOOTER_GUIDE = 1;

    //购买电池的温馨提示
    public static final int BATTERY_TIPS = 2;

    //九号车线上服务
    public static final int SCOOTER_SERVICE = 3;

    //APP绑定小车须知
    public static final int BOUND_RULE = 4;

    //OTA升级提示
    public static final int OTA_TIPS = 5;

    //私密协议
    public static final int PRIVATE = 6;

}
