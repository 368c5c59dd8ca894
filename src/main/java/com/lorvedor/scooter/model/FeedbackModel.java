/*
 * Contract for listing past feedback page by page and for submitting new feedback with its type,
 * text and contact details.
 */
package com.lorvedor.scooter.model;

import android.content.Context;

import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.Feedback;

public interface FeedbackModel {

    /**
     * pageNo picks which page of records comes back, and viewId is passed along with it.
     */
    void getFeedbackRecords(Context context, int viewId, int pageNo, OnObjectHttpCallBack<Feedback> callBack);

    void toFeedback(Context context, int feedbackType, String feedbackContent,
                    String feedbackContact,
                    OnObjectHttpCallBack<BaseObjectBean> callBack);
}
