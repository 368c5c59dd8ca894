/*
 * Holds a pair of device number strings, dvcNo and vcuNo, each null until set.
 */
package com.lorvedor.scooter.bean;

/**
 * 设备编号
 */

public class DeviceNo {

    /**
     * dvcNo : LDUU23LP2DZB666
     * vcuNo : LPS6666666666666
     */

    private String dvcNo;
    private String vcuNo;

    public String getVcuNo() {
        return vcuNo;
    }

    public void setVcuNo(String vcuNo) {
        this.vcuNo = vcuNo;
    }

    public String getDvcNo() {
        return dvcNo;
    }

    public void setDvcNo(String dvcNo) {
        this.dvcNo = dvcNo;
    }

    /**
     * For the sample values this prints DeviceNo{dvcNo='LDUU23LP2DZB666',
     * vcuNo='LPS6666666666666'}.
     */
    @Override
    public String toString() {
        return "DeviceNo{" +
                "dvcNo='" + dvcNo + '\'' +
                ", vcuNo='" + vcuNo + '\'' +
                '}';
    }
}
