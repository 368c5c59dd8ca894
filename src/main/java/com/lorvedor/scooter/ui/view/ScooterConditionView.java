/*
 * Declares the home screen's callbacks. They receive the scooter condition, the scooter type info,
 * the scooter list, the daily riding statistics, the message list, a new device number and a
 * new-message flag.
 */
package com.lorvedor.scooter.ui.view;

import com.lorvedor.scooter.base.BaseView;
import com.lorvedor.scooter.bean.DayRidingStatistics;
import com.lorvedor.scooter.bean.HomeMessage;
import com.lorvedor.scooter.bean.Scooter;
import com.lorvedor.scooter.bean.ScooterCondition;
import com.lorvedor.scooter.bean.ScooterInfo;

import java.util.List;

/**
 * @ClassName: ScooterConditionView
 */


public interface ScooterConditionView extends BaseView {

    /**
     * Both the scooter list and the home message list have a clear method beside the method that
     * fills them, so a screen can empty each list separately.
     */
    void clearScooterList();

    void showCondition(ScooterCondition scooterCondition);

    void getEquTypeSuccess(ScooterInfo info);

    void showScooterList(List<Scooter> scooterList);

    void showDayRidingStatistics(DayRidingStatistics ridingStatistics);

    void showMessageList(List<HomeMessage> messageList);

    void updateMessageList();

    void clearHomeMessageList();

    void showNewDeviceNo(String deviceNo);

    void haveNewMessage(boolean haveNewMessage);
}
