/*
 * Backs the feedback screen in two phases. toUploadImage sends one image file through
 * UploadImageModelImpl and passes the returned URL to the view. toFeedback later submits the
 * feedback type, the text and the URL value through FeedbackModelImpl. What getFeedbackUrl returns
 * is up to the view; this presenter stores no uploaded URL itself. onDestroy nulls the view, and
 * each callback checks it so late responses are ignored.
 */
package com.lorvedor.scooter.presenter.impl;

import android.content.Context;

import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.UrlResult;
import com.lorvedor.scooter.model.impl.FeedbackModelImpl;
import com.lorvedor.scooter.model.impl.UploadImageModelImpl;
import com.lorvedor.scooter.presenter.FeedbackPresenter;
import com.lorvedor.scooter.ui.view.FeedbackView;

import java.io.File;

public class FeedbackPresenterImpl implements FeedbackPresenter {

    private FeedbackView mFeedbackView;
    private Context mContext;
    private UploadImageModelImpl mUploadImageModelImpl;
    private FeedbackModelImpl mFeedbackModelImpl;

    public FeedbackPresenterImpl(FeedbackView feedbackView){
        mFeedbackView = feedbackView;
        mContext = mFeedbackView.getCurContext();
        mUploadImageModelImpl = new UploadImageModelImpl();
        mFeedbackModelImpl = new FeedbackModelImpl();
    }

    @Override
    public void toUploadImage(File mFile) {
        // Uploads show no progress indicator, and each success delivers one URL to uploadSuccess.
        mUploadImageModelImpl.toUploadImage(mContext, mFile, new OnObjectHttpCallBack<UrlResult>() {
            @Override
            public void onSuccessful(UrlResult object) {
                // A null result object is skipped silently, so the view gets neither a URL nor an
                // error.
                if (object != null && mFeedbackView != null){
                    mFeedbackView.uploadSuccess(object.getUrl());
                }
            }

            @Override
            public void onFailed(String message) {
                if (mFeedbackView != null){
                    mFeedbackView.showErrorMsg(message);
                }
            }

            @Override
            public void onAuthority() {
                if (mFeedbackView != null){
                    mFeedbackView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (mFeedbackView != null){
                    mFeedbackView.toLogout();
                }
            }
        });
    }

    @Override
    public void toFeedback() {
        // Validation runs in order, content first and then images, and returns before
        // showProgress. The two messages ask for a supplementary problem description and for at
        // least one feedback image.
        if (mFeedbackView.getFeedbackContent().isEmpty()){
            mFeedbackView.showErrorMsg("请输入问题补充描述");
            return;
        }

        if (mFeedbackView.getFeedbackUrl().isEmpty()){
            mFeedbackView.showErrorMsg("请添加至少一张反馈图片");
            return;
        }

        mFeedbackView.showProgress();
        // The content and URL are read from the view again here, so what is sent is whatever the
        // view returns at this moment, which has just been checked as non-empty.
        mFeedbackModelImpl.toFeedback(mContext, mFeedbackView.getFeedbackType(), mFeedbackView.getFeedbackContent(), mFeedbackView.getFeedbackUrl(), new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean object) {
                if (mFeedbackView != null){
                    mFeedbackView.hideProgress();
                }
                if (mFeedbackView != null){
                    mFeedbackView.toReturn();
                }
            }

            @Override
            public void onFailed(String message) {
                if (mFeedbackView != null){
                    mFeedbackView.hideProgress();
                }
                if (mFeedbackView != null){
                    mFeedbackView.showErrorMsg(message);
                }
            }

            @Override
            public void onAuthority() {
                if (mFeedbackView != null){
                    mFeedbackView.hideProgress();
                }
                if (mFeedbackView != null){
                    mFeedbackView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (mFeedbackView != null){
                    mFeedbackView.hideProgress();
                }
                if (mFeedbackView != null){
                    mFeedbackView.toLogout();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Later callbacks from either request then find a null view and do nothing.
        mFeedbackView = null;
        System.gc();
    }

}
