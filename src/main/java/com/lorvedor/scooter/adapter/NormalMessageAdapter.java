/*
 * Shows message records in a RecyclerView, one row per record with its title and its gmtCreat
 * timestamp formatted by DateUtil.stampToDate. onCreateViewHolder inflates a row, and ButterKnife
 * fills the two TextViews of the new ViewHolder. onBindViewHolder fills them and attaches a click
 * handler that passes the row position to the listener set through setOnItemClickListener. The
 * adapter shares the caller's list, so changes to that list appear only after the adapter is
 * notified.
 */
package com.lorvedor.scooter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.bean.Message;
import com.lorvedor.scooter.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知类和其他类消息列表：每行显示标题和发送时间；内容是网址或 HTML，只在详情页显示。
 */
public class NormalMessageAdapter extends RecyclerView.Adapter<NormalMessageAdapter.ViewHolder> {

    ///响应item点击事件的接口
    private OnItemClickListener mOnItemClickListener;

    private List<Message.RecordsBean> list = new ArrayList<>();

    private Context context;

    /**
     * The given list is kept as is, not copied; the screen pages into it and indexes it with the
     * clicked position.
     */
    public NormalMessageAdapter(List<Message.RecordsBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_normal_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position indexes the shared list directly, so the list must not shrink without a
        // notify call, or get() throws IndexOutOfBoundsException.
        Message.RecordsBean message = list.get(position);
        holder.mTitleTv.setText(message.getTitle());
        holder.mTimeTv.setText(DateUtil.stampToDate(message.getGmtCreat()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than captured at bind time,
                // so a row that has moved still reports its current index. NO_POSITION means the
                // row is being removed or is waiting for layout, and then nothing is reported.
                int pos = holder.getAdapterPosition();
                if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClickListener(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list from the constructor gives zero rows, so onBindViewHolder is never reached
        // with it.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView mTitleTv;

        @BindView(R.id.tv_time)
        TextView mTimeTv;

        public ViewHolder(View view) {
            super(view);

            // This fills mTitleTv and mTimeTv by view id, and a missing or wrongly typed view
            // throws here.
            ButterKnife.bind(this, view);
        }
    }

    //自定义监听接口
    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
