package com.lorvedor.scooter.constant;

/**
 * 仪表盘的常量类
 */

public class PlateCst {

    //警报仪表盘
    public static final int PLATE_ALARM = 0;

    //打开仪表盘
    public static final int PLATE_START = 1;

    //座椅
    public static final int PLATE_SEAT = 2;

    //地图仪表盘
    public static final int PLATE_MAP = 3;

    //设置仪表盘
    public static final int PLATE_SETTINGS = 4;

    //行车轨迹
    public static final int PLATE_TRACK = 5;

    //数据仪表盘
    public static final int PLATE_DATA = 6;

    //使用教程仪表盘
    public static final int PLATE_TUTORIAL = 7;

    //网点仪表盘
    public static final int PLATE_OUTLETS = 8;

    //警报仪表盘标识
    public static final String PLATE_ALARM_STR = "ALARM";

    //打开仪表盘标识
    public static final String PLATE_START_STR = "START";

    //座椅标识
    public static final String PLATE_SEAT_STR = "SEAT";

    //地图仪表盘标识
    public static final String PLATE_MAP_STR = "MAP";

    //设置仪表盘标识
    public static final String PLATE_SETTINGS_STR = "SETTINGS";

    //行车轨迹标识
    public static final String PLATE_TRACK_STR = "TRACK";

    //数据仪表盘标识
    public static final String PLATE_DATA_STR = "DATA";

    //使用教程仪表盘标识
    public static final String PLATE_TUTORIAL_STR = "TUTORIAL";

    //网点仪表盘标识
    public static final String PLATE_OUTLETS_STR = "OUTLETS";


}
