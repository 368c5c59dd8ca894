/*
 * Declares getters for the feedback type, content and URL, plus callbacks for an upload URL and a
 * return.
 */
package com.lorvedor.scooter.ui.view;

import com.lorvedor.scooter.base.BaseView;

/**
 * @ClassName: FeedbackView
 */


public interface FeedbackView extends BaseView {

    /**
     * The feedback type is an int, while the other two fields are strings.
     */
    int getFeedbackType();

    String getFeedbackContent();

    String getFeedbackUrl();

    void uploadSuccess(String url);

    void toReturn();
}
