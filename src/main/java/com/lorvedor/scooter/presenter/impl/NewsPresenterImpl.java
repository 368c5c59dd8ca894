/*
 * Fetches one page of collected news for a given token and hands the News reply to the view;
 * errors, authority loss and logout are forwarded as well. The view's context is read on each
 * call, so a request must start before onDestroy clears the view.
 */
package com.lorvedor.scooter.presenter.impl;

import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.News;
import com.lorvedor.scooter.model.impl.NewsModelImpl;
import com.lorvedor.scooter.presenter.NewsPresenter;
import com.lorvedor.scooter.ui.view.NewsView;

public class NewsPresenterImpl implements NewsPresenter {

    private NewsModelImpl mNewsModelImpl;
    private NewsView mNewsView;

    public NewsPresenterImpl(NewsView newsView) {
        mNewsView = newsView;
        mNewsModelImpl = new NewsModelImpl();
    }

    @Override
    public void getCollectedNews(String token, int pageNumber) {
        // The token comes from the caller rather than from stored preferences, and pageNumber is
        // passed through unchanged.
        mNewsModelImpl.getCollectedNews(mNewsView.getCurContext(), token, pageNumber, new OnObjectHttpCallBack<News>() {
            @Override
            public void onSuccessful(News data) {
                if (null != data && null != mNewsView) {
                    mNewsView.getCollectedNews(data);
                }
            }

            @Override
            public void onFailed(String message) {
                if (null != mNewsView) {
                    mNewsView.showErrorMsg(message);
                }
            }

            @Override
            public void onAuthority() {
                if (null != mNewsView) {
                    mNewsView.lossAuthority();
                }
            }

            @Override
            public void toLogout() {
                if (null != mNewsView) {
                    mNewsView.toLogout();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // After this, replies still pending are dropped by the null checks, and a new call would
        // fail when reading the context.
        mNewsView = null;
        System.gc();
    }
}
