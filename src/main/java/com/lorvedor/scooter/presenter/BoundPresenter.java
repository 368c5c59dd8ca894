package com.lorvedor.scooter.presenter;

import com.lorvedor.scooter.base.BasePresenter;

/**
 * Binding a vehicle; the model type and the owner flag are passed in before binding.
 */
public interface BoundPresenter extends BasePresenter {

    /**
     * 获取型号
     *
     * @param equType 车型描述
     */
    void getEquType(String equType);

    /**
     * 是否为车主
     *
     * @param isOwner 是否为车主
     */
    void isOwner(boolean isOwner);

    /**
     * 绑定
     */
    void toBound();
}
