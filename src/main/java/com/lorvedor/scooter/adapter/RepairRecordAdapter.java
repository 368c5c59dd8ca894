/*
 * Shows repair records in a RecyclerView, one item_repair_record row each. The caller hands the
 * backing list to the constructor, and setList later replaces its contents and rebinds every row.
 * onBindViewHolder fills each row from the record's ID, its description, timestamps formatted by
 * DateUtil and an integer state code. A tap on a row goes to the listener registered with
 * setOnItemClickListener. That listener is called without a null check, so it must be set before
 * the first tap.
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
import com.lorvedor.scooter.bean.RepairRecord;
import com.lorvedor.scooter.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class RepairRecordAdapter extends RecyclerView.Adapter<RepairRecordAdapter.ViewHolder> {

    /**
     * The constructor replaces this default with the caller's own list, so setList clears and
     * refills that same list object.
     */
    private List<RepairRecord> mList = new ArrayList<>();

    private Context mContext;

    private OnItemClickListener mOnItemClickListener;

    /**
     * These are the state codes returned by RepairRecord.getState(), and onBindViewHolder maps
     * each one to a status label.
     */
    private static final int PENDING = 0;
    private static final int FINISHED = 1;
    private static final int CANCEL_USER = 2;
    private static final int CANCEL_DEALER = 3;
    private static final int UNEVALUATE = 4;

    private int mCurrentPos = 0;

    public RepairRecordAdapter(List<RepairRecord> list, Context context){
        mList = list;
        mContext = context;
    }

    public void setList(List<RepairRecord> list){
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public int getCurrentPos(){
        return mCurrentPos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repair_record,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mRepairCodeTv.setText("报修编号  "+mList.get(position).getId());
        holder.mContentTv.setText(mList.get(position).getIssueDescribe());
        holder.mStartTimeTv.setText("提交时间  "+DateUtil.stampToDate(mList.get(position).getAppointTime()));
        // A finish time of 0 counts as not finished, so the third line shows the arrival time
        // under its own label. Any non-zero value is shown as the completion time.
        if(mList.get(position).getFinishTime() == 0){
            holder.mEndTimeTv.setText("到店时间  "+DateUtil.stampToDate(mList.get(position).getArriveTime()));
        }else {
            holder.mEndTimeTv.setText("完成时间  "+DateUtil.stampToDate(mList.get(position).getFinishTime()));
        }

        // A code outside 0 to 4 matches no case, so the state text keeps what it held before; for
        // a recycled holder that is the previous row's label.
        switch (mList.get(position).getState()){
            case PENDING:
                holder.mStateTv.setText("待处理");
                break;
            case FINISHED:
                holder.mStateTv.setText("已完成");
                break;
            case CANCEL_USER:
                holder.mStateTv.setText("已取消");
                break;
            case CANCEL_DEALER:
                holder.mStateTv.setText("网点取消");
                break;
            case UNEVALUATE:
                holder.mStateTv.setText("待评价");
                break;
        }

        // Every bind attaches a new listener that replaces the one from the holder's previous row.
        // It reports the position this bind was made for.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows instead of an exception.
        return mList==null?0:mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_repair_code)
        TextView mRepairCodeTv;

        @BindView(R.id.tv_state)
        TextView mStateTv;

        @BindView(R.id.tv_content)
        TextView mContentTv;

        @BindView(R.id.tv_start_time)
        TextView mStartTimeTv;

        @BindView(R.id.tv_end_time)
        TextView mEndTimeTv;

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
