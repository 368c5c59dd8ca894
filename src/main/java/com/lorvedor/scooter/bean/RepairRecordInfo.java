/*
 * Holds one repair record as plain mutable fields: a device and its owner's login name, the
 * service store, issue text and image reference, state and timing values, score, and follow-up
 * evaluation data. Each getter returns its field as last set, with no checks or conversion, and
 * toString prints every field on one line for logging. No field is validated or linked to another,
 * so callers must keep related values consistent themselves.
 */
package com.lorvedor.scooter.bean;

public class RepairRecordInfo {
    /**
     * Primitive int, so a record built without setId reads 0, and the class cannot tell an unset
     * id from a real id of 0.
     */
    private int id;
    private String loginName;
    private String deviceNo;
    private String carModel;
    private String configurationNo;
    private String dealerName;
    /**
     * The store id and the store name are stored independently; setting one never updates the
     * other, so a caller that changes the store must set both.
     */
    private int serverStoreId;
    private String serverStoreName;
    private String telephone;
    /**
     * The arrival, appointment, finish and evaluation times are longs that stay 0 until set;
     * nothing here orders them, so finishTime may be below appointTime if a caller stores it that
     * way.
     */
    private long arriveTime;
    private String issueDescribe;
    private String issueImg;
    /**
     * Stored as given; no range or set of allowed values is checked here.
     */
    private int state;
    private long appointTime;
    private long finishTime;
    /**
     * Defaults to 0 like the other ints, so an unscored record and a score of 0 look the same
     * through getScore.
     */
    private int score;
    private String come;                    //顾客自己填写的“来源途径”
    private String serverDescribe;          //服务人员填写的“服务备注”
    private String evaluateDescribe;        //服务人员填写的“客服评价”

    private int evaluateState;              //回访状态(0:未回访；1:已回访)
    /**
     * Paired with evaluateState but not tied to it: setting evaluateState to 1 leaves evaluateTime
     * at whatever it held, which is 0 if it was never set.
     */
    private long evaluateTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getConfigurationNo() {
        return configurationNo;
    }

    public void setConfigurationNo(String configurationNo) {
        this.configurationNo = configurationNo;
    }

    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public int getServerStoreId() {
        return serverStoreId;
    }

    public void setServerStoreId(int serverStoreId) {
        this.serverStoreId = serverStoreId;
    }

    public String getServerStoreName() {
        return serverStoreName;
    }

    public void setServerStoreName(String serverStoreName) {
        this.serverStoreName = serverStoreName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public long getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(long arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getIssueDescribe() {
        return issueDescribe;
    }

    public void setIssueDescribe(String issueDescribe) {
        this.issueDescribe = issueDescribe;
    }

    public String getIssueImg() {
        return issueImg;
    }

    public void setIssueImg(String issueImg) {
        this.issueImg = issueImg;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getAppointTime() {
        return appointTime;
    }

    public void setAppointTime(long appointTime) {
        this.appointTime = appointTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getCome() {
        return come;
    }

    public void setCome(String come) {
        this.come = come;
    }

    public String getServerDescribe() {
        return serverDescribe;
    }

    public void setServerDescribe(String serverDescribe) {
        this.serverDescribe = serverDescribe;
    }

    public String getEvaluateDescribe() {
        return evaluateDescribe;
    }

    public void setEvaluateDescribe(String evaluateDescribe) {
        this.evaluateDescribe = evaluateDescribe;
    }

    public int getEvaluateState() {
        return evaluateState;
    }

    public void setEvaluateState(int evaluateState) {
        this.evaluateState = evaluateState;
    }

    public long getEvaluateTime() {
        return evaluateTime;
    }

    public void setEvaluateTime(long evaluateTime) {
        this.evaluateTime = evaluateTime;
    }

    /**
     * Builds a single-line dump in which null strings print as null inside the quotes, for example
     * loginName='null'. Unlike the other int fields, state is wrapped in single quotes, so a state
     * of 2 prints as state='2'.
     */
    @Override
    public String toString() {
        return "RepairRecordInfo{" +
                "id=" + id +
                ", loginName='" + loginName + '\'' +
                ", deviceNo='" + deviceNo + '\'' +
                ", carModel='" + carModel + '\'' +
                ", configurationNo='" + configurationNo + '\'' +
                ", dealerName='" + dealerName + '\'' +
                ", serverStoreId=" + serverStoreId +
                ", serverStoreName='" + serverStoreName + '\'' +
                ", telephone='" + telephone + '\'' +
                ", arriveTime=" + arriveTime +
                ", issueDescribe='" + issueDescribe + '\'' +
                ", issueImg='" + issueImg + '\'' +
                ", state='" + state + '\'' +
                ", appointTime=" + appointTime +
                ", finishTime=" + finishTime +
                ", score=" + score +
                ", come='" + come + '\'' +
                ", serverDescribe='" + serverDescribe + '\'' +
                ", evaluateDescribe='" + evaluateDescribe + '\'' +
                ", evaluateState=" + evaluateState +
                ", evaluateTime=" + evaluateTime +
                '}';
    }
}
