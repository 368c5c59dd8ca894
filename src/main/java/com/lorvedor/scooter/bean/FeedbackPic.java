/*
 * Describes one cell of an image list that is either the add cell or an uploaded image with its
 * address.
 */
package com.lorvedor.scooter.bean;

/**
 * 反馈和报修界面图片列表中的一项
 */
public class FeedbackPic {

    private String imgUrl;//上传成功后的图片地址
    /**
     * A new object defaults to 0, so it counts as the add cell until state is set to 1.
     */
    private int state;//0：添加图片的加号项  1：已上传的图片

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "FeedbackPic{" +
                "imgUrl='" + imgUrl + '\'' +
                ", state=" + state +
                '}';
    }
}
