package com.lorvedor.scooter.presenter;

import com.lorvedor.scooter.base.BasePresenter;

import java.io.File;

/**
 * Edits one user field per call, chosen by type, plus image upload.
 */
public interface UserPresenter extends BasePresenter {

    /**
     * 完善用户信息
     *
     * @param type  用户信息类别
     * @param value 修改的值
     */
    void toEditUser(int type, String value);

    /**
     * 上传图片
     *
     * @param file 要上传的图片文件
     */
    void toUploadImage(File file);
}
