/*
 * Shows child-account entries as rows of item_child_account, each with a login name and a labelled
 * bind time. A tap is reported to an optional listener as the row's adapter position. The list is
 * shared with the caller, so any change to it appears after the caller sends a notify call and the
 * affected rows are bound again.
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
import com.lorvedor.scooter.bean.Account;
import com.lorvedor.scooter.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定管理中的子账号列表：每行显示子账号的登录名和绑定时间，点击行由界面弹出解绑对话框。
 */
public class ChildAccountAdapter extends RecyclerView.Adapter<ChildAccountAdapter.ViewHolder> {

    ///响应item点击事件的接口
    private OnItemClickListener mOnItemClickListener;

    /**
     * The constructor overwrites this empty list with the caller's list, or with null.
     */
    private List<Account.ChildBean> list = new ArrayList<>();

    private Context context;

    /**
     * The given list is kept as is, not copied; the screen refills it and calls
     * notifyDataSetChanged. A null list shows no rows.
     */
    public ChildAccountAdapter(List<Account.ChildBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child_account, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Account.ChildBean child = list.get(position);
        holder.mPhoneTv.setText(child.getLoginName());
        // The fixed label and two spaces are placed in front of the formatted timestamp, giving a
        // single line of text.
        holder.mBindTimeTv.setText("绑定时间  " + DateUtil.stampToDate(child.getGmtBind()));

        // The click handler is replaced on each bind, so a recycled row always reports its current
        // item and not one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time; -1 (NO_POSITION) means the row is going away.
                int pos = holder.getAdapterPosition();
                if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClickListener(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder never indexes into it.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_phone)
        TextView mPhoneTv;

        @BindView(R.id.tv_bind_time)
        TextView mBindTimeTv;

        public ViewHolder(View view) {
            super(view);

            // Fills mPhoneTv and mBindTimeTv by id, and throws if either view is missing from the
            // layout.
            ButterKnife.bind(this, view);
        }
    }

    //自定义监听接口
    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        // A null listener makes taps do nothing.
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
