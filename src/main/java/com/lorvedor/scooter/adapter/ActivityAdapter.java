/*
 * Turns a shared list of message records into rows of the item_activity layout. Each bind fills
 * the title and the formatted creation time, and either loads a picture through the shared
 * ImageLoader instance or hides the picture view. Taps are passed to a single optional listener as
 * the row's current adapter position, and the caller uses that position to index the same list.
 * ButterKnife fills the ViewHolder's view fields when the holder is built.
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
import com.lorvedor.scooter.bean.Message;
import com.lorvedor.scooter.util.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动消息列表：每行显示活动图片、标题和发送时间；没有图片地址时隐藏图片。
 */
public class ActivityAdapter extends RecyclerView.Adapter<ActivityAdapter.ViewHolder> {

    ///响应item点击事件的接口
    private OnItemClickListener mOnItemClickListener;

    /**
     * This initial empty list is replaced by the constructor argument, which may be null;
     * getItemCount then reports zero rows.
     */
    private List<Message.RecordsBean> list = new ArrayList<>();

    private Context context;

    /**
     * The given list is kept as is, not copied; the screen pages into it and indexes it with the
     * clicked position.
     */
    public ActivityAdapter(List<Message.RecordsBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RecyclerView only passes positions below getItemCount, so the list is non-null here and
        // the index is in range.
        Message.RecordsBean message = list.get(position);
        holder.mTitleTv.setText(message.getTitle());
        holder.mTimeTv.setText(DateUtil.stampToDate(message.getGmtCreat()));
        // 两个分支都要设置，因为复用的行保留上次的图片和可见性
        if (message.getImgUrl() == null || message.getImgUrl().isEmpty()) {
            // 取消这一行可能仍在进行的加载，免得旧图片随后又显示出来
            ImageLoader.getInstance().cancelDisplayTask(holder.mActivityImg);
            holder.mActivityImg.setImageDrawable(null);
            holder.mActivityImg.setVisibility(View.GONE);
        } else {
            // Visibility has to be restored here, because a recycled row may have been hidden by
            // the empty-URL branch for an earlier message.
            holder.mActivityImg.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(message.getImgUrl(), holder.mActivityImg);
        }

        // A fresh listener is set on every bind. It reads the position when the row is tapped, not
        // when it is bound, so rows inserted or removed in the meantime do not shift the reported
        // index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClickListener(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no bind is ever requested for it.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_activity)
        ImageView mActivityImg;

        @BindView(R.id.tv_title)
        TextView mTitleTv;

        @BindView(R.id.tv_time)
        TextView mTimeTv;

        public ViewHolder(View view) {
            super(view);

            // Looks up the three @BindView fields by id, and throws if the inflated row lacks one
            // of them.
            ButterKnife.bind(this, view);
        }
    }

    //自定义监听接口
    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }

    /**
     * Passing null turns off click reporting, because the click handler checks for a listener
     * before calling it.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
