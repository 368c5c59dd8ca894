/*
 * Shows home-screen notices in rows of item_home_message, each with a title, content and formatted
 * time. Taps go to an optional listener as adapter positions. The caller keeps the same list
 * object and reads the tapped message from it. For that reason, setList and clearList change that
 * object's contents in place and never swap in a new list.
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
import com.lorvedor.scooter.bean.HomeMessage;
import com.lorvedor.scooter.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页消息提示列表：每行显示提示标题、内容和时间，点击行由界面确认后删除该提示。
 */
public class HomeMessageAdapter extends RecyclerView.Adapter<HomeMessageAdapter.ViewHolder> {

    ///响应item点击事件的接口
    private OnItemClickListener mOnItemClickListener;

    /**
     * The constructor replaces this with the caller's list, and every later update changes that
     * object in place.
     */
    private List<HomeMessage> list = new ArrayList<>();

    private Context context;

    /**
     * The given list is kept as is, not copied: the screen looks the clicked message up in its own
     * list, so setList and clearList change that same object.
     */
    public HomeMessageAdapter(List<HomeMessage> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Replaces all rows with the given messages, refilling the list handed to the constructor.
     */
    public void setList(List<HomeMessage> list) {
        // Without this identity check, passing the adapter's own list would clear it before addAll
        // copies from it, and every row would be lost. A null argument simply leaves the list
        // empty.
        if (list != this.list) {
            this.list.clear();
            if (list != null) {
                this.list.addAll(list);
            }
        }
        // The notify call runs even when the adapter's own list was passed in, so direct edits the
        // caller made to it are redrawn.
        notifyDataSetChanged();
    }

    /**
     * Removes every row.
     */
    public void clearList() {
        // Needs the constructor to have received a non-null list; otherwise there is no list to
        // clear.
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HomeMessage message = list.get(position);
        holder.mTitleTv.setText(message.getTitle());
        holder.mContentTv.setText(message.getContent());
        holder.mTimeTv.setText(DateUtil.stampToDate(message.getGmtCreat()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the row is tapped, so deletions made since the bind do
                // not shift the index; NO_POSITION is ignored.
                int pos = holder.getAdapterPosition();
                if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClickListener(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView mTitleTv;

        @BindView(R.id.tv_content)
        TextView mContentTv;

        @BindView(R.id.tv_time)
        TextView mTimeTv;

        public ViewHolder(View view) {
            super(view);

            // Binds the three text views by id, and throws if any is missing.
            ButterKnife.bind(this, view);
        }
    }

    //自定义监听接口
    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        // Setting null turns off tap reporting.
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
