/*
 * Screen for filing or editing an after-sale refund on an order. The user sees the order's items
 * and net total, picks a reason, writes notes and attaches photos, then submits. initData reads
 * the order details and an optional refund id from the launching intent, and builds the lists and
 * the total only when details are present. Photos come from a bottom sheet, the camera or the
 * gallery; each chosen file is uploaded first, and only the URL the server returns is kept in
 * imagePaths. That list backs the photo grid and becomes the pics array on submit, and a non-null
 * refundId turns submit from a new application into an update.
 */
package com.renralio.voicebook.app.feature.shopping;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.ImagePickerSheetView;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.find.utils.OrderApi;
import com.renralio.voicebook.app.feature.shopping.adapter.ShoppingApplyRefundAdapter;
import com.renralio.voicebook.app.feature.shopping.adapter.ShoppingOrderDetailsAdapter;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.entity.shopping.OrderListEntity;
import com.renralio.voicebook.entity.shopping.RefundDetailsEntity;
import com.renralio.voicebook.entity.shopping.ShoppingOrderDetailsEntity;
import com.renralio.voicebook.util.FileUtils;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.util.UriUtils;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callback.ResponseCallback;

import dialog.ListPickerDialog;

import event.CommonEvent;

import pay.MoneyCalc;

import permission.PermissionCallback;
import permission.PermissionManager;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * 申请售后
 */
public class ShoppingApplyRefundActivity extends BaseActivity {
    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a camera capture; both
     * lead to the same upload path.
     */
    private static final int REQUEST_CODE_OPEN_GALLERY = 5;
    private static final int REQUEST_CODE_OPEN_CAMERA = 4;
    @BindView(R.id.tv_tab_title)
    public TextView tvTabTitle;
    @BindView(R.id.recycler)
    public RecyclerView recycler;
    @BindView(R.id.recycler_img)
    public RecyclerView recyclerImg;
    @BindView(R.id.tv_reason)
    public TextView tvReason;
    @BindView(R.id.tv_money2)
    public TextView tvMoney2;
    @BindView(R.id.et_notes)
    public EditText etNotes;
    @BindView(R.id.bs_root)
    public BottomSheetLayout bsRoot;

    /**
     * Built on first use and reused, so the reason list is assembled only once per screen.
     */
    public ListPickerDialog reasonDialog;//理由弹窗
    public ShoppingOrderDetailsAdapter orderItemsAdapter;//商品列表
    public ShoppingApplyRefundAdapter refundImageAdapter;//售后照片列表
    public ShoppingOrderDetailsEntity orderDetails;//订单详情
    /**
     * All three are requested together whenever either the camera or the read-storage permission
     * is missing at the moment the add tile is tapped.
     */
    public String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Holds server image URLs returned by uploadImage, not local file paths. The adapter is given
     * this same list, so any add or remove here shows only after notifyDataSetChanged.
     */
    public List<String> imagePaths = new ArrayList<>();//照片集合
    /**
     * Set only from the intent; when non-null, submitRefund calls updateRefund instead of
     * applyRefund.
     */
    public String refundId;
    /**
     * The builder is configured once and kept; a fresh sheet view is created from it each time the
     * picker opens.
     */
    public ImagePickerSheetView.Builder imagePickerSheet;

    /**
     * Picking an item dismisses the dialog and writes the item text into tvReason, which is the
     * value the submit click checks and sends.
     */
    public final void showReasonPicker() {
        if (reasonDialog == null) {
            List<String> reasons = new ArrayList<>();
            reasons.add("7天无理由退货");
            reasons.add("商品与页面描述不符");
            reasons.add("");
            reasons.add("少件/发错货/未收到货");
            reasons.add("");
            reasons.add("尺寸信息错误/没有标尺寸");
            reasons.add("不喜欢/买多/买错");
            reasons.add("");
            reasonDialog = new ListPickerDialog.Builder()
                    .setContext(this)
                    .setItems(reasons)
                    .setOnItemSelectedListener(new ListPickerDialog.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(String reason, ListPickerDialog dialog) {
                            dialog.dismiss();
                            tvReason.setText(reason);
                        }
                    }).build();
        }
        reasonDialog.show();
    }

    /**
     * Every tile tap closes the sheet. A camera or gallery tile starts an activity whose result
     * arrives in onActivityResult, and an image tile is uploaded straight away.
     */
    public final void showImagePicker() {
        if (imagePickerSheet == null) {
            imagePickerSheet = new ImagePickerSheetView.Builder(this);
            imagePickerSheet.setTitle(getString(R.string.dialog_select_picture_max_num));
            imagePickerSheet.setMaxItems(100);
            imagePickerSheet.setOnTileSelectedListener(new ImagePickerSheetView.OnTileSelectedListener() {
                @Override
                public void onTileSelected(ImagePickerSheetView.ImagePickerTile tile) {
                    if (tile.isCameraTile()) {
                        openCamera();
                    } else if (tile.isPickerTile()) {
                        openGallery();
                    } else if (tile.isImageTile()) {
                        // A recent image shown in the sheet is uploaded from its URI path
                        // directly, without going through onActivityResult.
                        uploadImage(tile.getImageUri().getPath());
                    }
                    bsRoot.dismissSheet();
                }
            });
            imagePickerSheet.setImageProvider(new ImagePickerSheetView.ImageProvider() {
                @Override
                public void onProvideImage(ImageView view, Uri uri, int size) {
                    // Thumbnails are loaded with Glide, center-cropped and cross-faded into each
                    // tile.
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(ShoppingApplyRefundActivity.this)
                            .load(uri).centerCrop()
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(view);
                }
            });
        }
        // Checked so that repeated taps don't stack a second sheet over one that is already open.
        if (!bsRoot.isSheetShowing()) {
            bsRoot.showWithSheetView(imagePickerSheet.create());
        }
    }

    /**
     * 初始化RecyclerView
     */
    public final void initRecyclerViews() {
        // Needs orderDetails to be non-null; initData calls this only after reading it from the
        // intent.
        orderItemsAdapter = new ShoppingOrderDetailsAdapter(this, orderDetails.getOrderItems());
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(orderItemsAdapter);

        // The adapter reports taps through onAction: type 0 is a tap on a tile, type 1 asks to
        // delete the photo at that position.
        refundImageAdapter = new ShoppingApplyRefundAdapter(this, imagePaths);
        refundImageAdapter.setListener(new ShoppingApplyRefundAdapter.OnPhotoActionListener() {
            @Override
            public void onAction(int position, int type) {
                if (type == 0) {
                    // The tap is refused once the list already holds more than six URLs.
                    if (imagePaths.size() > 6) {
                        ToastUtils.show("最多选择6张图片");
                        return;
                    }
                    /*选择图片*/
                    if (imagePaths.size() == position) {
                        // 判断有无摄像头权限
                        if (!PermissionManager.hasPermission(ShoppingApplyRefundActivity.this, Manifest.permission.CAMERA)
                                || !PermissionManager.hasPermission(ShoppingApplyRefundActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            // onFirstUse opens the picker, while onGranted and onDenied do
                            // nothing, so after a grant the picker opens only on a later tap. A
                            // permanent denial shows a dialog whose positive button opens the
                            // app's settings page.
                            PermissionManager.getInstance().request(ShoppingApplyRefundActivity.this, Arrays.asList(permissions), new PermissionCallback() {
                                @Override
                                public void onGranted(ArrayList<String> arrayList) {

                                }

                                @Override
                                public void onPermanentlyDenied(ArrayList<String> deniedPermissions) {
                                    showConfirmDialog(getString(R.string.permission_dialog_title), "使用相机和相册在您申请退款图片的时候会用到;",
                                            "", "", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                    if (DialogInterface.BUTTON_POSITIVE == which) {
                                                        PermissionManager.getInstance().openAppSettings(ShoppingApplyRefundActivity.this);
                                                    }
                                                }
                                            }, false);
                                }

                                @Override
                                public void onFirstUse() {
                                    showImagePicker();
                                }

                                @Override
                                public void onDenied(ArrayList<String> deniedPermissions) {

                                }
                            });
                        } else {
                            showImagePicker();
                        }
                    }
                } else if (type == 1) {
                    //删除图片
                    imagePaths.remove(position);
                    // Removes the URL at that position; it will not be sent on submit.
                    refundImageAdapter.notifyDataSetChanged();
                }
            }
        });
        // Photos are laid out three per row.
        recyclerImg.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerImg.setAdapter(refundImageAdapter);
    }

    public final void submitRefund() {
        // The progress indicator is set to 100 in each callback below before the reply code is
        // checked.
        showProgress(0);
        // Pics keep the order in which the uploads succeeded.
        JSONArray pics = new JSONArray();
        for (int i = 0; i < imagePaths.size(); i++) {
            pics.put(imagePaths.get(i));
        }

        //售后id不为null这代表为修改售后 执行修改操作
        if (refundId != null) {
            OrderApi.updateRefund(refundId, tvReason.getText().toString(), etNotes.getText().toString(), pics, new ResponseCallback() {
                @Override
                public void call(int code, String msg, JSONObject jsonObject) {
                    showProgress(100);
                    if (code == 0) {
                        // An update that succeeds just closes the screen.
                        finishActivity();
                    } else {
                        ToastUtils.show(msg);
                    }
                }
            });
        } else {
            //退款申请
            OrderApi.applyRefund(orderDetails.getOrderId(), tvReason.getText().toString(), etNotes.getText().toString(), pics, new ResponseCallback() {
                @Override
                public void call(int code, String msg, JSONObject jsonObject) {
                    showProgress(100);
                    if (code == 0) {
                        // The create response is parsed into ReturnOrderInfo. On success,
                        // SHOPPING_REFUND_SUCCESS is posted, the refund details screen opens with
                        // the new return order id, and this screen closes.
                        RefundDetailsEntity.ReturnOrderInfo returnOrderInfo = JSON.parseObject(jsonObject.toString(), RefundDetailsEntity.ReturnOrderInfo.class);
                        if (returnOrderInfo != null) {
                            ToastUtils.show("申请退款成功");
                            onEventBusMessage(new CommonEvent(BaseEvent.EventType.SHOPPING_REFUND_SUCCESS));
                            Intent intent = new Intent(ShoppingApplyRefundActivity.this, ShoppingRefundDetailsActivity.class);
                            intent.putExtra("refundId", returnOrderInfo.getReturnOrderId());
                            startActivity(intent);
                            finishActivity();
                        } else {
                            ToastUtils.show("");
                        }
                    } else {
                        ToastUtils.show(msg);
                    }
                }
            });
        }
    }

    /**
     * 打开相册
     */
    public final void openGallery() {
        // ACTION_PICK over external images. If no app can handle it, nothing happens and no
        // message is shown.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (canResolveIntent(intent)) {
            startActivityForResult(intent, REQUEST_CODE_OPEN_GALLERY);
        }
    }

    /**
     * 更新订单总金额
     */
    public final void updateTotalMoney() {
        // Net total = sum of price × quantity over all items, minus the sum of every coupon
        // amount, all at two decimal places. For example, items 10.00 × 2 and 5.50 × 1 with one
        // 3.00 coupon give 25.50 − 3.00.
        String total = "";
        String couponMoney = "";
        for (int i = 0; i < orderDetails.getOrderItems().size(); i++) {
            OrderListEntity.OrderListInfo.OrderItemsInfo orderItem = orderDetails.getOrderItems().get(i);
            String money = MoneyCalc.multiply(orderItem.getPrice(), orderItem.getQuantity() + "", 2);
            total = MoneyCalc.add(money, total, 2);

            // Items without coupons are skipped only for the coupon sum; their price has already
            // been added to total.
            if (orderDetails.getOrderItems().get(i).getCoupons() == null || orderDetails.getOrderItems().get(i).getCoupons().isEmpty())
                continue;
            for (int j = 0; j < orderDetails.getOrderItems().get(i).getCoupons().size(); j++) {
                couponMoney = MoneyCalc.add(orderItem.getCoupons().get(j).getCouponAmount(), couponMoney, 2);
            }
        }
        // Coupons are subtracted once, after the whole gross sum is built.
        total = MoneyCalc.subtract(total, couponMoney, 2);
        tvMoney2.setText("" + total);
    }

    /**
     * Remembered because the camera writes to EXTRA_OUTPUT and returns no data; onActivityResult
     * reads the photo from this URI.
     */
    public Uri cameraImageUri;

    /**
     * 打开相机
     */
    public final void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The timestamped name keeps each capture from overwriting the last one in the temp
        // folder.
        File file = new File(UserSession.getDataDir() + "temp/" + System.currentTimeMillis() + ".jpg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraImageUri = UriUtils.getProviderUri(file, this);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            cameraImageUri = UriUtils.toFileUri(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        intent.putExtra("return-data", false);
        if (canResolveIntent(intent)) {
            startActivityForResult(intent, REQUEST_CODE_OPEN_CAMERA);
        } else {
            showToast2(getString(R.string.composition_can_no_find_cmera));
        }
    }

    /**
     * 上传图片
     */
    public final void uploadImage(String path) {
        // Sends the file as a multipart image/jpeg POST, with the token both in the URL path and
        // as a form field.
        showProgress(0);
        String url = String.format("https://api.shop.example/openapi/v13/refund/upload/image/%s", UserSession.getToken());
        Map<String, Object> params = new HashMap<>();
        params.put("token", UserSession.getToken());
        params.put("image", new File(path));
        HttpUtils.postMultipart(url, params, "image/jpeg", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.show("上传图片失败");
                showProgress(100);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                showProgress(100);
                // The response body can be read only once, so it is kept in a string for logging
                // and parsing.
                String data1 = response.body().string();
                Log.e("-onResponse-", data1);
                JSONObject data = null;
                try {
                    data = new JSONObject(data1);
                    JSONObject data2 = data.optJSONObject("data");
                    int code = data.optInt("code");
                    String errMsg = data.optString("errMsg");
                    // Success needs both code 0 and a data object. Any other reply shows errMsg,
                    // and unparseable JSON shows the upload-failed toast.
                    if (data2 != null && code == 0) {
                        // The URL is added on the main thread because the adapter may only be
                        // notified from the UI thread.
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                String imageUrl = data2.optString("imageUrl");
                                imagePaths.add(imageUrl);
                                refundImageAdapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        ToastUtils.show(errMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show("上传图片失败");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. The first switch picks the URI (the saved camera URI or
        // the gallery's returned data), the second resolves it to a file and uploads it.
        if (resultCode == RESULT_OK) {
            Uri uri = null;
            switch (requestCode) {
                case REQUEST_CODE_OPEN_CAMERA:
                    uri = cameraImageUri;
                    break;
                case REQUEST_CODE_OPEN_GALLERY:
                    uri = data.getData();
                    break;
            }
            switch (requestCode) {
                case REQUEST_CODE_OPEN_CAMERA:
                case REQUEST_CODE_OPEN_GALLERY:
                    // If the URI cannot be turned into a local file, a toast is shown and nothing
                    // is uploaded.
                    File file = FileUtils.getFileFromUri(this, uri);
                    if (file == null) {
                        ToastUtils.show("上传图片失败");
                        break;
                    }
                    uploadImage(file.getPath());
                    break;
            }
        }
    }


    @OnClick({R.id.iv_back, R.id.reason, R.id.submit})
    public void onViewClicked(View view) {
        // Submit is blocked when there are no order details or when no reason has been chosen.
        switch (view.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.reason:
                showReasonPicker();
                break;
            case R.id.submit:
                if (orderDetails == null) {
                    return;
                }
                if (tvReason.getText().toString().isEmpty()) {
                    ToastUtils.show("");
                    return;
                }
                submitRefund();
                break;
        }
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // Without this extra, no adapters are set and submit returns early, so the screen shows
        // nothing it can submit. The refundId extra is read independently, after this block.
        if (getIntent().hasExtra("applyRefundDate")) {
            orderDetails = (ShoppingOrderDetailsEntity) getIntent().getSerializableExtra("applyRefundDate");
            initRecyclerViews();
            updateTotalMoney();
        }
        if (getIntent().hasExtra("refundId")) {
            refundId = getIntent().getStringExtra("refundId");
        }
    }

    /**
     * 事件监听
     */
    @Override
    public void initListener() {
    }

    /**
     * 初始化View
     */
    @Override
    public void initView() {
        // The layout must be inflated before ButterKnife.bind fills the @BindView fields and wires
        // onViewClicked. Views touched before this point are still null.
        setContentView(R.layout.activity_shopping_apply_refund);
        ButterKnife.bind(this);
        tvTabTitle.setText("");
    }

}
