/*
 * Wraps one SettingBean that holds a device's configurable options: meter display, lighting,
 * sound, controller and security switches, SOS mode and a modification time. The outer class only
 * stores and prints the bean. The nested class gives each option a starting value through field
 * initializers, so a newly built SettingBean already carries a full set of defaults before any
 * setter runs. Setters overwrite values one at a time with no range checks, and the two toString
 * methods nest, so printing the wrapper prints every setting.
 */
package com.lorvedor.scooter.bean;

public class ScooterSettings {

    /**
     * Null until setSetting is called; until then getSetting returns null and toString prints
     * setting=null.
     */
    private SettingBean setting;

    /**
     * Returns the stored SettingBean itself, so changes made through the returned object are seen
     * by this wrapper.
     */
    public SettingBean getSetting() {
        return setting;
    }

    public void setSetting(SettingBean setting) {
        this.setting = setting;
    }

    /**
     * Concatenates SettingBean.toString into the result, so a null setting prints as the word
     * null.
     */
    @Override
    public String toString() {
        return "ScooterSettings{" +
                "setting=" + setting +
                '}';
    }

    /**
     * Static nested class, so a SettingBean can be created and used without any ScooterSettings
     * instance.
     */
    public static class SettingBean {

        /**
         * meterColor               -主题颜色
         * meterBrightness          -屏幕亮度
         * lightAtmosphere          -氛围灯配置
         * lightAutomatic           -自动调节灯光
         * lightOffDelay            -延迟关灯
         * soundSceneMode           -声音模式
         * soundUnlock              -开锁提示音
         * soundLock                -下锁提示音
         * soundTurnLight           -转向灯响声
         * soundAlarmVolume         -报警音量大小
         * soundWarnVolume          -告警音量大小
         * controllerAbs            -易停放控制开关
         * controllerShift          -手自一体控制开关
         * securityAlarmSensitivity -防盗报警灵敏度
         * controllerSpeedUp        -急加速防溜车功能
         * sosAlarmMode             -SOS事件上传模式
         */

        private int id;
        /**
         * id, deviceNo and gmtModify have no initializer, so a fresh bean has id 0, deviceNo null
         * and gmtModify 0 until they are set.
         */
        private String deviceNo;
        /**
         * Meter options start at 0; for example, new SettingBean().getMeterBrightness() returns 0
         * until setMeterBrightness is called.
         */
        private int meterColor = 0;
        private int meterBrightness = 0;
        private int lightAtmosphere = 0;
        /**
         * Apart from deviceNo, the only String field; it starts as "000000", and its setter
         * accepts any string, including null.
         */
        private String lightAtmosphereColor = "000000";
        private int lightAutomatic = 0;
        /**
         * lightOffDelay starts at 0 while lightOffDelayTime starts at 1; the two are stored
         * independently and neither setter changes the other.
         */
        private int lightOffDelay = 0;
        private int lightOffDelayTime = 1;
        private int lightBrake = 0;
        /**
         * These sound switches start at 1 rather than 0, so a fresh bean reports each of them as 1
         * until its setter is called.
         */
        private int soundSceneMode = 1;
        private int soundUnlock = 1;
        private int soundLock = 1;
        private int soundAlarm = 1;
        private int soundTurnLight = 1;
        /**
         * Both volume levels start at 0, unlike the sound switches above.
         */
        private int soundAlarmVolume = 0;
        private int soundWarnVolume = 0;
        /**
         * Controller and security options start at 1.
         */
        private int controllerAbs = 1;
        private int controllerShift = 1;
        private int securityAlarmSensitivity = 1;
        private int controllerSpeedUp = 1;
        /**
         * Stored as given; no setter in this class updates it when another setting changes, so
         * callers must set it themselves.
         */
        private long gmtModify;
        /**
         * Starts at 2, the only option with that default.
         */
        private int sosAlarmMode = 2;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDeviceNo() {
            return deviceNo;
        }

        public void setDeviceNo(String deviceNo) {
            this.deviceNo = deviceNo;
        }

        /**
         * Each getter here returns its field as last set, or its initializer value if the setter
         * was never called.
         */
        public int getMeterColor() {
            return meterColor;
        }

        public void setMeterColor(int meterColor) {
            this.meterColor = meterColor;
        }

        public int getMeterBrightness() {
            return meterBrightness;
        }

        public void setMeterBrightness(int meterBrightness) {
            this.meterBrightness = meterBrightness;
        }

        public int getLightAtmosphere() {
            return lightAtmosphere;
        }

        public void setLightAtmosphere(int lightAtmosphere) {
            this.lightAtmosphere = lightAtmosphere;
        }

        public String getLightAtmosphereColor() {
            return lightAtmosphereColor;
        }

        public void setLightAtmosphereColor(String lightAtmosphereColor) {
            this.lightAtmosphereColor = lightAtmosphereColor;
        }

        public int getLightAutomatic() {
            return lightAutomatic;
        }

        public void setLightAutomatic(int lightAutomatic) {
            this.lightAutomatic = lightAutomatic;
        }

        public int getLightOffDelay() {
            return lightOffDelay;
        }

        public void setLightOffDelay(int lightOffDelay) {
            this.lightOffDelay = lightOffDelay;
        }

        public int getLightOffDelayTime() {
            return lightOffDelayTime;
        }

        public void setLightOffDelayTime(int lightOffDelayTime) {
            this.lightOffDelayTime = lightOffDelayTime;
        }

        public int getLightBrake() {
            return lightBrake;
        }

        public void setLightBrake(int lightBrake) {
            this.lightBrake = lightBrake;
        }

        public int getSoundSceneMode() {
            return soundSceneMode;
        }

        public void setSoundSceneMode(int soundSceneMode) {
            this.soundSceneMode = soundSceneMode;
        }

        public int getSoundUnlock() {
            return soundUnlock;
        }

        public void setSoundUnlock(int soundUnlock) {
            this.soundUnlock = soundUnlock;
        }

        public int getSoundLock() {
            return soundLock;
        }

        public void setSoundLock(int soundLock) {
            this.soundLock = soundLock;
        }

        public int getSoundAlarm() {
            return soundAlarm;
        }

        public void setSoundAlarm(int soundAlarm) {
            this.soundAlarm = soundAlarm;
        }

        public int getSoundTurnLight() {
            return soundTurnLight;
        }

        public void setSoundTurnLight(int soundTurnLight) {
            this.soundTurnLight = soundTurnLight;
        }

        public int getSoundAlarmVolume() {
            return soundAlarmVolume;
        }

        public void setSoundAlarmVolume(int soundAlarmVolume) {
            this.soundAlarmVolume = soundAlarmVolume;
        }

        public int getSoundWarnVolume() {
            return soundWarnVolume;
        }

        public void setSoundWarnVolume(int soundWarnVolume) {
            this.soundWarnVolume = soundWarnVolume;
        }

        public int getControllerAbs() {
            return controllerAbs;
        }

        public void setControllerAbs(int controllerAbs) {
            this.controllerAbs = controllerAbs;
        }

        public int getControllerShift() {
            return controllerShift;
        }

        public void setControllerShift(int controllerShift) {
            this.controllerShift = controllerShift;
        }

        public int getSecurityAlarmSensitivity() {
            return securityAlarmSensitivity;
        }

        public void setSecurityAlarmSensitivity(int securityAlarmSensitivity) {
            this.securityAlarmSensitivity = securityAlarmSensitivity;
        }

        public int getControllerSpeedUp() {
            return controllerSpeedUp;
        }

        public void setControllerSpeedUp(int controllerSpeedUp) {
            this.controllerSpeedUp = controllerSpeedUp;
        }

        /**
         * Returned as a long; the class applies no time unit or conversion.
         */
        public long getGmtModify() {
            return gmtModify;
        }

        public void setGmtModify(long gmtModify) {
            this.gmtModify = gmtModify;
        }

        public int getSosAlarmMode() {
            return sosAlarmMode;
        }

        /**
         * Like the other setters here, it accepts any int with no range check.
         */
        public void setSosAlarmMode(int sosAlarmMode) {
            this.sosAlarmMode = sosAlarmMode;
        }

        /**
         * Prints every field in declaration order, including id, deviceNo and gmtModify; this is
         * the text that ScooterSettings.toString embeds.
         */
        @Override
        public String toString() {
            return "SettingBean{" +
                    "id=" + id +
                    ", deviceNo='" + deviceNo + '\'' +
                    ", meterColor=" + meterColor +
                    ", meterBrightness=" + meterBrightness +
                    ", lightAtmosphere=" + lightAtmosphere +
                    ", lightAtmosphereColor='" + lightAtmosphereColor + '\'' +
                    ", lightAutomatic=" + lightAutomatic +
                    ", lightOffDelay=" + lightOffDelay +
                    ", lightOffDelayTime=" + lightOffDelayTime +
                    ", lightBrake=" + lightBrake +
                    ", soundSceneMode=" + soundSceneMode +
                    ", soundUnlock=" + soundUnlock +
                    ", soundLock=" + soundLock +
                    ", soundAlarm=" + soundAlarm +
                    ", soundTurnLight=" + soundTurnLight +
                    ", soundAlarmVolume=" + soundAlarmVolume +
                    ", soundWarnVolume=" + soundWarnVolume +
                    ", controllerAbs=" + controllerAbs +
                    ", controllerShift=" + controllerShift +
                    ", securityAlarmSensitivity=" + securityAlarmSensitivity +
                    ", controllerSpeedUp=" + controllerSpeedUp +
                    ", gmtModify=" + gmtModify +
                    ", sosAlarmMode=" + sosAlarmMode +
                    '}';
        }
    }
}
