/*
 * Groups firmware details for six parts, motorController, light, meter, alarm, vcu and bms, each
 * held in its own nested bean. Each of those six beans carries a version string and an up
 * reference to the shared UpBean type, which holds the fuller record. Reading a part's details
 * therefore chains two getters, as in getBms().getUp().getRegTime(), and throws
 * NullPointerException if the part or its up is null. The outer class and all seven nested classes
 * implement Serializable, so the whole object graph can go through Java serialization.
 */
package com.lorvedor.scooter.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared here or in the nested classes, so the JVM derives one from each
 * class's shape. Adding or removing a field changes that value, and copies serialized earlier can
 * then no longer be read back.
 */
public class FirmwareVersion implements Serializable{


    /**
     * motorController : {"up":{"id":1,"type":1,"regTime":1529026860000},"version":"100I01D006P001"}
     * light : {"up":{"id":6,"type":6,"regTime":1529026860000},"version":"00100I01P001"}
     * meter : {"up":{"id":2,"type":2,"regTime":1529027400000},"version":"00M100N011P002"}
     * alarm : {"up":{"id":7,"type":7,"regTime":1529026860000},"version":"A100V1R1D006P002"}
     * vcu : {"up":{"id":2,"type":4,"regTime":1529026860000},"version":"10002P016"}
     * bms : {"up":{"id":3,"type":5,"regTime":1529026500000},"version":"V100T201D002"}
     */

    private MotorControllerBean motorController;
    private LightBean light;
    private MeterBean meter;
    private AlarmBean alarm;
    private VcuBean vcu;
    /**
     * Each part field is null until set. Nothing here fills in a default bean.
     */
    private BmsBean bms;

    /**
     * Returns the held bean itself, so changing its version or up through the result also changes
     * this object.
     */
    public MotorControllerBean getMotorController() {
        return motorController;
    }

    public void setMotorController(MotorControllerBean motorController) {
        this.motorController = motorController;
    }

    public LightBean getLight() {
        return light;
    }

    public void setLight(LightBean light) {
        this.light = light;
    }

    public MeterBean getMeter() {
        return meter;
    }

    public void setMeter(MeterBean meter) {
        this.meter = meter;
    }

    public AlarmBean getAlarm() {
        return alarm;
    }

    public void setAlarm(AlarmBean alarm) {
        this.alarm = alarm;
    }

    public VcuBean getVcu() {
        return vcu;
    }

    public void setVcu(VcuBean vcu) {
        this.vcu = vcu;
    }

    public BmsBean getBms() {
        return bms;
    }

    public void setBms(BmsBean bms) {
        this.bms = bms;
    }

    /**
     * Nests each part's own toString, which in turn nests UpBean.toString, so a fully filled
     * object yields one long line.
     */
    @Override
    public String toString() {
        return "FirmwareVersion{" +
                "motorController=" + motorController +
                ", light=" + light +
                ", meter=" + meter +
                ", alarm=" + alarm +
                ", vcu=" + vcu +
                ", bms=" + bms +
                '}';
    }

    /**
     * BmsBean, VcuBean, AlarmBean, MeterBean, LightBean and MotorControllerBean share the same two
     * fields and accessors but are distinct types. Code handling all six must treat each class
     * separately. A change made to one should be repeated in the others to keep them alike.
     */
    public static class BmsBean implements Serializable {
        /**
         * up : {"id":3,"type":5,"regTime":1529026500000}
         * version : V100T201D002
         */

        private UpBean up;
        /**
         * UpBean also has its own version field. The two values are stored independently, and
         * nothing here compares them.
         */
        private String version;
        public UpBean getUp() {
            return up;
        }

        public void setUp(UpBean up) {
            this.up = up;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        /**
         * Prints up through UpBean.toString, so an unset up shows as up=null.
         */
        @Override
        public String toString() {
            return "BmsBean{" +
                    "up=" + up +
                    ", version='" + version + '\'' +
                    '}';
        }
    }

    /**
     * Same shape as BmsBean. It stays Serializable because the outer FirmwareVersion holds an
     * instance, and serializing the outer object would otherwise fail with
     * NotSerializableException.
     */
    public static class VcuBean implements Serializable  {
        /**
         * up : {"id":2,"type":4,"regTime":1529026860000}
         * version : 10002P016
         */

        private UpBean up;
        private String version;

        public UpBean getUp() {
            return up;
        }

        public void setUp(UpBean up) {
            this.up = up;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        @Override
        public String toString() {
            return "VcuBean{" +
                    "up=" + up +
                    ", version='" + version + '\'' +
                    '}';
        }
    }

    /**
     * Same two-field layout as the other part beans, with up and version stored independently.
     */
    public static class AlarmBean implements Serializable {
        /**
         * up : {"id":7,"type":7,"regTime":1529026860000}
         * version : A100V1R1D006P002
         */

        private UpBean up;
        private String version;

        public UpBean getUp() {
            return up;
        }

        public void setUp(UpBean up) {
            this.up = up;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        @Override
        public String toString() {
            return "AlarmBean{" +
                    "up=" + up +
                    ", version='" + version + '\'' +
                    '}';
        }
    }

    /**
     * Same two-field layout as BmsBean.
     */
    public static class MeterBean implements Serializable {
        /**
         * up : {"id":2,"type":2,"regTime":1529027400000}
         * version : 00M100N011P002
         */

        private UpBean up;
        private String version;

        public UpBean getUp() {
            return up;
        }

        public void setUp(UpBean up) {
            this.up = up;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        @Override
        public String toString() {
            return "MeterBean{" +
                    "up=" + up +
                    ", version='" + version + '\'' +
                    '}';
        }
    }

    /**
     * Same two-field layout as BmsBean.
     */
    public static class LightBean implements Serializable {
        /**
         * up : {"id":6,"type":6,"regTime":1529026860000}
         * version : 00100I01P001
         */

        private UpBean up;
        private String version;

        public UpBean getUp() {
            return up;
        }

        public void setUp(UpBean up) {
            this.up = up;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        @Override
        public String toString() {
            return "LightBean{" +
                    "up=" + up +
                    ", version='" + version + '\'' +
                    '}';
        }
    }

    /**
     * Holds the fuller record a part bean points to through up: ids, codes, a url, a version,
     * upType, regTime, a remark and snNos. In the outer sample only id, type and regTime are
     * present, so the other fields stay null or 0 when only those three are supplied.
     */
    public static class UpBean implements Serializable {
        /**
         * id : 1
         * type : 1
         * wareName : 3
         * wareCom : water
         * wareCode : 40
         * oldWare : v1.1
         * carType : L1M3
         * conCode : 3254
         * version : 1000I01C0006P001
         * upType : 2
         * regTime : 1529026860000
         * remark : 尚不支持升级
         * snNos : 123456,654321
         */

        private int id;
        private int type;
        /**
         * Held as an int, unlike the string fields around it. The sample value is 3.
         */
        private int wareName;
        private String wareCom;
        private String wareCode;
        private String oldWare;
        private String carType;
        private String conCode;
        /**
         * Appears in no sample above, so it is null unless set.
         */
        private String url;
        private String version;
        /**
         * Kept as a bare int, and no constants for its values are defined here.
         */
        private int upType;
        /**
         * Held as long because sample values like 1529026860000 exceed int's maximum of
         * 2147483647.
         */
        private long regTime;
        private String remark;
        /**
         * Kept as one string, and the sample holds two numbers joined by a comma. Nothing here
         * splits it, so callers who need single entries must split on the comma themselves.
         */
        private String snNos;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getWareName() {
            return wareName;
        }

        public void setWareName(int wareName) {
            this.wareName = wareName;
        }

        public String getWareCom() {
            return wareCom;
        }

        public void setWareCom(String wareCom) {
            this.wareCom = wareCom;
        }

        public String getWareCode() {
            return wareCode;
        }

        public void setWareCode(String wareCode) {
            this.wareCode = wareCode;
        }

        public String getOldWare() {
            return oldWare;
        }

        public void setOldWare(String oldWare) {
            this.oldWare = oldWare;
        }

        public String getCarType() {
            return carType;
        }

        public void setCarType(String carType) {
            this.carType = carType;
        }

        public String getConCode() {
            return conCode;
        }

        public void setConCode(String conCode) {
            this.conCode = conCode;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public int getUpType() {
            return upType;
        }

        public void setUpType(int upType) {
            this.upType = upType;
        }

        public long getRegTime() {
            return regTime;
        }

        public void setRegTime(long regTime) {
            this.regTime = regTime;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getSnNos() {
            return snNos;
        }

        public void setSnNos(String snNos) {
            this.snNos = snNos;
        }

        /**
         * Prints every field and quotes only the strings, so null strings appear as field='null'.
         */
        @Override
        public String toString() {
            return "UpBean{" +
                    "id=" + id +
                    ", type=" + type +
                    ", wareName=" + wareName +
                    ", wareCom='" + wareCom + '\'' +
                    ", wareCode='" + wareCode + '\'' +
                    ", oldWare='" + oldWare + '\'' +
                    ", carType='" + carType + '\'' +
                    ", conCode='" + conCode + '\'' +
                    ", url='" + url + '\'' +
                    ", version='" + version + '\'' +
                    ", upType=" + upType +
                    ", regTime=" + regTime +
                    ", remark='" + remark + '\'' +
                    ", snNos='" + snNos + '\'' +
                    '}';
        }
    }

    /**
     * Same shape as BmsBean, and printed first in the outer toString.
     */
    public static class MotorControllerBean implements Serializable {
        /**
         * up : {"id":1,"type":1,"regTime":1529026860000}
         * version : 100I01D006P001
         */

        private UpBean up;
        private String version;

        public UpBean getUp() {
            return up;
        }

        public void setUp(UpBean up) {
            this.up = up;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        @Override
        public String toString() {
            return "MotorControllerBean{" +
                    "up=" + up +
                    ", version='" + version + '\'' +
                    '}';
        }
    }
}
