/*
 * Loads paged data for a message view: scooter exceptions by type and page index, and messages by
 * sort, type and page number. No context is cached; the view's context is read at each request.
 * The view must therefore still be set when a request starts. Replies go back to the view through
 * callbacks, which skip every call once onDestroy has cleared the view.
 */
package com.lorvedor.scooter.presenter.impl;

import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.Message;
import com.lorvedor.scooter.bean.ScooterException;
import com.lorvedor.scooter.model.impl.MessageModelImpl;
import com.lorvedor.scooter.presenter.MessagePresenter;
import com.lorvedor.scooter.ui.view.MessageView;

public class MessagePresenterImpl implements MessagePresenter {

    private MessageModelImpl mMessageModelImpl;
    private MessageView mMessageView;

    public MessagePresenterImpl(MessageView messageView) {
        mMessageView = messageView;
        mMessageModelImpl = new MessageModelImpl();
    }

    @Override
    public void getScooterException(int type, int pageIndex) {
        // Must not be called after onDestroy, because mMessageView is null then and reading its
        // context throws a NullPointerException before any request is made.
        mMessageModelImpl.getScooterException(mMessageView.getCurContext(), type, pageIndex, new OnObjectHttpCallBack<ScooterException>() {
            @Override
            public void onSuccessful(ScooterException data) {
                // This presenter keeps no page counter. The caller supplies type and pageIndex on
                // every call, and a null reply is dropped without notifying the view.
                if (null != data && null != mMessageView) {
                    mMessageView.showScooterException(data);
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                if (null != mMessageView) {
                    mMessageView.showErrorMsg(errorMessage);
                }
            }

            @Override
            public void onAuthority() {
                if (null != mMessageView) {
                    mMessageView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (null != mMessageView) {
                    mMessageView.toLogout();
                }
            }
        });
    }

    @Override
    public void getMessages(int sort, int type, int pageNumber) {
        // sort, type and pageNumber are forwarded in that order without checks; the whole Message
        // reply goes to showMessageResult.
        mMessageModelImpl.getMessages(mMessageView.getCurContext(), sort, type, pageNumber, new OnObjectHttpCallBack<Message>() {
            @Override
            public void onSuccessful(Message data) {
                if (null != data && null != mMessageView) {
                    mMessageView.showMessageResult(data);
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                if (null != mMessageView) {
                    mMessageView.showErrorMsg(errorMessage);
                }
            }

            @Override
            public void onAuthority() {
                if (null != mMessageView) {
                    mMessageView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (null != mMessageView) {
                    mMessageView.toLogout();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Besides stopping callback delivery, clearing the view makes any later call to either
        // request method fail on the context read.
        mMessageView = null;
        System.gc();
    }
}
