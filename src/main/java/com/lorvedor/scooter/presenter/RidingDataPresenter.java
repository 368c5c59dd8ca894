package com.lorvedor.scooter.presenter;

import com.lorvedor.scooter.base.BasePresenter;

/**
 * Riding statistics by period; only the values 0 and 1 are documented for sti.
 */
public interface RidingDataPresenter extends BasePresenter {

    /**
     * 获取骑行数据
     *
     * @param sti 0-周骑行数据 1-月骑行数据
     */
    void getRidingData(int sti);
}
