/*
 * Lists scooters in a RecyclerView with item_scooter rows. The backing list is the one passed to
 * the constructor. setList and append replace its contents and report a removal of the old range,
 * then an insertion of the new one. Each row shows a display name, the device identifier and an
 * owner marker. A tap passes the row's current adapter position to the listener from
 * setOnItemClickListener.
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
import com.lorvedor.scooter.bean.Scooter;

import java.util.ArrayList;
import java.util.List;

public class ScooterAdapter extends RecyclerView.Adapter<ScooterAdapter.ViewHolder> {

    ///响应item点击事件的接口
    private OnItemClickListener mOnItemClickListener;

    private List<Scooter> list = new ArrayList<>();

    private Context context;

    public ScooterAdapter(List<Scooter> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Clearing before append makes the removal range empty, so only the insertion of the new
     * scooters is reported.
     */
    public void setList(List<Scooter> list){
        this.list.clear();
        append(list);
    }

    /**
     * A null argument leaves the list untouched and reports nothing. Otherwise rows 0 to size-1
     * are reported removed and the new ones are reported inserted from position 0.
     */
    public void append(List<Scooter> list) {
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
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scooter,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The nickname is used when it is non-null and non-empty. A null or empty nickname, such
        // as "", falls back to the car model.
        if (list.get(position).getNickName()!=null&&!list.get(position).getNickName().isEmpty()){
            holder.mModel.setText(list.get(position).getNickName());
        }else {
            holder.mModel.setText(list.get(position).getCarModel());
        }
        holder.mDeviceNo.setText(list.get(position).getIdentifier());
        // Only the value 1 shows the owner label. Any other value sets it to GONE, so it takes no
        // space in the row.
        if(list.get(position).getIsOwner() == 1){
            holder.mOwner.setVisibility(View.VISIBLE);
        }else {
            holder.mOwner.setVisibility(View.GONE);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time rather than bind time. If the holder is no longer
                // tied to an item this is RecyclerView.NO_POSITION (-1), and that value is passed
                // on unchanged.
                mOnItemClickListener.onItemClickListener(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }

    /**
     * Declared as a non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_model)
        TextView mModel;

        @BindView(R.id.tv_device_no)
        TextView mDeviceNo;

        @BindView(R.id.tv_owner)
        TextView mOwner;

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
