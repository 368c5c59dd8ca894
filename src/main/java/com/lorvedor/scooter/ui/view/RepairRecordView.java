/*
 * Declares callbacks for repair records: a paged list, one record's detail, and a return.
 */
package com.lorvedor.scooter.ui.view;

import com.lorvedor.scooter.base.BaseView;
import com.lorvedor.scooter.bean.RepairRecord;
import com.lorvedor.scooter.bean.RepairRecordInfo;

import java.util.List;

/**
 * @ClassName: RepairRecordView
 */


public interface RepairRecordView extends BaseView {

    /**
     * Each call carries its page number, so a single call delivers one page of records.
     */
    void showRepairRecord(int currentPage, List<RepairRecord> repairRecordList);

    void showRepairRecordDetail(RepairRecordInfo recordDetail);

    void toReturn();
}
