/*
 * Wraps at most one check result: Report holds a single BumpDvcMedicalBean, and that bean carries
 * four system-level codes plus 27 item codes grouped by the prefixes p, e, s and c. Only the
 * nested bean implements Serializable, so the bean can go through Java serialization on its own
 * while a Report cannot. Every value is stored and returned raw: no code here interprets a code,
 * counts faults or picks which items are shown, so that work lies with the code that reads these
 * getters.
 */
package com.lorvedor.scooter.bean;

import java.io.Serializable;

/**
 * 车辆体检报告
 */
public class Report {

    /**
     * Callers must test this for null before calling any getter on it, or they get a
     * NullPointerException.
     */
    private BumpDvcMedicalBean bumpDvcMedical;//最近一次体检结果，未体检过时为 null

    public BumpDvcMedicalBean getBumpDvcMedical() {
        return bumpDvcMedical;
    }

    public void setBumpDvcMedical(BumpDvcMedicalBean bumpDvcMedical) {
        this.bumpDvcMedical = bumpDvcMedical;
    }

    @Override
    public String toString() {
        // Delegates to the bean's own toString, which lists every bean field; a null bean prints
        // as bumpDvcMedical=null.
        return "Report{" +
                "bumpDvcMedical=" + bumpDvcMedical +
                '}';
    }

    /**
     * 一次体检的结果，经 Bundle 传给报告界面，所以要能序列化。
     * 各检测项的值为 11 时表示该车不支持此项
     */
    public static class BumpDvcMedicalBean implements Serializable {

        /**
         * Every int in the bean, item codes included, reads 0 unless its setter has run.
         */
        private int id;
        /**
         * The only string field, and so the only value quoted by toString.
         */
        private String deviceNo;//设备号
        /**
         * Held as a raw long; no date conversion is done here.
         */
        private long gmtMedical;//体检时间
        /**
         * Each of the four system codes is stored on its own; nothing here derives it from the
         * item codes in its group, so both must be read to know the full state.
         */
        private int power;//动力系统，2 为异常
        private int electricSource;//电源系统，2 为异常
        private int security;//防盗系统，2 为异常
        private int communication;//通讯系统，2 为异常
        /**
         * Item fields follow in four groups, 27 in all: seven p, ten e, six s and four c. A reader
         * that builds a list of items has to walk each group in this order and skip unsupported
         * codes itself.
         */
        private int p01;//动力系统各检测项（p01-p07）
        private int p02;
        private int p03;
        private int p04;
        private int p05;
        private int p06;
        private int p07;
        /**
         * Largest group; e10 is the only suffix above 09 in any group.
         */
        private int e01;//电源系统各检测项（e01-e10）
        private int e02;
        private int e03;
        private int e04;
        private int e05;
        private int e06;
        private int e07;
        private int e08;
        private int e09;
        private int e10;
        /**
         * Six items, reached through getS01 to getS06.
         */
        private int s01;//防盗系统各检测项（s01-s06）
        private int s02;
        private int s03;
        private int s04;
        private int s05;
        private int s06;
        /**
         * Smallest group, four items.
         */
        private int c01;//通讯系统各检测项（c01-c04）
        private int c02;
        private int c03;
        private int c04;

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

        public long getGmtMedical() {
            return gmtMedical;
        }

        /**
         * Accepts any long, including 0 or a negative value, without a check.
         */
        public void setGmtMedical(long gmtMedical) {
            this.gmtMedical = gmtMedical;
        }

        /**
         * Returns the stored code unchanged; callers compare it with the abnormal value
         * themselves.
         */
        public int getPower() {
            return power;
        }

        public void setPower(int power) {
            this.power = power;
        }

        /**
         * Same rule as getPower: raw code, no interpretation.
         */
        public int getElectricSource() {
            return electricSource;
        }

        public void setElectricSource(int electricSource) {
            this.electricSource = electricSource;
        }

        public int getSecurity() {
            return security;
        }

        public void setSecurity(int security) {
            this.security = security;
        }

        public int getCommunication() {
            return communication;
        }

        public void setCommunication(int communication) {
            this.communication = communication;
        }

        /**
         * Each item getter and setter from here on is a direct field access with no check, so
         * adding an item means adding a field, a getter, a setter and a toString entry together,
         * or the new value will be missing from logs.
         */
        public int getP01() {
            return p01;
        }

        public void setP01(int p01) {
            this.p01 = p01;
        }

        public int getP02() {
            return p02;
        }

        public void setP02(int p02) {
            this.p02 = p02;
        }

        public int getP03() {
            return p03;
        }

        public void setP03(int p03) {
            this.p03 = p03;
        }

        public int getP04() {
            return p04;
        }

        public void setP04(int p04) {
            this.p04 = p04;
        }

        public int getP05() {
            return p05;
        }

        public void setP05(int p05) {
            this.p05 = p05;
        }

        public int getP06() {
            return p06;
        }

        public void setP06(int p06) {
            this.p06 = p06;
        }

        public int getP07() {
            return p07;
        }

        public void setP07(int p07) {
            this.p07 = p07;
        }

        /**
         * First of the electrical item accessors; like those above, it returns the int exactly as
         * set.
         */
        public int getE01() {
            return e01;
        }

        public void setE01(int e01) {
            this.e01 = e01;
        }

        public int getE02() {
            return e02;
        }

        public void setE02(int e02) {
            this.e02 = e02;
        }

        public int getE03() {
            return e03;
        }

        public void setE03(int e03) {
            this.e03 = e03;
        }

        public int getE04() {
            return e04;
        }

        public void setE04(int e04) {
            this.e04 = e04;
        }

        public int getE05() {
            return e05;
        }

        public void setE05(int e05) {
            this.e05 = e05;
        }

        public int getE06() {
            return e06;
        }

        public void setE06(int e06) {
            this.e06 = e06;
        }

        public int getE07() {
            return e07;
        }

        public void setE07(int e07) {
            this.e07 = e07;
        }

        public int getE08() {
            return e08;
        }

        public void setE08(int e08) {
            this.e08 = e08;
        }

        public int getE09() {
            return e09;
        }

        public void setE09(int e09) {
            this.e09 = e09;
        }

        public int getE10() {
            return e10;
        }

        public void setE10(int e10) {
            this.e10 = e10;
        }

        /**
         * First of the six s accessors, again a plain field read.
         */
        public int getS01() {
            return s01;
        }

        public void setS01(int s01) {
            this.s01 = s01;
        }

        public int getS02() {
            return s02;
        }

        public void setS02(int s02) {
            this.s02 = s02;
        }

        public int getS03() {
            return s03;
        }

        public void setS03(int s03) {
            this.s03 = s03;
        }

        public int getS04() {
            return s04;
        }

        public void setS04(int s04) {
            this.s04 = s04;
        }

        public int getS05() {
            return s05;
        }

        public void setS05(int s05) {
            this.s05 = s05;
        }

        public int getS06() {
            return s06;
        }

        public void setS06(int s06) {
            this.s06 = s06;
        }

        /**
         * First of the four c accessors, again a plain field read.
         */
        public int getC01() {
            return c01;
        }

        public void setC01(int c01) {
            this.c01 = c01;
        }

        public int getC02() {
            return c02;
        }

        public void setC02(int c02) {
            this.c02 = c02;
        }

        public int getC03() {
            return c03;
        }

        public void setC03(int c03) {
            this.c03 = c03;
        }

        public int getC04() {
            return c04;
        }

        public void setC04(int c04) {
            this.c04 = c04;
        }

        @Override
        public String toString() {
            // Lists all 34 fields in declaration order; only deviceNo is quoted, so a bean with
            // every item at zero prints a long run of =0 entries.
            return "BumpDvcMedicalBean{" +
                    "id=" + id +
                    ", deviceNo='" + deviceNo + '\'' +
                    ", gmtMedical=" + gmtMedical +
                    ", power=" + power +
                    ", electricSource=" + electricSource +
                    ", security=" + security +
                    ", communication=" + communication +
                    ", p01=" + p01 +
                    ", p02=" + p02 +
                    ", p03=" + p03 +
                    ", p04=" + p04 +
                    ", p05=" + p05 +
                    ", p06=" + p06 +
                    ", p07=" + p07 +
                    ", e01=" + e01 +
                    ", e02=" + e02 +
                    ", e03=" + e03 +
                    ", e04=" + e04 +
                    ", e05=" + e05 +
                    ", e06=" + e06 +
                    ", e07=" + e07 +
                    ", e08=" + e08 +
                    ", e09=" + e09 +
                    ", e10=" + e10 +
                    ", s01=" + s01 +
                    ", s02=" + s02 +
                    ", s03=" + s03 +
                    ", s04=" + s04 +
                    ", s05=" + s05 +
                    ", s06=" + s06 +
                    ", c01=" + c01 +
                    ", c02=" + c02 +
                    ", c03=" + c03 +
                    ", c04=" + c04 +
                    '}';
        }
    }
}
