// Stand-in for Flipboard bottomsheet (com.flipboard.bottomsheet), not served here: only the members this app calls.
package com.flipboard.bottomsheet.commons;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet with a title and a grid of tiles: a camera tile, a picker (gallery) tile, then the newest
 * images of the device's MediaStore, up to maxItems. Tapping a tile reports it to the listener.
 */
public class ImagePickerSheetView extends LinearLayout {

    public interface OnTileSelectedListener {
        void onTileSelected(ImagePickerTile selectedTile);
    }

    /** Loads an image into a tile's ImageView (size is the tile's side in pixels). */
    public interface ImageProvider {
        void onProvideImage(ImageView imageView, Uri imageUri, int size);
    }

    public static class ImagePickerTile {
        public static final int IMAGE = 1;
        public static final int CAMERA = 2;
        public static final int PICKER = 3;

        protected final Uri imageUri;
        protected final int tileType;

        ImagePickerTile(Uri imageUri, int tileType) {
            this.imageUri = imageUri;
            this.tileType = tileType;
        }

        public Uri getImageUri() {
            return imageUri;
        }

        public boolean isImageTile() {
            return tileType == IMAGE;
        }

        public boolean isCameraTile() {
            return tileType == CAMERA;
        }

        public boolean isPickerTile() {
            return tileType == PICKER;
        }
    }

    public static class Builder {
        Context context;
        int maxItems = 25;
        String title;
        OnTileSelectedListener onTileSelectedListener;
        ImageProvider imageProvider;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMaxItems(int maxItems) {
            this.maxItems = maxItems;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setOnTileSelectedListener(OnTileSelectedListener onTileSelectedListener) {
            this.onTileSelectedListener = onTileSelectedListener;
            return this;
        }

        public Builder setImageProvider(ImageProvider imageProvider) {
            this.imageProvider = imageProvider;
            return this;
        }

        public ImagePickerSheetView create() {
            return new ImagePickerSheetView(this);
        }
    }

    private final List<ImagePickerTile> tiles = new ArrayList<>();
    private final ImageProvider imageProvider;
    private final int tileSize;

    protected ImagePickerSheetView(final Builder builder) {
        super(builder.context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        float density = getResources().getDisplayMetrics().density;
        tileSize = (int) (100 * density);
        imageProvider = builder.imageProvider;

        TextView title = new TextView(getContext());
        int pad = (int) (16 * density);
        title.setPadding(pad, pad, pad, pad);
        title.setText(builder.title);
        title.setVisibility(builder.title == null ? GONE : VISIBLE);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        tiles.add(new ImagePickerTile(null, ImagePickerTile.CAMERA));
        tiles.add(new ImagePickerTile(null, ImagePickerTile.PICKER));
        loadImages(builder.maxItems);

        GridView grid = new GridView(getContext());
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setColumnWidth(tileSize);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setAdapter(new TileAdapter());
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (builder.onTileSelectedListener != null) {
                builder.onTileSelectedListener.onTileSelected(tiles.get(position));
            }
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void loadImages(int maxItems) {
        Cursor cursor = null;
        try {
            cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor == null) {
                return;
            }
            int count = 0;
            while (count < maxItems && cursor.moveToNext()) {
                long id = cursor.getLong(0);
                tiles.add(new ImagePickerTile(
                        ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), ImagePickerTile.IMAGE));
                count++;
            }
        } catch (SecurityException e) {
            // Without storage permission only the camera and picker tiles are shown.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private class TileAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return tiles.size();
        }

        @Override
        public ImagePickerTile getItem(int position) {
            return tiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImagePickerTile tile = getItem(position);
            if (tile.isImageTile()) {
                ImageView image = new ImageView(parent.getContext());
                image.setLayoutParams(new AbsListView.LayoutParams(tileSize, tileSize));
                if (imageProvider != null) {
                    imageProvider.onProvideImage(image, tile.getImageUri(), tileSize);
                }
                return image;
            }
            TextView text = new TextView(parent.getContext());
            text.setLayoutParams(new AbsListView.LayoutParams(tileSize, tileSize));
            text.setGravity(Gravity.CENTER);
            text.setBackgroundColor(Color.LTGRAY);
            text.setText(tile.isCameraTile() ? "拍照" : "相册");
            return text;
        }
    }
}
