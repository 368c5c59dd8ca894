package com.lorvedor.scooter.constant;

/**
 * 接口返回代码常量
 */

public class ReturnCodeCst {

    //到未授权状态，意味着需要重新登陆
    public static final String NOT_AUTHORIZED = "401";

    //返回禁用状态
    public static final String DISABLED = "405";

    //返回未绑定状态
    public static final String NOT_BOUND = "406";

    //资讯接口返回成功
    public static final String INFORMATION_SUCCEED = "200";

    //返回请求成功
    public static final String SUCCEED = "8001";

}
