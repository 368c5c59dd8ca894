package com.lorvedor.scooter.base;

import com.lorvedor.scooter.bean.Account;
import com.lorvedor.scooter.bean.Advertisement;
import com.lorvedor.scooter.bean.AlipayResult;
import com.lorvedor.scooter.bean.AppVersion;
import com.lorvedor.scooter.bean.CheckVcuBean;
import com.lorvedor.scooter.bean.DayRidingStatistics;
import com.lorvedor.scooter.bean.DeviceNo;
import com.lorvedor.scooter.bean.ExpiredTime;
import com.lorvedor.scooter.bean.Feedback;
import com.lorvedor.scooter.bean.FirmwareVersion;
import com.lorvedor.scooter.bean.HomeMessage;
import com.lorvedor.scooter.bean.LockState;
import com.lorvedor.scooter.bean.Message;
import com.lorvedor.scooter.bean.NetBean;
import com.lorvedor.scooter.bean.NewChoose;
import com.lorvedor.scooter.bean.News;
import com.lorvedor.scooter.bean.PushSettings;
import com.lorvedor.scooter.bean.RepairRecordInfo;
import com.lorvedor.scooter.bean.RepairRecords;
import com.lorvedor.scooter.bean.Report;
import com.lorvedor.scooter.bean.RidingData;
import com.lorvedor.scooter.bean.Route;
import com.lorvedor.scooter.bean.Scooter;
import com.lorvedor.scooter.bean.ScooterCondition;
import com.lorvedor.scooter.bean.ScooterException;
import com.lorvedor.scooter.bean.ScooterInfo;
import com.lorvedor.scooter.bean.ScooterSettings;
import com.lorvedor.scooter.bean.ServicePlans;
import com.lorvedor.scooter.bean.StoreEvaluation;
import com.lorvedor.scooter.bean.StoreInfo;
import com.lorvedor.scooter.bean.Stores;
import com.lorvedor.scooter.bean.UrlResult;
import com.lorvedor.scooter.bean.User;
import com.lorvedor.scooter.bean.WechatResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 所有联网接口
 */

public interface APIService {

    //---登录，注册，用户---

    //登录
    @POST("auth/login/app")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<User>> toLogin(@Body RequestBody body);

    //退出登录
    @GET("app/loginOut")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> toLogout(@Header("Authorization") String token);

    //游客登录,获取token
    @GET("challenger/auth/app/tiyan/get")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<User>> toLoginbyVisitor();

    //刷新token
    @POST("token/refresh")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<User>> toRefreshToken(@Header("Authorization") String oldToken);

    //设备移动网络路由器绑定
    @POST("columbia/app/v1/bind/tmall/vcu")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> tmallNetBind(@Header("Authorization") String token, @Body RequestBody body);

    //设备移动网络路由器解绑
    @POST("columbia/app/V1/unbind/tmall/vcu")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> tmallNetUnbind(@Header("Authorization") String token, @Body RequestBody body);

    //检查vcu是否存在
    @GET("columbia/app/v1/vcu")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<CheckVcuBean>> vcuCheck(@Header("Authorization") String token, @Query("identifier")String vcuNo);

    //切换vcu
    @GET("columbia/app/v1/updateVcu")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> changeVcu(@Header("Authorization") String token,@Query("deviceNo")String deviceNo,@Query("vcuNo")String vcuNo);


    //注册
    @POST("auth/signIn/app")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<User> > toSignUp(@Body RequestBody body);

    //忘记密码
    @POST("auth/app/forgetPassword")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<User> > toResetPassword(@Body RequestBody body);

    //更改用户信息
    @POST("challenger/app/editInfo")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean > toEditUser(@Header("Authorization") String newToken,@Body RequestBody body);

    //获取验证码
    @GET("challenger/auth/app/getcodeByPhone")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> getVerifyCode(@Header("Timestamp") long timestamp,@Query("phone")String phone,@Query("sign")String sign);

    //修改密码
    @POST("challenger/app/changePassword")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean > toChangePassword(@Header("Authorization") String newToken,@Body RequestBody body);

    //上传头像信息，返回url
    @POST("zuul/mars/image/upload/challenger/applogo")
    Observable<BaseObjectBean<UrlResult>> toUploadImage(@Header("Authorization") String newToken,@Body RequestBody body);

    //版本更新
    @GET("challenger/app/appversion/up")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<AppVersion>> checkAppVersion(@Header("Authorization") String newToken,@Query("appOpration")String appOpration,@Query("vesionCode")int versionCode);

    //绑定推送clientId
    @GET("challenger/app/clientId/set")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean > setClientId(@Header("Authorization") String newToken,@Query("clientId")String clientId,@Query("type")String type);

    //注销账号
    @POST("challenger/app/user/logoff")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> logoff(@Header("Authorization") String token,@Body RequestBody body);

    //获取所有消息提示
    @GET("challenger/app/noticefirst/get")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseArrayBean<HomeMessage>> getHomeMessage(@Header("Authorization") String token,@Query("deviceNo")String deviceNo);

    //信息列表
    @POST("challenger/app/notice/page")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    public Observable<BaseObjectBean<Message>> getMessages(@Header("Authorization") String token, @Body RequestBody params);

    //修改手机
    @POST("challenger/app/changePhone")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> toChangePhone(@Header("Authorization") String token,@Body RequestBody params);

    //删除会话
    @POST("challenger/app/dvcNorice/delete")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> toDeleteMessage(@Header("Authorization") String token,@Query("noticeId")int noticeId);

    //读新消息
    @GET("challenger/app/newNorice")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<Boolean>> haveNewMessage(@Header("Authorization") String token,@Query("readTime")long readTime);


    //---电车信息，控制---

    //获取所有车辆列表
    @GET("columbia/app/v1/bindList")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseArrayBean<Scooter>> getScooterList(@Header("Authorization") String token);

    //绑定
    @POST("columbia/app/v1/bind")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<DeviceNo>> toBound(@Header("Timestamp")String timestamp,@Header("Authorization") String token,@Body RequestBody body);

    //绑定成功后通知服务器
    @POST("columbia/app/v1/dvc/after/bind")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<DeviceNo>> bindAfter(@Header("Authorization") String token,@Body RequestBody body);

    //解绑
    @POST("columbia/app/v1/bindCancel")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<NewChoose>> unBound(@Header("Authorization") String token,@Body RequestBody body);

    //修改车辆名字
    @POST("columbia/app/v1/changeNick")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean > changeScooterName(@Header("Authorization") String token, @Body RequestBody body);

    //切换车辆
    @GET("challenger/app/carSet")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> changeScooterChoose(@Header("Authorization") String token,@Query("dvcNo")String deviceNo);

    //获取定位信息
    @GET("columbia/app/v1/location")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<ScooterCondition>> getLocation(@Header("Authorization") String token,@Query("deviceNo")String deviceNo);

    //获取车辆类型
    @GET("columbia/app/v2/getEquType")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<ScooterInfo>> getEquType(@Header("Authorization") String token, @Query("dvcNo") String dvcNo);

    //获取车辆详情
    @GET("columbia/app/v1/vehicleManegeDetail")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<ScooterInfo>> getScooterDetail(@Header("Authorization") String token,@Query("deviceNo")String deviceNo);

    //获取车辆实况数据
    @GET("columbia/app/v1/ridingData")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<RidingData>> getRidingData(@Header("Authorization") String token, @Query("deviceNo") String deviceNo, @Query("type") int equipType);

    //电量信息
    @GET("columbia/app/v1/battery")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<ResponseBody> getBatteryInfo(@Header("Authorization") String token, @Query("deviceNo") String deviceNo);

    //车辆状态
    @GET("columbia/app/v1/vehicleCondition")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<ScooterCondition>> getScooterCondition(@Header("Authorization") String token, @Query("deviceNo") String deviceNo);

    //锁车状态
    @GET("columbia/app/v1/deviceLock")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<LockState>> getLockState(@Header("Authorization") String token,@Query("deviceNo")String deviceNo);

    //获取车辆设置
    @GET("columbia/app/command/getVehicleSetting")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> getScooterSettings(@Header("Authorization") String token, @Query("deviceNo") String deviceNo, @Query("type") int type);

    //获取电动车锁车状态
    @GET("columbia/app/command/getVehicleLockStatus")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> getScooterLock(@Header("Authorization") String token, @Query("deviceNo") String deviceNo);

    //电动车锁车
    @GET("columbia/app/command/setVehicleLock")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> setScooterLock(@Header("Authorization") String token, @Query("deviceNo") String deviceNo, @Query("status") int isLock);


    //远程开关机
    @GET("columbia/app/command/remoteControl")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> remoteControl(@Header("Authorization") String token, @Query("deviceNo") String deviceNo, @Query("status") int isPowerOn);

    //公网SOS设置
    @GET("columbia/app/v1/setSosAlarmMode")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> setSosAlarmMode(@Header("Authorization") String token, @Query("deviceNo") String deviceNo, @Query("mode") int mode);

    //网络配置
    @GET("columbia/app/v1/getNetConfig")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<NetBean>> getNetConfig(@Header("Authorization") String token, @Query("deviceNo") String deviceNo);

    //检查OTA
    @GET("columbia/app/v1/checkOta")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<FirmwareVersion>> checkFirmware(@Header("Authorization") String token,@Query("dvcNo")String deviceNo);

    //升级OTA
    @POST("columbia/app/v1/otaUpdate")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> toUpdateFirmware(@Header("Authorization") String token,@Query("dvcNo")String deviceNo,@Query("version")String version,@Query("otaId")int otaId);


    //---设置命令---

    //设置车辆电池信息
    @GET("columbia/app/v1/updateBatteryByDvcNo")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> toUpdateBatteryInfo(@Header("Authorization") String token,@Query("deviceNo") String deviceNo,@Query("batteryCapacity")String batteryCapacity,@Query("batteryVoltage")String voltage,@Query("batteryType")String type);

    //获取体检报告
    @GET("columbia/app/v1/getMedicalReport")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<Report>> getMedicalReport(@Header("Authorization") String token, @Query("deviceNo") String deviceNo);

    //获取子账号
    @GET("columbia/app/v1/bindChild")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<Account>> getChildAccount(@Header("Authorization") String token, @Query("dvcNo") String deviceNo);

    //家长解绑子账号
    @POST("columbia/app/v1/bindCancelChild")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> unBoundChildAccount(@Header("Authorization") String token,@Body RequestBody body);

    //判断自己是否为车主
    @GET("columbia/app/v1/checkBindBattery")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<Integer>> isOwner(@Header("Authorization") String token, @Query("deviceNo") String deviceNo);

    //查询服务套餐到期时间
    @GET("columbia/app/v1/getExpired")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    public Observable<BaseObjectBean<ExpiredTime>> getExpiredTime(@Header("Authorization") String newToken, @Query("dvcNo") String deviceNo);

    //获取设置项
    @GET("columbia/app/v1/getAllSetting")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<ScooterSettings>> getAllSettings(@Header("Authorization") String token, @Query("deviceNo") String deviceNo);

    //获取电车报警锁状态
    @GET("columbia/app/command/getAlarmLockStatus")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> getAlarmLock(@Header("Authorization") String token,@Query("deviceNo")String deviceNo);

    //服务套餐列表
    @POST("columbia/app/v1/servingList")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<ServicePlans>> getPlanList(@Header("Authorization") String token, @Body RequestBody body);

    //支付宝支付
    @POST("challenger/app/fund/alipay/app")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<AlipayResult>> alipay(@Header("Authorization") String token, @Body RequestBody body);

    //微信支付
    @POST("challenger/app/fund/wxpay/unifiedorder")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<WechatResult>> wxpay(@Header("Authorization") String token, @Body RequestBody body);

    //电车报警锁
    @GET("columbia/app/command/setAlarmLock")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> setAlarmLock(@Header("Authorization") String token, @Query("deviceNo") String deviceNo, @Query("status") int status);

    //设置灯光
    @GET("columbia/app/command/setLight")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> setLight(@Header("Authorization") String token, @Query("deviceNo") String deviceNo, @Query("l1") int headlight, @Query("l2") String turnLight, @Query("l3") int highBeam, @Query("l4") int breakLight, @Query("l5") int aspire, @Query("l6") int upEle);

    //设置控制器
    @GET("columbia/app/command/setController")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> setController(@Header("Authorization") String token, @Query("deviceNo") String deviceNo, @Query("c1") int power, @Query("c2") int proportional, @Query("c3") int slow);

    //设置声音
    @GET("columbia/app/command/setSound")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> setSound(@Header("Authorization") String token, @Query("deviceNo") String deviceNo, @Query("s1") int horn, @Query("s2") int music, @Query("s3") int reverse, @Query("s4") int gear, @Query("s5") int button, @Query("s6") int broadcast, @Query("s7") int volumn);

    //设置仪表
    @GET("columbia/app/command/setMeter")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> setMeter(@Header("Authorization") String token, @Query("deviceNo") String deviceNo, @Query("color") int color, @Query("brightness") int brightness);

    //设置防盗
    @GET("columbia/app/command/setSecurity")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> setSecurity(@Header("Authorization") String token, @Query("deviceNo") String deviceNo, @Query("s1") int bright);

    //坐垫锁
    @GET("columbia/app/command/setSeatLock")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> setSeatLock(@Header("Authorization") String token, @Query("deviceNo") String deviceNo);

    //免打扰和家长控制
    @POST("challenger/app/pushSet")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> setPush(@Header("Authorization") String token, @Body RequestBody body);

    //免打扰和家长控制
    @GET("challenger/app/noticeSet/get")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<PushSettings>> getPushSettings(@Header("Authorization") String token);

    //门店模块
    //获取门店列表
    @GET("challenger/dealer/getStoreByGps")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseArrayBean<Stores>> getAllOutlets(@Header("Authorization") String token, @Query("lng") String lng, @Query("lat") String lat);

    //获取门店收藏列表
    @GET("challenger/app/store/getCollect")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseArrayBean<Stores>> getCollectOutlets(@Header("Authorization") String token, @Query("lng") String lng, @Query("lat") String lat);

    //收藏门店
    @GET("challenger/app/store/collect")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> toCollect(@Header("Authorization") String token, @Query("storeId") int id);

    //取消收藏门店
    @GET("challenger/app/store/cancleCollect")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> cancelCollect(@Header("Authorization") String token, @Query("storeId") int id);

    //获取门店详情
    @GET("challenger/dealer/getStoreDetail")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<StoreInfo>> getOutletsDetail(@Header("Authorization") String token, @Query("storeId") int id);

    //获取门店评价列表
    @POST("challenger/serverEvaluateByPage")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<StoreEvaluation>> getOutletsEvaluation(@Header("Authorization") String token, @Body RequestBody body);

    //提交门店评价
    @POST("challenger/dealer/serverEvaluate")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> toEvaluate(@Header("Authorization") String token, @Body RequestBody body);

    //维修模块
    //提交车辆报修
    @POST("challenger/dealer/applyRepair")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> toRepair(@Header("Authorization") String token, @Body RequestBody body);

    //拉取维修记录列表
    @POST("challenger/dealer/repairApply")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<RepairRecords>> getRepairRecord(@Header("Authorization") String token, @Body RequestBody body);

    //拉取维修记录详情
    @GET("challenger/dealer/repairApplyDetail")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<RepairRecordInfo>> getRepairRecordDetail(@Header("Authorization")String token, @Query("repairApplyId") int id);

    //取消维修申请
    @POST("challenger/dealer/handleRepairApply")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> toCancelRepair(@Header("Authorization") String token, @Body RequestBody body);

    //反馈模块
    //提交反馈
    @POST("challenger/app/feedback/add")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> toFeedback(@Header("Authorization") String token, @Body RequestBody body);

    //拉取反馈列表
    @POST("challenger/app/feedback/getPage")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<Feedback>> getFeedbackRecords(@Header("Authorization") String token, @Body RequestBody body);

    //开启体检
    @GET("columbia/app/command/vehicleMedical")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> toMedical(@Header("Authorization") String token, @Query("deviceNo") String deviceNo);



    //云端历史轨迹
    //历史轨迹记录列表
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    @POST("columbia/app/v1/historyListByTime")
    Observable<BaseArrayBean<Route>> getRouteRecord(@Header("Authorization") String token, @Body RequestBody body);

    //获取轨迹详情
    @GET("columbia/app/v1/getTrack")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseArrayBean<String> > getRouteDetail(@Header("Authorization") String token,@Query("id") int id);

    //返回报警信息
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    @POST("challenger/app/dvcNorice")
    Observable<BaseObjectBean<ScooterException> > getScooterException(@Header("Authorization") String token, @Body RequestBody body);

    //功能
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);

    //当日历史轨迹记录列表
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    @POST("columbia/app/v1/historyGpsListByTime")
    Observable<BaseArrayBean<String>> getDayRouteDetail(@Header("Authorization") String token, @Body RequestBody body);

    //当日里程，钙卡等信息
    @GET("columbia/app/v1/dayRidingStatistics")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<DayRidingStatistics>> getDayRidingStatistics(@Header("Authorization") String token, @Query("deviceNo") String deviceNo);

    //获取收藏推荐文章列表
    @GET("home/get_collect_news")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<News>> getCollectedNews(@Query("token") String token,@Query("user_id")String userId,@Query("page") int page);

    //获取广告
    @GET("challenger/auth/app/getAd")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    public Observable<BaseObjectBean<Advertisement>> getAdvert();

}
