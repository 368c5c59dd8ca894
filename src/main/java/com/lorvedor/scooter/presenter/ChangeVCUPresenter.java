package com.lorvedor.scooter.presenter;

import com.lorvedor.scooter.base.BasePresenter;

/**
 * Replaces a vehicle's VCU code; both the old and the new code are passed.
 */
public interface ChangeVCUPresenter extends BasePresenter {

    /**
     * 修改VCU码
     *
     * @param oldVcu     原VCU码
     * @param newVcuCode 新VCU码
     */
    void changeVcu(String oldVcu, String newVcuCode);
}
