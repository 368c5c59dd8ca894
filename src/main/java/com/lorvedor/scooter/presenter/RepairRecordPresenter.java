package com.lorvedor.scooter.presenter;

import com.lorvedor.scooter.base.BasePresenter;

/**
 * Repair orders: a paged list starting at repairId, detail, evaluation after completion, and
 * cancellation. toCancelRepair's type also accepts 0 for a normal completion, not only 1 for
 * cancelling.
 */
public interface RepairRecordPresenter extends BasePresenter {

    /**
     * 获取维修记录列表
     *
     * @param repairId 从repairId开始
     * @param type     分页类型
     */
    void getRepairRecord(int repairId, int type);

    /**
     * 获取维修记录详情
     *
     * @param repairId 维修工单id
     */
    void getRepairRecordDetail(int repairId);

    /**
     * 维修工单完成后，提交评价
     *
     * @param repairId 维修工单id
     * @param grade    评价等级
     * @param message  评价内容
     */
    void toEvaluate(int repairId, int grade, String message);

    /**
     * 取消维修工单
     *
     * @param serviceId 维修工单id
     * @param cause     取消维修原因
     * @param type      0-正常完成维修 1-取消维修  (默认0)
     */
    void toCancelRepair(int serviceId, String cause, int type);
}
