/*
 * Lists ride routes in a RecyclerView using item_route rows. The constructor keeps the caller's
 * list as the backing store. setList and append both swap its whole contents and report a removal
 * of the old range followed by an insertion of the new one. Each row shows the distance, the start
 * and end clock times and the two addresses. A tap reports the row's position to the listener
 * given to setOnItemClickListener.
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
import com.lorvedor.scooter.bean.Route;
import com.lorvedor.scooter.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class RouteAdapter extends RecyclerView.Adapter<RouteAdapter.ViewHolder> {

    ///响应item点击事件的接口
    private OnItemClickListener mOnItemClickListener;

    private List<Route> list = new ArrayList<>();

    private Context context;

    public RouteAdapter(List<Route> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Clearing first leaves append with an old size of 0, so only the insertion is reported. With
     * a null argument the list stays empty and no change is reported.
     */
    public void setList(List<Route> list){
        this.list.clear();
        append(list);
    }

    /**
     * Replaces the whole contents rather than adding to them. With 3 old routes and 5 new ones it
     * reports positions 0 to 2 removed and 0 to 4 inserted. A null argument changes nothing.
     */
    public void append(List<Route> list) {
        if (list!=null){
            int size = this.list.size();
            this.list.clear();
            notifyItemRangeRemoved(0, size);
            this.list.addAll(list);
            notifyItemRangeInserted(0, list.size());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_route,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The mileage value is divided by 1000 and shown with two decimals, so 1500 gives 1.50.
        // String.format uses the default locale, so the decimal separator follows the device
        // setting.
        holder.mRangeTv.setText(String.format("%.2f",(double)list.get(position).getRidingMileage()/1000));
        // The start and end timestamps are each formatted by DateUtil.stampToTime and joined with
        // a dash.
        holder.mTimeTv.setText(DateUtil.stampToTime(list.get(position).getGmtStart())+" - "+DateUtil.stampToTime(list.get(position).getGmtEnd()));
        holder.mStartTv.setText(list.get(position).getAddressStart());
        holder.mEndTv.setText(list.get(position).getAddressEnd());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when this row was bound. The listener is not
                // null-checked here.
                mOnItemClickListener.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_time)
        TextView mTimeTv;

        @BindView(R.id.tv_range)
        TextView mRangeTv;

        @BindView(R.id.tv_start)
        TextView mStartTv;

        @BindView(R.id.tv_end)
        TextView mEndTv;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this,view);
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
