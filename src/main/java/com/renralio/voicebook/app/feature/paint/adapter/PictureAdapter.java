/*
 * Shows one tall image as a vertical stack of strips in a RecyclerView, one ImageView per strip.
 * splitBitmap appends strips to bitmaps without clearing earlier ones or notifying the adapter.
 * New rows therefore appear only after a notify call or when the adapter is first attached.
 */
package com.renralio.voicebook.app.feature.paint.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renralio.voicebook.R;
import com.renralio.voicebook.util.GLUtils;

import java.util.ArrayList;
import java.util.List;

public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.VH> {
    public List<Bitmap> bitmaps = new ArrayList<>();
    @NonNull @Override public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture, parent, false);
        return new VH(view);
    }

    @Override public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.iv.setImageBitmap(bitmaps.get(position));
    }

    @Override public int getItemCount() {
        return bitmaps.size();
    }

    /**
     * 按最大纹理尺寸将图片纵向切分成多段
     *
     * @param bitmap 原始图片
     */
    public void splitBitmap(Bitmap bitmap) {
        // Strips are at most this many pixels tall. Example: a max of 4096 and a height of 10000
        // give strips of 4096, 4096 and 1808 rows, starting at y 0, 4096 and 8192.
        int maxSize = GLUtils.getMaxTextureSize();
        int i = 0;
        // The loop runs while the next strip starts inside the bitmap, so a zero-height bitmap
        // adds nothing.
        while (i * maxSize < bitmap.getHeight()) {
            int h = bitmap.getHeight() - i * maxSize;
            if (h >= maxSize) {
                h = maxSize;
            }
            // Each strip keeps the full width and copies rows from the current offset.
            Bitmap b = Bitmap.createBitmap(bitmap, 0, i * maxSize, bitmap.getWidth(), h);
            bitmaps.add(b);
            i++;
        }
    }

    public class VH extends RecyclerView.ViewHolder {
        @BindView(R.id.iv) public ImageView iv;

        public VH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
