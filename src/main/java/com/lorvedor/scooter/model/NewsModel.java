package com.lorvedor.scooter.model;

import android.content.Context;

import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.News;

public interface NewsModel {

    /**
     * 获取收藏列表
     *
     * @param context
     * @param newsIds
     * @param pageNo
     * @param callBack
     */
    void getCollectedNews(Context context, String newsIds, int pageNo, OnObjectHttpCallBack<News> callBack);


}
