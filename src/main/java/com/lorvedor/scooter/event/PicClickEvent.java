/*
 * Immutable event carrying the list position of a tapped picture item, set once in the
 * constructor.
 */
package com.lorvedor.scooter.event;

/**
 * 图片列表（反馈、报修）中某一项被点击的事件：加号项添加图片，已上传项删除
 */

public class PicClickEvent {
    private int position;//被点击项在列表中的位置

    public PicClickEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
