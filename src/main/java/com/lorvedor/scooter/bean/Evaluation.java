/*
 * Holds one evaluation record: its own id, the repairApplyId and storeId it links to, a score, the
 * free-text evaluateDescribe, come, state, gmtCreat and loginName. The linked ids are plain ints
 * and nothing here checks them, so an unset link simply reads as 0.
 */
package com.lorvedor.scooter.bean;

/**
 * 对后台返回的评价信息对应
 */

public class Evaluation {


    /**
     * id : 5
     * repairApplyId : 1
     * storeId : 1
     * score : 90
     * evaluateDescribe : 做得很好
     * come : get
     * state : 1
     * gmtCreat : 1519119752000
     */

    private int id;
    private int repairApplyId;
    private int storeId;
    /**
     * Stored exactly as given. No range is enforced, so the sample 90 and any other int are kept
     * alike.
     */
    private int score;
    private String evaluateDescribe;
    /**
     * Kept as a string, so the sample value get is stored unchanged.
     */
    private String come;
    private int state;
    /**
     * Held as long because values like 1519119752000 do not fit in an int.
     */
    private long gmtCreat;
    /**
     * Not listed in the sample above, but still included in toString.
     */
    private String loginName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRepairApplyId() {
        return repairApplyId;
    }

    public void setRepairApplyId(int repairApplyId) {
        this.repairApplyId = repairApplyId;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getEvaluateDescribe() {
        return evaluateDescribe;
    }

    public void setEvaluateDescribe(String evaluateDescribe) {
        this.evaluateDescribe = evaluateDescribe;
    }

    public String getCome() {
        return come;
    }

    public void setCome(String come) {
        this.come = come;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getGmtCreat() {
        return gmtCreat;
    }

    public void setGmtCreat(long gmtCreat) {
        this.gmtCreat = gmtCreat;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    /**
     * Quotes only the string fields, so a missing loginName shows as loginName='null'.
     */
    @Override
    public String toString() {
        return "Evaluation{" +
                "id=" + id +
                ", repairApplyId=" + repairApplyId +
                ", storeId=" + storeId +
                ", score=" + score +
                ", evaluateDescribe='" + evaluateDescribe + '\'' +
                ", come='" + come + '\'' +
                ", state=" + state +
                ", gmtCreat=" + gmtCreat +
                ", loginName='" + loginName + '\'' +
                '}';
    }
}
