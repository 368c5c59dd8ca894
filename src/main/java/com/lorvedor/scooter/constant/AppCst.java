/*
 * Holds fixed app-wide string constants: a salt, the platform type and an app identifier.
 */
package com.lorvedor.scooter.constant;

public class AppCst {

    //APP的请求秘要
    public static final String APP_SALT = "APP_SALT_PLACEHOLDER";

    //APP类型
    public static final String APP_TYPE = "Android";

    //APP标识
    public static final String APP_AGNETTY = "Scooter";

}
