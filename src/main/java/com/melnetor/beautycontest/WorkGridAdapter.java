/*
 * Binds a list of DetailWorkInfo into fixed-size grid cells: each cell loads the work's image
 * through Glide, shows its formatted likes count and a rank badge chosen by position.
 * onCreateViewHolder inflates the cell and sizes it with the same 3:4 formula that itemSize
 * exposes, and clicks on the image go to the listener set through setListener.
 */
package com.melnetor.beautycontest;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Beauty.Camera.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melnetor.beautycontest.model.infos.DetailWorkInfo;
import com.melnetor.util.CountFormatter;
import com.melnetor.util.DensityUtil;
import com.ufotosoft.common.utils.image.ImageUrlUtil;

import java.util.List;

public class WorkGridAdapter extends RecyclerView.Adapter<WorkGridAdapter.WorkViewHolder> {

    /**
     * Used for inflating, resource and screen metrics lookups and Glide requests.
     */
    private Context context = null;
    /**
     * May be null, in which case getItemCount reports 0.
     */
    private List<DetailWorkInfo> items = null;
    /**
     * The first three icons mark positions 0 to 2; the last is shared by every later position.
     */
    private int[] rankIcons = new int[]{
            R.drawable.up,
            R.drawable.uq,
            R.drawable.ur,
            R.drawable.ut
    };
    private ItemClickListener listener = null;

    public WorkGridAdapter(Context context, List<DetailWorkInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public WorkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the cell has no layout params until applyItemSize sets them.
        View v = LayoutInflater.from(context).inflate(R.layout.g9, null);

        ImageView image = v.findViewById(R.id.vb);
        TextView likes = v.findViewById(R.id.g2);
        TextView rank = v.findViewById(R.id.ve);
        ImageView rankBadge = v.findViewById(R.id.vd);
        ImageView topBadge = v.findViewById(R.id.vf);

        WorkViewHolder holder = new WorkViewHolder(v, image, likes, rank, topBadge, rankBadge);
        applyItemSize(context, v);
        return holder;
    }

    /**
     * Two columns share the screen width minus 2.5 times 16 dp, plus 12 dp each, and the height is
     * width / 0.75. Example: 1080 px wide at density 3 gives 120 px of spacing, (1080 - 120) / 2 +
     * 36 = 516 wide and 688 high.
     */
    public Point itemSize(){
        // grid布局的item宽高比为3:4
        int hspace = DensityUtil.dpToPx(context, 16f) * 5 / 2;
        int wItem = (context.getResources().getDisplayMetrics().widthPixels - hspace) / 2 + DensityUtil.dpToPx(context, 12);
        int hItem = (int) (wItem / 0.75f);

        return new Point(wItem, hItem);
    }

    /**
     * Repeats itemSize's formula with the given context, so both stay equal only while the two are
     * changed together.
     */
    public void applyItemSize(Context cxt, View v) {
        // grid布局的item宽高比为3:4
        int hspace = DensityUtil.dpToPx(cxt, 16f) * 5 / 2;
        int wItem = (cxt.getResources().getDisplayMetrics().widthPixels - hspace) / 2 + DensityUtil.dpToPx(cxt, 12);
        int hItem = (int) (wItem / 0.75f);

        v.setLayoutParams(new RecyclerView.LayoutParams(wItem, hItem));
    }

    @Override
    public void onBindViewHolder(final WorkViewHolder holder, final int position) {
        // A holder without an image view is left unbound.
        if (holder.image == null) return;

        DetailWorkInfo item = items.get(position);

        String imgUrl = ImageUrlUtil.resolveUrl(item.getImgUrl(), context);
        Glide.with(context)
                .load(imgUrl)
                .placeholder(R.drawable.t8)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.image);
        // The listener is read at click time, so one set after binding still receives clicks; the
        // position reported is the one bound here.
        holder.image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(0, position);
                }
            }
        });
        holder.likesText.setText(CountFormatter.format(item.getLikesCount()));

            // Example: position 1 uses icon 1 in topBadge; position 5 uses the last icon in
            // rankBadge with the text "6th".
            int rankIdx = position < 3 ? position : (rankIcons.length - 1);
            int rankIcon = rankIcons[rankIdx];
            // 前3名单独显示：
            if(position < 3){
                holder.topBadge.setImageResource(rankIcon);
                holder.topBadge.setVisibility(View.VISIBLE);
                holder.rankBadge.setVisibility(View.GONE);
                holder.rankText.setVisibility(View.GONE);
            } else {
                holder.rankBadge.setImageResource(rankIcon);
                holder.topBadge.setVisibility(View.GONE);
                holder.rankBadge.setVisibility(View.VISIBLE);

                holder.rankText.setVisibility(View.VISIBLE);

                    holder.rankText.setText((position + 1) + "th");
            }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class WorkViewHolder extends RecyclerView.ViewHolder {

        ImageView image = null;
        ImageView topBadge = null;
        ImageView rankBadge = null;
        TextView likesText = null;
        TextView rankText = null;

        /**
         * The holder keeps the cell's views found once in onCreateViewHolder so binding does not
         * look them up again.
         */
        public WorkViewHolder(View v, ImageView image, TextView likesText, TextView rankText, ImageView topBadge, ImageView rankBadge) {
            super(v);
            this.image = image;
            this.likesText = likesText;
            this.rankText = rankText;
            this.topBadge = topBadge;
            this.rankBadge = rankBadge;
        }

    }


    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
