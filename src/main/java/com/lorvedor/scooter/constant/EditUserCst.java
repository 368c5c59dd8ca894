package com.lorvedor.scooter.constant;

/**
 * 编辑用户信息的常量类
 */

public class EditUserCst {

    //修改头像
    public static final int EDIT_LOGO = 0;

    //修改真实姓名
    public static final int EDIT_REALNAME = 1;

    //修改身份证号
    public static final int EDIT_ID_CARD = 2;

    //修改性别
    public static final int EDIT_GENDER = 3;

    //修改生日
    public static final int EDIT_BIRTH = 4;

}
