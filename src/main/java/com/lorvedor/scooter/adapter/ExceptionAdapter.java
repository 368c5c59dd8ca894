/*
 * Fills rows of item_exception with the title, content and formatted creation time of each alarm
 * record in a list shared with the caller. It has no click handling and keeps no per-row state, so
 * a recycled row is fully overwritten on each bind.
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
import com.lorvedor.scooter.bean.ScooterException;
import com.lorvedor.scooter.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆异常（报警）消息列表：每行显示报警标题、报警内容和报警时间，行不可点击。
 */
public class ExceptionAdapter extends RecyclerView.Adapter<ExceptionAdapter.ViewHolder> {

    /**
     * The constructor overwrites this with the caller's list, which may be null.
     */
    private List<ScooterException.RecordsBean> list = new ArrayList<>();

    private Context context;

    /**
     * The given list is kept as is, not copied; the screen pages into it and calls
     * notifyDataSetChanged.
     */
    public ExceptionAdapter(List<ScooterException.RecordsBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exception, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position is always below getItemCount, so this get cannot run on a null or too-short
        // list.
        ScooterException.RecordsBean record = list.get(position);
        holder.mTitleTv.setText(record.getTitle());
        holder.mContentTv.setText(record.getContent());
        // Each of the three texts is set on every bind, so no value from a previous record is left
        // on a reused row.
        holder.mTimeTv.setText(DateUtil.stampToDate(record.getGmtCreat()));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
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

            // Binds the title, content and time views by id, and throws if one is missing.
            ButterKnife.bind(this, view);
        }
    }
}
