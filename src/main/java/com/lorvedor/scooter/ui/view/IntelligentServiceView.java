/*
 * Declares callbacks for a service purchase flow. They receive the list of plans and an expiry
 * time as a long. They also receive the result of an Alipay or a WeChat payment request, each as
 * its own result type.
 */
package com.lorvedor.scooter.ui.view;

import com.lorvedor.scooter.base.BaseView;
import com.lorvedor.scooter.bean.AlipayResult;
import com.lorvedor.scooter.bean.ServicePlans;
import com.lorvedor.scooter.bean.WechatResult;

import java.util.List;

/**
 * @ClassName: IntelligentServiceView
 */


public interface IntelligentServiceView extends BaseView {

    void showPlanList(List<ServicePlans.RecordsBean> plans);

    void showExpiredTime(long expiredTime);

    void alipaySuccess(AlipayResult alipayResult);

    void wechatSuccess(WechatResult wechatResult);
}
