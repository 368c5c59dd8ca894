package com.lorvedor.scooter.presenter;

import com.lorvedor.scooter.base.BasePresenter;

/**
 * Vehicle settings sent as coded ints. Documented ranges: mode 0-7, SOS 1-2, sensitivity 1-5,
 * second 0-8 and time 0-9 in 0.5 s steps, play 0-4 and put 0-9 meaning one more play than the
 * code. Example: second 3 means 2 s and put 4 means five plays. setLight's type is a String.
 */
public interface SettingsPresenter extends BasePresenter {

    /**
     * 从服务器获取所有设置
     */
    void getAllSettings();

    /**
     * 获取车辆设置（电池，里程，仪表等）
     *
     * @param equId 车辆id
     */
    void getScooterSettings(int equId);

    /**
     * 响应锁定状态变更
     */
    void getLockState();

    /**
     * 设置仪表参数
     *
     * @param powner 动力性设置
     * @param speed  巡航速度
     */
    void setMeter(int powner, int speed);

    /**
     * 设置电机控制参数
     *
     * @param control 是否走口令 0-否 1-是
     * @param mode    转把模式 0-自定义 1-混合 2-电门 3-助力I 4-助力II 5-助力III 6-定速 7-三段电门
     * @param light      巡航亮灯时间
     */
    void setController(int control, int mode, int light);

    /**
     * 设置车灯参数
     *
     * @param ifDouble 是否为双灯 0-否 1-是
     * @param type   车灯语音控制 0-语音 1-车灯（默认语音）
     * @param changed   保存语音或车灯后，需重新登录
     * @param y      语音类型 0-男 1-女 2-自定义（默认男）
     * @param number    车灯类型 0-三光源 1-七光源
     * @param play       转向灯播放次数
     */
    void setLight(int ifDouble, String type, int changed, int y, int number, int play);

    /**
     * 设置SOS报警模式
     *
     * @param model SOS报警模式  1-关闭 2-开启
     */
    void setSosAlarmMode(int model);

    /**
     * 设置安防控制灵敏度
     *
     * @param sensitivity 安防控制灵敏度 （1:关闭 2:非常低 3:低 4:中 5:高）
     */
    void setSecurity(int sensitivity);

    /**
     * 设置声音
     *
     * @param model  模式 0-停车、1-待机、2-安防
     * @param mode   电门护航 0-警告模式
     * @param second 电门护航 0-0.5秒、1-1秒、2-1.5秒、3-2秒、4-2.5秒、5-3秒、6-3.5秒、7-4秒、8-4.5秒
     * @param play   电门护航 0-播放1次、1-播放2次、2-播放3次、3-播放4次、4-播放5次
     * @param level  防盗报警 0-低、1-中、2-高、3-恐吓
     * @param time   防盗报警 0-0.5秒、1-1秒、2-1.5秒、3-2秒、4-2.5秒、5-3秒、6-3.5秒、7-4秒、8-4.5秒、9-5秒
     * @param put    防盗报警 0-播放1次、1-播放2次、2-播放3次、3-播放4次、4-播放5次、5-播放6次、6-播放7次、7-播放8次、8-播放9次、9-播放10次
     */
    void setSound(int model, int mode, int second, int play, int level, int time, int put);
}
