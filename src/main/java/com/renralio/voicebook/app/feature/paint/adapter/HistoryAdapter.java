/*
 * Lists picture files as a grid of thumbnails, each with a time label parsed from the file name.
 * Each bind decodes a down-sampled bitmap synchronously on the calling thread. A decode is skipped
 * only when the position's loadedFlags entry is true and the holder's image tag already equals the
 * path. loadedFlags must hold one entry per path, which setPaths maintains. All flags are cleared
 * on the first bind and whenever more than 3000 ms have passed since the last clearing.
 */
package com.renralio.voicebook.app.feature.paint.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renralio.voicebook.R;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.VH> {
    public List<String> paths = new ArrayList<>();

    public OnHistoryClickListener itemClickListener;

    /**
     * Both are 0 until the first bind fills them from dp values. computeSampleSize divides by
     * them, so it is meaningful only after that.
     */
    public int thumbWidth;
    public int thumbHeight;

    /**
     * Parallel to paths by index. A true entry means that position's bitmap was decoded since the
     * last reset.
     */
    public List<Boolean> loadedFlags = new ArrayList<>();

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paint_history, parent, false);
        return new VH(view);
    }

    /**
     * Time of the last flag reset, not of the last bind. 0 means no reset has happened yet.
     */
    public long lastRefreshMillis;

    @Override public void onBindViewHolder(@NonNull final VH holder, final int position) {
        long now = System.currentTimeMillis();
        // Example: a reset at t=0 ms, then binds at 2000 ms keep the flags, and a bind at 3500 ms
        // clears them all again.
        if(lastRefreshMillis == 0 || now - lastRefreshMillis > 3000) {
            lastRefreshMillis = now;
            resetLoadedFlags();
        }
        if(thumbHeight == 0) {
            thumbWidth = DensityUtils.dp2px(holder.itemView.getContext(), 160F);
            thumbHeight = DensityUtils.dp2px(holder.itemView.getContext(), 225F);
        }
        // A deleted file gets a blank row with no click handler. Clearing the tag forces a decode
        // if the holder later shows a real file.
        String path = paths.get(position);
        File imageFile = new File(path);
        // 判断文件不存在
        if(!imageFile.exists()) {
            holder.itemView.setOnClickListener(null);
            holder.ivThumb.setImageDrawable(null);
            holder.ivThumb.setTag(null);
            holder.tvTime.setText("");
            return;
        }
        if(loadedFlags.get(position) == false || !path.equals(holder.ivThumb.getTag())) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size into outWidth and outHeight. No pixels are
            // allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // The second pass decodes pixels at the computed reduction. The path is stored as the
            // tag so a recycled holder can tell which image it already shows.
            options.inSampleSize = computeSampleSize(options);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            holder.ivThumb.setImageBitmap(bitmap);
            holder.ivThumb.setTag(path);
            loadedFlags.set(position, true);
        }
        String name = imageFile.getName();
        // The text between the first '_' and the first '.' must be all digits. For example,
        // "x_12345.png" gives 12345. Anything else makes parseLong throw.
        name = name.substring(name.indexOf('_') + 1, name.indexOf('.'));
        holder.tvTime.setText(TimeUtils.formatDefault(1, Long.parseLong(name)));
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onHistorySelected(paths.get(position));
            }
        });

    }

    /**
     * Takes the smaller of the two integer size ratios so neither side shrinks further than
     * needed. Example: a 1080x1920 image with a 480x675 px thumbnail gives widthRatio 2 (2.25
     * truncated) and heightRatio 2 (2.84 truncated), so 2. Images smaller than the thumbnail give
     * 0, which BitmapFactory treats as no reduction.
     */
    public final int computeSampleSize(BitmapFactory.Options options) {
        int heightRatio = (int) ((float) options.outHeight / (float) thumbHeight);
        int widthRatio = (int) ((float) options.outWidth / (float) thumbWidth);
        return (heightRatio < widthRatio ? heightRatio : widthRatio);
    }

    public final void resetLoadedFlags() {
        for(int i = 0; i < loadedFlags.size(); i++) {
            loadedFlags.set(i, false);
        }
    }

    /**
     * Keeps the list by reference and rebuilds loadedFlags to the same length, all false. The
     * caller must notify the adapter afterwards.
     */
    public void setPaths(List<String> paths) {
        this.paths = paths;
        loadedFlags.clear();
        for(int i = 0; i < paths.size(); i++) {
            loadedFlags.add(false);
        }
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public class VH extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_thumb) public ImageView ivThumb;
        @BindView(R.id.tv_time) public TextView tvTime;
        public VH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setItemClickListener(OnHistoryClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnHistoryClickListener {
        void onHistorySelected(String path);
    }
}
