/*
 * Presenter contract for feedback: one call uploads an image file, and another submits the
 * feedback itself.
 */
package com.lorvedor.scooter.presenter;

import com.lorvedor.scooter.base.BasePresenter;

import java.io.File;

public interface FeedbackPresenter extends BasePresenter {

    /**
     * 上传图片
     *
     * @param file 要上传的图片文件
     */
    void toUploadImage(File file);

    /**
     * 提交反馈
     */
    void toFeedback();
}
