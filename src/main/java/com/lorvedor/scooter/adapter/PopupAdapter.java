/*
 * Lists scooters in a RecyclerView, showing a name and an identifier per row, and colours the row
 * whose device number equals App.userResult's chosen device. setList refills the shared list in
 * place and redraws everything. onBindViewHolder sets the text and colour and attaches a click
 * handler that reports the current position to the listener from setOnItemClickListener. Because
 * positions index the caller's list, that list and this adapter must keep holding the same object.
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
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.bean.Scooter;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换爱车弹窗的车辆列表：每行显示车辆名称和编号，当前选中的车辆用主题色标出。
 */
public class PopupAdapter extends RecyclerView.Adapter<PopupAdapter.ViewHolder> {

    ///响应item点击事件的接口
    private OnItemClickListener mOnItemClickListener;

    private List<Scooter> list = new ArrayList<>();

    private Context context;

    /**
     * The given list is kept as is, not copied: the screen indexes its own list with the clicked
     * position, so both must stay the same object.
     */
    public PopupAdapter(List<Scooter> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Clears and refills the list handed to the constructor, so positions keep matching the
     * caller's list. Passing that same list only rebinds the rows.
     */
    public void setList(List<Scooter> list) {
        // If the caller passes back the list already held, calling clear() first would empty both
        // lists. addAll would then copy nothing and all rows would vanish, so the copy is skipped.
        // A null argument clears the rows and adds none.
        if (list != this.list) {
            this.list.clear();
            if (list != null) {
                this.list.addAll(list);
            }
        }
        // Every visible row is rebound without item animations, which also reapplies the highlight
        // colour after the chosen device changes.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position must be in range, which holds while the list changes only through setList.
        Scooter scooter = list.get(position);
        // 有备注名时显示备注名，否则显示车型
        if (scooter.getNickName() != null && !scooter.getNickName().isEmpty()) {
            // An empty nickname counts as missing, so both "" and null fall back to carModel.
            holder.mNameTv.setText(scooter.getNickName());
        } else {
            holder.mNameTv.setText(scooter.getCarModel());
        }
        holder.mDeviceNoTv.setText(scooter.getIdentifier());

        // 当前选中的车辆用主题色显示；两个分支都要设置，因为复用的行保留上次的颜色
        String choose = App.userResult == null ? null : App.userResult.getChoose();
        // The match uses getDeviceNo, not the identifier shown in the row. With no user result or
        // no choice, every row gets the normal colour.
        if (choose != null && choose.equals(scooter.getDeviceNo())) {
            holder.mNameTv.setTextColor(context.getResources().getColor(R.color.theme));
        } else {
            holder.mNameTv.setTextColor(context.getResources().getColor(R.color.text_main));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time so a moved row reports its current index; NO_POSITION marks a
                // row being removed, and nothing is reported for it.
                int pos = holder.getAdapterPosition();
                if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClickListener(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView mNameTv;

        @BindView(R.id.tv_device_no)
        TextView mDeviceNoTv;

        public ViewHolder(View view) {
            super(view);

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
