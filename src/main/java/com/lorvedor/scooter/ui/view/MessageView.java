/*
 * Declares two result callbacks: one for a Message result and one for a ScooterException.
 */
package com.lorvedor.scooter.ui.view;

import com.lorvedor.scooter.base.BaseView;
import com.lorvedor.scooter.bean.Message;
import com.lorvedor.scooter.bean.ScooterException;

/**
 * @ClassName: MessageView
 */


public interface MessageView extends BaseView {

    void showMessageResult(Message messages);

    void showScooterException(ScooterException scooterException);
}
