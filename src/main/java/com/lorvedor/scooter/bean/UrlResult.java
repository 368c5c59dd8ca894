/*
 * Carries the single image address the server returns after an upload, with a getter, setter and
 * toString.
 */
package com.lorvedor.scooter.bean;

/**
 * 上传图片后后台返回的图片地址
 */
public class UrlResult {

    private String url;//上传后图片的地址

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "UrlResult{" +
                "url='" + url + '\'' +
                '}';
    }
}
