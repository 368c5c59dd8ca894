/*
 * Lists the check items of one report section in rows of item_mete. Each row shows the item's name
 * and a result word whose text and colour depend on the item's state. It has no click handling.
 */
package com.lorvedor.scooter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.bean.Mete;

import java.util.ArrayList;
import java.util.List;

/**
 * 体检报告中一个分项的检测项列表：每行显示检测项名称和检测结果。
 */
public class MeteAdapter extends RecyclerView.Adapter<MeteAdapter.ViewHolder> {

    /**
     * 检测值 2 表示异常，与报告分项的判断一致；其他值都按正常显示。
     */
    private static final int ABNORMAL = 2;

    /**
     * The constructor replaces this with the caller's list; null gives zero rows.
     */
    private List<Mete> list = new ArrayList<>();

    private Context context;

    public MeteAdapter(List<Mete> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mete, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Mete mete = list.get(position);
        holder.mNameTv.setText(mete.getName());
        // Both branches set the text and the colour, because a recycled row keeps both from its
        // previous item. For example, states 0, 1 and 3 all show as normal, and only 2 shows as
        // abnormal.
        if (mete.getState() == ABNORMAL) {
            holder.mStateTv.setText("异常");
            holder.mStateTv.setTextColor(Color.parseColor("#f39700"));
        } else {
            holder.mStateTv.setText("正常");
            holder.mStateTv.setTextColor(Color.parseColor("#666666"));
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView mNameTv;

        @BindView(R.id.tv_state)
        TextView mStateTv;

        public ViewHolder(View view) {
            super(view);

            // Binds the name and state views by id, and throws if either is missing.
            ButterKnife.bind(this, view);
        }
    }
}
