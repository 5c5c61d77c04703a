/*
 * Shows a saved drawing whose file path arrives in the launching intent's "pic_path" extra, and
 * lets the user share it as a white-backed PNG or delete the file. initWidgets builds the layout,
 * the view bindings and the PictureAdapter. initView then decodes the file and hands the bitmap to
 * the adapter, which splits it into list items. initWidgets must therefore run before initView.
 * The decoded bitmap and its path stay in fields, so the share and delete actions reuse them
 * without decoding again.
 */
package com.renralio.voicebook.app.feature.paint.view;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.paint.adapter.PictureAdapter;
import com.renralio.voicebook.util.FileUtils;
import com.renralio.voicebook.util.ShareUtil;
import com.renralio.voicebook.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 绘画作品界面
 */
public class PaintPictureActivity extends BaseActivity {

    @BindView(R.id.rv_main)
    public RecyclerView rvMain;
    @BindView(R.id.iv_toolbar_icon1)
    public ImageView ivToolbarIcon1;
    @BindView(R.id.iv_toolbar_icon2)
    public ImageView ivToolbarIcon2;

    /**
     * adapter is created in initWidgets. picPath and bitmap are set by loadPicture and read later
     * by delete and saveAndShare.
     */
    public PictureAdapter adapter;
    public String picPath;
    public Bitmap bitmap;

    @Override
    public void setStatusBarTransparent() {
        super.setStatusBarTransparent();
        setStatusBarDark();
    }

    /**
     * One handler serves back, share and delete. The ids must match the listeners attached in
     * PaintPictureActivity_ViewBinding.
     */
    @OnClick({R.id.ll_back, R.id.iv_toolbar_icon1, R.id.iv_toolbar_icon2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_toolbar_icon1:
                //分享图片
                saveAndShare();
                break;
            case R.id.iv_toolbar_icon2:
                //删除当前图片
                createTwoButtonMessageDialog("提示", "确认删除吗？", "取消", "确认", this::onDeleteDialogClick, true);
                break;
        }
    }

    /**
     * The dialog is dismissed whichever button is pressed, but only BUTTON_POSITIVE goes on to
     * delete the file.
     */
    private void onDeleteDialogClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        if(which == DialogInterface.BUTTON_POSITIVE){
            delete();
        }
    }

    @Override
    public void initView() {
        // Without an intent there is no path to read, so the screen closes before loadPicture
        // looks for the extra.
        if(getIntent() == null){
            finish();
            return;
        }
        loadPicture();
    }

    @Override
    public void initData() {

    }

    /**
     * After the adapter splits the bitmap into its items, the full data-set refresh makes the
     * RecyclerView rebuild every visible piece.
     */
    public final void refreshBitmap(Bitmap bitmapTemp) {
        adapter.splitBitmap(bitmapTemp);
        adapter.notifyDataSetChanged();
    }

    public final void loadPicture() {
        picPath = getIntent().getStringExtra("pic_path");
        Bitmap bitmapTemp = BitmapFactory.decodeFile(picPath);
        refreshBitmap(bitmapTemp);
        bitmap = bitmapTemp;
    }

    /**
     * Writes to the single path FileUtils gives for shared paintings, so each share overwrites the
     * previous image. FileOutputStream truncates an existing file, which is why createNewFile is
     * needed only when the file is missing. Any IOException is printed and shown as a short
     * failure toast, and the share dialog opens only after the file has been written and closed.
     */
    public final void saveAndShare() {
        try {
            String picPath = FileUtils.getPaintShareImagePath();
            File pictureFile = new File(picPath);
            if (!pictureFile.exists()) {
                pictureFile.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(pictureFile);
            // A new ARGB_8888 bitmap the same size as the drawing is filled white and the drawing
            // is drawn over it at (0,0). Transparent parts of the drawing therefore come out white
            // in the shared image. PNG is lossless, so Android ignores the quality value 50.
            Bitmap tmpBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(tmpBitmap);
            //填充颜色，这里填充的为白色
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bitmap, 0, 0, new Paint());
            tmpBitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
            fos.close();

            ShareUtil.showShareDialogForImage(this, picPath);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.postShortToast("分享失败");
        }
    }

    /**
     * The screen shows the success toast and closes only when the file existed and was removed.
     * Otherwise nothing happens and the screen stays open.
     */
    private void delete() {
        File file = new File(picPath);
        if(file.exists()){
            if(file.delete()){
                ToastUtils.postShortToast("删除成功");
                finish();
            }
        }
    }

    @Override
    public void initWidgets() {
        // ButterKnife.bind must follow setContentView, because the binding looks up ids in the
        // inflated layout.
        setContentView(R.layout.activity_paint_picture);
        ButterKnife.bind(this);
        ivToolbarIcon1.setImageResource(R.drawable.ic_toolbar_icon1);
        ivToolbarIcon2.setImageResource(R.drawable.ic_toolbar_icon2);

        adapter = new PictureAdapter();
        rvMain.setAdapter(adapter);
    }
}
