package com.lorvedor.scooter.presenter;

import com.lorvedor.scooter.base.BasePresenter;

import java.io.File;

/**
 * Repair request. toRepair receives the photo URLs as one string, so images go through
 * toUploadImage beforehand. The contact phone is passed as an int.
 */
public interface RepairPresenter extends BasePresenter {

    /**
     * 上传图片
     *
     * @param file 要上传的图片文件
     */
    void toUploadImage(File file);

    /**
     * 报修
     *
     * @param equNum      车辆id
     * @param name        联系人
     * @param phone       联系手机号
     * @param location    地址
     * @param phenomenon  故障现象
     * @param time        预约时间
     * @param description 故障描述
     * @param urls        故障照片url
     */
    void toRepair(String equNum, String name, int phone, String location, String phenomenon, String time, String description, String urls);
}
