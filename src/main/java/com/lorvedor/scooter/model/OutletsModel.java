package com.lorvedor.scooter.model;

import android.content.Context;

import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnArrayHttpCallback;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.RepairRecordInfo;
import com.lorvedor.scooter.bean.RepairRecords;
import com.lorvedor.scooter.bean.StoreEvaluation;
import com.lorvedor.scooter.bean.StoreInfo;
import com.lorvedor.scooter.bean.Stores;

/**
 * 维修网点的接口
 */

public interface OutletsModel {

    /**
     * 获取全部网点信息
     *
     * @param context
     * @param longitude
     * @param latitude
     * @param callBack
     */
    void getAllOutlets(Context context, String longitude,
                       String latitude,
                       OnArrayHttpCallback<Stores> callBack);


    void getCollectOutlets(Context context, String longitude,
                           String latitude,
                           OnArrayHttpCallback<Stores> callBack);

    /**
     * 获取网点详情
     *
     * @param context
     * @param storeId
     * @param callBack
     */
    void getOutletsDetail(Context context, int storeId,
                          OnObjectHttpCallBack<StoreInfo> callBack);


    /**
     * 申请维修
     *
     * @param context
     * @param faultType
     * @param faultDescribe
     * @param dealerId
     * @param userName
     * @param personPhone
     * @param userProvince
     * @param userCity
     * @param userAddress
     * @param callBack
     */
    void toRepair(Context context, String faultType, String faultDescribe, int dealerId,
                  String userName, String personPhone, String userProvince, String userCity,
                  String userAddress,
                  OnObjectHttpCallBack<BaseObjectBean> callBack);

    /**
     * 获取维修记录
     *
     * @param context
     * @param pageNo
     * @param maintainType
     * @param callBack
     */
    void getRepairRecord(Context context, int pageNo, int maintainType,

                         OnObjectHttpCallBack<RepairRecords> callBack);

    /**
     * 获取维修单详情
     *
     * @param context
     * @param id
     * @param callBack
     */
    void getRepairRecordDetail(Context context, int id, OnObjectHttpCallBack<RepairRecordInfo> callBack);

    /**
     * 网点评价
     *
     * @param context
     * @param dealerId
     * @param level
     * @param content
     * @param callBack
     */
    void toEvaluate(Context context, int dealerId, int level, String content, OnObjectHttpCallBack<BaseObjectBean> callBack);

    /**
     * 网点评价列表
     *
     * @param context
     * @param starGrade
     * @param pageNo
     * @param dealerId
     * @param callBack
     */
    void getOutletsEvaluation(Context context, int starGrade, int pageNo, int dealerId, OnObjectHttpCallBack<StoreEvaluation> callBack);

    /**
     * 网点收藏
     *
     * @param context
     * @param dealerId
     * @param callBack
     */
    void toCollect(Context context, int dealerId, OnObjectHttpCallBack<BaseObjectBean> callBack);

    /**
     * 取消网点收藏
     *
     * @param context
     * @param dealerId
     * @param callBack
     */
    void cancelCollect(Context context, int dealerId, OnObjectHttpCallBack<BaseObjectBean> callBack);

    /**
     * 取消维修订单
     *
     * @param context
     * @param id
     * @param deviceNo
     * @param cancelReason
     * @param callBack
     */
    void toCancelRepair(Context context, int id, String deviceNo, int cancelReason, OnObjectHttpCallBack<BaseObjectBean> callBack);

}
