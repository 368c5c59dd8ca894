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
import com.lorvedor.scooter.bean.Stores;
import com.lorvedor.scooter.widget.StarBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务网点列表：每行显示网点名称、评分、服务单数和评论数、地址和距离。点击“拨打电话”回调
 * FLAG_CALL，点击行的其他位置回调 FLAG_DETAILS。
 */
public class OutletsAdapter extends RecyclerView.Adapter<OutletsAdapter.ViewHolder> {

    /**
     * Flags passed to onItemClickListener; the screens switch on these same values.
     */
    public static final int FLAG_CALL = 0;
    public static final int FLAG_DETAILS = 1;

    ///响应item点击事件的接口
    private OnItemClickListener mOnItemClickListener;

    private List<Stores> list = new ArrayList<>();

    private Context context;

    /**
     * The given list is kept as is, not copied: the screens index their own list with the clicked
     * position, so setList refills that same object.
     */
    public OutletsAdapter(List<Stores> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Replaces all rows with the given stores, refilling the list handed to the constructor. A null
     * list leaves no rows.
     */
    public void setList(List<Stores> list) {
        if (list != this.list) {
            this.list.clear();
            if (list != null) {
                this.list.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_outlets, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Stores store = list.get(position);
        holder.mOutletsNameTv.setText(store.getStoreName());
        // 没有评分时显示 0 星，与网点详情页头部的显示方式一致
        float score = 0;
        String average = store.getAverageStore();
        if (average != null && !average.isEmpty()) {
            try {
                score = Float.parseFloat(average);
            } catch (NumberFormatException e) {
                average = null;
            }
        } else {
            average = null;
        }
        holder.mStarBar.setStarMark(score);
        holder.mOutletsDetailTv.setText((average == null ? "0" : average) + " | " + store.getServerCount() + "单" + " | " + store.getScoreCount() + "评论");
        holder.mAddressTv.setText(nonNull(store.getProvince()) + nonNull(store.getCity()) + nonNull(store.getArea()) + nonNull(store.getAddress()));
        holder.mDistanceTv.setText(String.valueOf(store.getDistance()) + "km");

        holder.mCallTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClicked(holder, FLAG_CALL);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClicked(holder, FLAG_DETAILS);
            }
        });
    }

    /**
     * Reports the holder's current position with the flag; a row that is being removed reports
     * nothing.
     */
    private void onClicked(ViewHolder holder, int flag) {
        int pos = holder.getAdapterPosition();
        if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
            mOnItemClickListener.onItemClickListener(pos, flag);
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_outlets_name)
        TextView mOutletsNameTv;

        @BindView(R.id.starBar)
        StarBar mStarBar;

        @BindView(R.id.tv_outlets_detail)
        TextView mOutletsDetailTv;

        @BindView(R.id.tv_address)
        TextView mAddressTv;

        @BindView(R.id.tv_distance)
        TextView mDistanceTv;

        @BindView(R.id.tv_call)
        TextView mCallTv;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }

    //自定义监听接口
    public interface OnItemClickListener {
        /**
         * @param position the row's position in the list
         * @param flag     FLAG_CALL for the call button, FLAG_DETAILS for the rest of the row
         */
        void onItemClickListener(int position, int flag);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
