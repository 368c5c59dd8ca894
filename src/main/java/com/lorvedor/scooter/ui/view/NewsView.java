/*
 * Declares one callback that receives the collected news as a single News object.
 */
package com.lorvedor.scooter.ui.view;

import com.lorvedor.scooter.base.BaseView;
import com.lorvedor.scooter.bean.News;

/**
 * @ClassName: NewsView
 */


public interface NewsView extends BaseView {

    void getCollectedNews(News news);
}
