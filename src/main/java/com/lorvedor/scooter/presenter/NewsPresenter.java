package com.lorvedor.scooter.presenter;

import com.lorvedor.scooter.base.BasePresenter;

/**
 * Collected news for a user, paged by type; no page size is passed.
 */
public interface NewsPresenter extends BasePresenter {

    /**
     * 获取收藏的资讯列表
     *
     * @param userId 用户id
     * @param type   分页类型
     */
    void getCollectedNews(String userId, int type);
}
