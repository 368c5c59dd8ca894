/*
 * Shows store evaluations in rows of item_evaluation. Each row shows a masked reviewer name, a
 * star mark taken directly from the score, the formatted creation time and the review text. Rows
 * do not react to taps.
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
import com.lorvedor.scooter.bean.Evaluation;
import com.lorvedor.scooter.util.DateUtil;
import com.lorvedor.scooter.widget.StarBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店评价列表：每行显示评价人、星级、评价时间和评价内容。
 */
public class EvaluationAdapter extends RecyclerView.Adapter<EvaluationAdapter.ViewHolder> {

    /**
     * Replaced by the constructor argument; a null argument leaves the adapter with zero rows.
     */
    private List<Evaluation> list = new ArrayList<>();

    private Context context;

    /**
     * The given list is kept as is, not copied; the screen pages into it and calls
     * notifyDataSetChanged.
     */
    public EvaluationAdapter(List<Evaluation> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluation, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Evaluation evaluation = list.get(position);
        // The raw login name is never shown; hideName always returns a masked form or a fixed
        // placeholder.
        holder.mNameTv.setText(hideName(evaluation.getLoginName()));
        // 评分即星数，与报修评价时提交的星数一致
        holder.mScoreStar.setStarMark(evaluation.getScore());
        holder.mTimeTv.setText(DateUtil.stampToDate(evaluation.getGmtCreat()));
        holder.mContentTv.setText(evaluation.getEvaluateDescribe());
    }

    /**
     * 隐藏评价人名称的中间部分，如 13812345678 显示为 138****5678；过短或为空的名称显示“匿名用户”。
     */
    private String hideName(String name) {
        if (name == null || name.isEmpty()) {
            return "匿名用户";
        }
        // Names of one to six characters keep only their first character; for example, "abc"
        // becomes "a****".
        if (name.length() < 7) {
            return name.charAt(0) + "****";
        }
        // A name of exactly seven characters, such as "abcdefg", becomes "abc****defg", so every
        // character stays visible. Only names of eight or more characters have their middle
        // hidden.
        return name.substring(0, 3) + "****" + name.substring(name.length() - 4);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView mNameTv;

        @BindView(R.id.star_score)
        StarBar mScoreStar;

        @BindView(R.id.tv_time)
        TextView mTimeTv;

        @BindView(R.id.tv_content)
        TextView mContentTv;

        public ViewHolder(View view) {
            super(view);

            // Binds all four view fields by id, and throws if the layout lacks any of them.
            ButterKnife.bind(this, view);
        }
    }
}
