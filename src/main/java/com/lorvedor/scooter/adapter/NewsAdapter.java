/*
 * Shows news items in rows of item_news, each with a title, a formatted creation time and a cover
 * loaded through the shared ImageLoader. Taps go to an optional listener as adapter positions, and
 * the caller uses each position to index the same shared list.
 */
package com.lorvedor.scooter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.bean.News;
import com.lorvedor.scooter.util.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表：每行显示封面图、标题和发布时间，点击行打开资讯详情。
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {

    ///响应item点击事件的接口
    private OnItemClickListener mOnItemClickListener;

    /**
     * The constructor replaces this with the caller's list; null gives zero rows.
     */
    private List<News.DataBean.NewsBean> list = new ArrayList<>();

    private Context context;

    /**
     * The given list is kept as is, not copied; the screen pages into it and indexes it with the
     * clicked position.
     */
    public NewsAdapter(List<News.DataBean.NewsBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position is always below getItemCount, so the list is non-null here.
        News.DataBean.NewsBean news = list.get(position);
        holder.mTitleTv.setText(news.getTitle());
        holder.mTimeTv.setText(DateUtil.stampToDate(news.getGmtCreat()));
        // 复用的行可能还显示着上一条的封面，没有封面地址时先清空
        if (news.getImgUrl() == null || news.getImgUrl().isEmpty()) {
            // 取消这一行可能仍在进行的加载，免得旧图片随后又显示出来
            ImageLoader.getInstance().cancelDisplayTask(holder.mNewsImg);
            // Unlike the activity list, the cover view stays visible, so a news item without a
            // cover shows an empty image area instead of collapsing.
            holder.mNewsImg.setImageDrawable(null);
        } else {
            ImageLoader.getInstance().displayImage(news.getImgUrl(), holder.mNewsImg);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading the position at tap time keeps the index correct after items are added
                // or removed; NO_POSITION means the row is no longer in the data.
                int pos = holder.getAdapterPosition();
                if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClickListener(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_news)
        ImageView mNewsImg;

        @BindView(R.id.tv_title)
        TextView mTitleTv;

        @BindView(R.id.tv_time)
        TextView mTimeTv;

        public ViewHolder(View view) {
            super(view);

            // Binds the cover, title and time views by id, and throws if any is missing.
            ButterKnife.bind(this, view);
        }
    }

    //自定义监听接口
    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }

    /**
     * A null listener makes taps do nothing, because the handler checks for it first.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
