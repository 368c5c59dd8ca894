/*
 * Lays out picture items in rows of item_feedback_pic and chooses the look of each row from its
 * state. An uploaded item loads its URL and shows the delete mark. Any other state shows a
 * built-in add icon with no delete mark. A tap is sent as a PicClickEvent carrying only the
 * position, so subscribers have to read the item from the same list to learn its state.
 */
package com.lorvedor.scooter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.bean.FeedbackPic;
import com.lorvedor.scooter.event.PicClickEvent;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈/报修的图片列表。state 0 的项是“添加图片”的加号，state 1 的项是已上传的图片并带删除标记。
 * 点击任一项都通过 EventBus 发出 PicClickEvent，由界面按该项的 state 决定添加还是删除。
 */
public class FeedbackPicAdapter extends RecyclerView.Adapter<FeedbackPicAdapter.ViewHolder> {

    /**
     * Only this value counts as uploaded; every other state value is drawn as the add item.
     */
    private static final int STATE_UPLOADED = 1;

    private Context context;

    /**
     * The constructor replaces this with the caller's list; a null list gives zero items.
     */
    private List<FeedbackPic> list = new ArrayList<>();

    /**
     * The given list is kept as is, not copied; the screen changes it and then calls a notify
     * method.
     */
    public FeedbackPicAdapter(Context context, List<FeedbackPic> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_pic, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position comes from RecyclerView and is below getItemCount, so the list is non-null.
        FeedbackPic pic = list.get(position);
        // 先取消这一行可能仍在进行的加载，免得旧图片覆盖加号
        ImageLoader.getInstance().cancelDisplayTask(holder.mPicImg);
        if (pic.getState() == STATE_UPLOADED) {
            // Clearing the image first stops a reused row from showing the add icon, or an earlier
            // picture, while the new URL loads.
            holder.mPicImg.setImageDrawable(null);
            ImageLoader.getInstance().displayImage(pic.getImgUrl(), holder.mPicImg);
            // The delete mark is set in both branches, because a recycled row keeps the visibility
            // of its previous item.
            holder.mDeleteImg.setVisibility(View.VISIBLE);
        } else {
            // state 0：添加图片的加号
            holder.mPicImg.setImageResource(android.R.drawable.ic_input_add);
            holder.mDeleteImg.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, since removals shift the items after it.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    EventBus.getDefault().post(new PicClickEvent(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_pic)
        ImageView mPicImg;

        @BindView(R.id.img_delete)
        ImageView mDeleteImg;

        public ViewHolder(View view) {
            super(view);

            // Binds the picture and delete-mark views by id, and throws if either is missing.
            ButterKnife.bind(this, view);
        }
    }
}
