/*
 * Holds one page of saved articles nested three levels deep: the outer object carries a count and
 * a DataBean, the DataBean carries the list, and each NewsBean in that list carries one article.
 * Reaching an article takes getData().getNews().get(i), and either of the first two steps returns
 * null when its setter was never called.
 */
package com.lorvedor.scooter.bean;

import java.util.List;

/**
 * 收藏的推荐文章，按页返回
 */
public class News {

    /**
     * Defaults to 0 when never set.
     */
    private int total;//总页数
    private DataBean data;//文章数据

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "News{" +
                "total=" + total +
                ", data=" + data +
                '}';
    }

    /**
     * Static nested class holding only the list, so the articles sit one level below the outer
     * object.
     */
    public static class DataBean {

        private List<NewsBean> news;//本页的文章

        public List<NewsBean> getNews() {
            return news;
        }

        /**
         * Keeps the caller's list reference rather than a copy.
         */
        public void setNews(List<NewsBean> news) {
            this.news = news;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "news=" + news +
                    '}';
        }

        /**
         * Static nested inside DataBean, so code outside names it News.DataBean.NewsBean.
         */
        public static class NewsBean {

            private int id;//文章id
            private String title;//标题
            private String imgUrl;//封面图地址
            private String url;//文章地址
            /**
             * Held as a raw long; formatting it for display is not done in this class.
             */
            private long gmtCreat;//发布时间

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public long getGmtCreat() {
                return gmtCreat;
            }

            public void setGmtCreat(long gmtCreat) {
                this.gmtCreat = gmtCreat;
            }

            @Override
            public String toString() {
                // Only the three string fields are quoted; a null url or imgUrl prints as 'null'
                // within the quotes.
                return "NewsBean{" +
                        "id=" + id +
                        ", title='" + title + '\'' +
                        ", imgUrl='" + imgUrl + '\'' +
                        ", url='" + url + '\'' +
                        ", gmtCreat=" + gmtCreat +
                        '}';
            }
        }
    }
}
