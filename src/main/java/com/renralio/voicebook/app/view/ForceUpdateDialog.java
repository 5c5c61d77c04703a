/*
 * Shows an update prompt built from a JSON object and sends the confirm button to a browser page,
 * an APK download or the market page. showForceUpdate creates and shows the dialog on the UI
 * thread. Showing it runs onCreate, which inflates the layout, binds the views and installs the
 * list adapter; only after that are the title, tips and changelog lines filled from the JSON. The
 * static instance holds the last dialog opened. When "isEnforced" is true, the close icon is
 * hidden and dismissing the dialog exits the process.
 */
package com.renralio.voicebook.app.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.main.MainActivity;
import com.renralio.voicebook.app.feature.main.dialog.DownloadApkDialog;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.PageRouter;
import com.renralio.voicebook.util.ShareUtil;

import logging.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import permission.PermissionCallback;
import permission.PermissionManager;
import permission.PermissionMessages;

public class ForceUpdateDialog extends Dialog {

    public JSONObject data;
    public Context context;

    /**
     * Holds the dialog most recently opened by showForceUpdate; each call replaces it, and nothing
     * here clears it.
     */
    public static ForceUpdateDialog instance;
    public Adapter adapter;

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rv_new)
    public RecyclerView rvNew;
    @BindView(R.id.tv_tip)
    public TextView tvTip;
    @BindView(R.id.iv_close)
    public ImageView ivClose;

    public ForceUpdateDialog(@NonNull Context context, JSONObject data) {
        super(context, R.style.DialogStyle);
        this.data = data;
        this.context = context;
    }

    /**
     * The context must be an Activity, because it is cast to post the work to the UI thread.
     * show() must come before the field setup: tvTitle, tvTip, rvNew, ivClose and adapter are
     * assigned only in onCreate, which show triggers.
     */
    public static void showForceUpdate(final Context context, final JSONObject data) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                instance = new ForceUpdateDialog(context, data);
                instance.show();


                try {
                    Logger.logJson(data);
                    // A missing or JSON-null title hides the header; otherwise the title is
                    // framed, so "v2.1" becomes "- v2.1 -".
                    if(data.has("title") && !data.isNull("title")) {
                        instance.tvTitle.setText("- " + data.getString("title") + " -");
                    } else {
                        instance.tvTitle.setVisibility(View.GONE);
                    }

                    // Tips are also hidden when the text is blank.
                    if(data.has("tips") && !data.isNull("tips") && !InputValidator.isBlank(data.getString("tips"))) {
                        instance.tvTip.setText(data.getString("tips"));
                    } else {
                        instance.tvTip.setVisibility(View.GONE);
                    }

                    if(data.has("content") && !data.isNull("content")) {
                        // The content is split on newlines, one list row per line; "Fix
                        // crash\nFaster load" gives two rows.
                        instance.setNewContent(Arrays.asList(data.getString("content").split("\n")));
                    } else {
                        instance.rvNew.setVisibility(View.GONE);
                    }

                    // Only a true value hides the close icon; false or an absent key leaves it
                    // visible.
                    if(data.has("isEnforced") && !data.isNull("isEnforced")) {
                        if(data.getBoolean("isEnforced")) {
                            instance.ivClose.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Shows the download dialog at once when both storage permissions are already granted.
     * Otherwise it requests them through PermissionManager, which needs the context to be a
     * MainActivity.
     */
    public final void downloadApkWithPermission(String apkUrl) {
        List<String> permissions = new ArrayList<>();

        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if(PermissionManager.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && PermissionManager.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showDownloadApkDialog(apkUrl);
        } else {
            PermissionManager.getInstance().requestPermissions((MainActivity) context, permissions,  new PermissionCallback() {

                @Override
                public void onGranted(ArrayList<String> permissionsGranted) {
                }

                @Override
                public void onFirstUse() {
                    // The download starts from onFirstUse; onGranted and onDenied do nothing here.
                    startApkDownload(ForceUpdateDialog.this, apkUrl);
                }

                @Override
                public void onPermanentlyDenied(ArrayList<String> permanentlyDeniedPermissions) {
                    // For permanently denied permissions, a confirm dialog names them and offers
                    // to open the app settings. Either button cancels the prompt first, and only
                    // the positive button opens the settings.
                    if(getHostContext(ForceUpdateDialog.this) instanceof MainActivity) {
                        String msg = PermissionMessages.buildMessage(permanentlyDeniedPermissions);
                        ((MainActivity) getHostContext(ForceUpdateDialog.this)).showConfirmDialog(
                                getHostContext(ForceUpdateDialog.this).getResources().getString(R.string.title_perm_zone),
                                msg,
                                "取消",
                                "前往设置",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        if (DialogInterface.BUTTON_POSITIVE == which) { // Go Perms Set
                                            PermissionManager.getInstance().openSettings(getHostContext(ForceUpdateDialog.this));
                                        }
                                    }
                                }, false);
                    }
                }

                @Override
                public void onDenied(ArrayList<String> deniedPermissions) {
                }
            });
        }
    }

    /**
     * Replaces the adapter's list and redraws every row; adapter exists only after onCreate has
     * run.
     */
    public void setNewContent(List<String> items) {
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if(data != null) {
            if(data.has("isEnforced") && !data.isNull("isEnforced")) {
                if(data.optBoolean("isEnforced")) {
                    System.exit(0);
                }
            }
        }
    }

    public final void showDownloadApkDialog(String apkUrl) {
        DownloadApkDialog dialog = new DownloadApkDialog(context, apkUrl);
        dialog.show();
    }

    /**
     * Static helpers that the anonymous permission callback uses to reach this dialog and its
     * context.
     */
    public static void startApkDownload(ForceUpdateDialog dialog, String apkUrl) {
           dialog.showDownloadApkDialog(apkUrl);
    }

    public static Context getHostContext(ForceUpdateDialog dialog) {
        return dialog.context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_force_update);
        ButterKnife.bind(this);

        // The adapter is created here, so setNewContent works only once show() has run onCreate.
        adapter = new Adapter();
        rvNew.setLayoutManager(new LinearLayoutManager(getContext()));
        rvNew.setAdapter(adapter);
    }

    /**
     * Feeds the changelog lines to rvNew, one layout_new_item row per string.
     */
    public class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        /**
         * Starts empty, so getItemCount is 0 until setNewContent runs.
         */
        public List<String> items = new ArrayList<>();

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_new_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.tvNew.setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_new)
            public TextView tvNew;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

        }

    }

    /**
     * Clicks on both the close icon and the confirm button arrive here. Confirm reads storeData.
     * Type "browser" with a non-blank url opens that url externally. Type "apk" with a url starts
     * the permission-checked download. Any other case opens the market page.
     */
    @OnClick({R.id.iv_close, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_confirm:
                // Data must contain a storeData object; when it does not, optJSONObject returns
                // null and the next line throws.
                JSONObject storeData = data.optJSONObject("storeData");

                String downloadType = storeData.optString("type");
                String downloadUrl = storeData.optString("url");

                if(downloadType.equals("browser") && !InputValidator.isBlank(downloadUrl)) {
                    PageRouter.openExternalViewer(downloadUrl);
                } else if(downloadType.equals("apk") && !InputValidator.isBlank(downloadUrl)) {
                    downloadApkWithPermission(downloadUrl);
                    // The apk branch breaks before dismiss, so the dialog, and the process when
                    // isEnforced is set, stays alive while the download dialog runs.
                    break;
                } else {
                    ShareUtil.openMarketPage();
                }
                // The browser and market branches dismiss afterwards, which exits the process when
                // isEnforced is true.
                dismiss();
                break;
        }
    }
}
