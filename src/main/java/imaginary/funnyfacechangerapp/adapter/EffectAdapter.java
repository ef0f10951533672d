/*
 * RecyclerView adapter that shows a fixed array of drawable ids as thumbnails, one row per id; it
 * binds images only and sets no click handling.
 */
package imaginary.funnyfacechangerapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import imaginary.facechanger.R;

/**
 * Thumbnail adapter over drawable ids: each row inflates R.layout.emo_item and shows
 * f_res[position] in img_thumbnail.
 */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.ThumbHolder> {
    /**
     * The caller's array is kept as it is, not copied, so changes to it show on the next bind; its
     * length is the item count.
     */
    private Integer[] f_res;

    public EffectAdapter(Integer[] images) {
        this.f_res = images;
    }

    @Override
    public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.emo_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ThumbHolder holder, int position) {
        // Each entry is unboxed to an int resource id here, so the array must hold no null
        // entries.
        holder.thumbnail.setImageResource(this.f_res[position]);
    }

    @Override
    public int getItemCount() {
        return this.f_res.length;
    }

    /**
     * Keeps the thumbnail ImageView so that a bind does not search the row again.
     */
    static class ThumbHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        ThumbHolder(View itemView) {
            super(itemView);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.img_thumbnail);
        }
    }
}
