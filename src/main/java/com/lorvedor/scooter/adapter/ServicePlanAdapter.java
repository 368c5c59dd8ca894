/*
 * Shows service plans as a single-choice list of item_intelligent_service rows. mCurrentPos holds
 * the chosen index and starts at the first plan. onBindViewHolder checks the radio button only on
 * that row. Tapping a radio button stores its row and rebinds every row, so the earlier choice
 * unchecks. Callers read the choice through getCurrentPos, and setList refills the list passed to
 * the constructor and rebinds everything.
 */
package com.lorvedor.scooter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.bean.ServicePlans;
import com.lorvedor.scooter.util.AmountUtil;
import com.lorvedor.scooter.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class ServicePlanAdapter extends RecyclerView.Adapter<ServicePlanAdapter.ViewHolder> {

    ///响应item点击事件的接口
    private OnItemClickListener mOnItemClickListener;

    private List<ServicePlans.RecordsBean> list = new ArrayList<>();

    private Context context;

    /**
     * Index into list of the selected plan; 0 preselects the first plan. setList does not reset
     * it, so the index carries over to new contents.
     */
    private int mCurrentPos = 0;

    public ServicePlanAdapter(List<ServicePlans.RecordsBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Clears and refills the caller's list object kept by the constructor, then rebinds every row.
     */
    public void setList(List<ServicePlans.RecordsBean> list){
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public int getCurrentPos(){
        return mCurrentPos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_intelligent_service,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Both branches set the state because holders are reused. Without the false branch, a
        // recycled row could stay checked.
        if (mCurrentPos == position) {
            holder.mServicePlanRb.setChecked(true);
        }else {
            holder.mServicePlanRb.setChecked(false);
        }

        holder.mServiceDaysTv.setText(list.get(position).getFlowTime()+"天");
        // The price is passed as a string to AmountUtil.changeF2Y and prefixed with ¥. If that
        // call throws, the stack trace is printed and the price view keeps its previous text.
        try {
            holder.mServicePriceTv.setText("¥"+AmountUtil.changeF2Y(String.valueOf(list.get(position).getPrice())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.mServiceNameTv.setText(list.get(position).getServiceName());
        // A gmtEnd of 0 shows a long-term-valid label instead of a date. Any other value is
        // formatted by DateUtil.stampToDate.
        if (list.get(position).getGmtEnd() == 0){
            holder.mServiceTimeTv.setText("长期有效");
        }else {
            holder.mServiceTimeTv.setText(DateUtil.stampToDate(list.get(position).getGmtEnd()));
        }


        holder.mServicePlanRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time becomes the selection. The full rebind is
                // what clears the old row's check, since only onBindViewHolder calls setChecked.
                mCurrentPos = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows instead of an exception.
        return list==null?0:list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rb_service_plan)
        RadioButton mServicePlanRb;

        @BindView(R.id.tv_service_price)
        TextView mServicePriceTv;

        @BindView(R.id.tv_service_days)
        TextView mServiceDaysTv;

        @BindView(R.id.tv_service_name)
        TextView mServiceNameTv;

        @BindView(R.id.tv_service_time)
        TextView mServiceTimeTv;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this,view);
        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

}
