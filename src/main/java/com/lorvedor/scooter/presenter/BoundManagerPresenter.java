package com.lorvedor.scooter.presenter;

import com.lorvedor.scooter.base.BasePresenter;

/**
 * Manages a vehicle's bindings: child accounts, unbinding them, and unbinding the vehicle itself.
 * The vehicle id is a String here but an int in unBoundChildAccount.
 */
public interface BoundManagerPresenter extends BasePresenter {

    /**
     * 获取可添加的子账号
     *
     * @param scooterId 车辆id
     */
    void getChildAccount(String scooterId);

    /**
     * 主账户解绑子账户
     *
     * @param accountId 解绑用户的userId
     * @param equId     车辆id
     */
    void unBoundChildAccount(String accountId, int equId);

    /**
     * 解绑车辆
     *
     * @param scooterId 车辆id
     */
    void unBound(String scooterId);
}
