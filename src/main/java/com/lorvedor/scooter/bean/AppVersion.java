/*
 * Carries the result of a version check: a flag for whether the installed app is already current,
 * and a nested record with the latest version's code, name, download address and size. Both levels
 * print all their fields in toString, and the outer toString includes the nested one.
 */
package com.lorvedor.scooter.bean;

/**
 * 检查app版本的结果
 */
public class AppVersion {

    /**
     * Read through isIsNew; as a primitive it reads false until set.
     */
    private boolean isNew;//当前安装的是否已是最新版本
    private AppVesionBean appVesion;//最新版本的信息

    public boolean isIsNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public AppVesionBean getAppVesion() {
        return appVesion;
    }

    public void setAppVesion(AppVesionBean appVesion) {
        this.appVesion = appVesion;
    }

    @Override
    public String toString() {
        return "AppVersion{" +
                "isNew=" + isNew +
                ", appVesion=" + appVesion +
                '}';
    }

    public static class AppVesionBean {

        /**
         * Primitive int, so it reads 0 until set.
         */
        private int versionCode;//版本号
        private String versionName;//版本名称
        private String srcUrl;//安装包下载地址
        /**
         * Boxed Long, unlike versionCode, so readers must check for null before unboxing, since
         * unboxing a null throws NullPointerException.
         */
        private Long fileSize;//安装包大小（字节），后台没有给出时为 null

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getSrcUrl() {
            return srcUrl;
        }

        public void setSrcUrl(String srcUrl) {
            this.srcUrl = srcUrl;
        }

        public Long getFileSize() {
            return fileSize;
        }

        public void setFileSize(Long fileSize) {
            this.fileSize = fileSize;
        }

        @Override
        public String toString() {
            return "AppVesionBean{" +
                    "versionCode=" + versionCode +
                    ", versionName='" + versionName + '\'' +
                    ", srcUrl='" + srcUrl + '\'' +
                    ", fileSize=" + fileSize +
                    '}';
        }
    }
}
