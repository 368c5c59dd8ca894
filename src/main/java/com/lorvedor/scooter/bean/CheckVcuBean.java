/*
 * Holds three yes/no results, dvc, vcu and vcuBindDvc, matching the sample.
 */
package com.lorvedor.scooter.bean;

/**
 * Uses Boolean wrappers, so each value is null until set. Unboxing a null value, as in if
 * (bean.getVcu()), throws NullPointerException.
 */
public class CheckVcuBean {

    /**
     * dvc : true
     * vcu : true
     * vcuBindDvc : true
     */

    private Boolean dvc;
    private Boolean vcu;
    private Boolean vcuBindDvc;

    public Boolean getDvc() {
        return dvc;
    }

    public void setDvc(Boolean dvc) {
        this.dvc = dvc;
    }

    public Boolean getVcu() {
        return vcu;
    }

    public void setVcu(Boolean vcu) {
        this.vcu = vcu;
    }

    public Boolean getVcuBindDvc() {
        return vcuBindDvc;
    }

    public void setVcuBindDvc(Boolean vcuBindDvc) {
        this.vcuBindDvc = vcuBindDvc;
    }

    /**
     * Null values print as null, giving for example CheckVcuBean{dvc=true, vcu=null,
     * vcuBindDvc=null}.
     */
    @Override
    public String toString() {
        return "CheckVcuBean{" +
                "dvc=" + dvc +
                ", vcu=" + vcu +
                ", vcuBindDvc=" + vcuBindDvc +
                '}';
    }
}
