/*
 * Runs a runtime permission request from a headless fragment. newInstance stores the permission
 * list in the arguments; onActivityCreated reads it back and requests it with request code 100.
 * onRequestPermissionsResult reports the outcome through the callback, then the fragment removes
 * itself. The activity captured in onAttach tells a plain denial apart from a "don't ask again"
 * one.
 */
package com.renralio.voicebook.util.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

import logging.Logger;
import permission.PermissionCallback;

public class VoidFragment extends Fragment {

    /**
     * Activity，用于检查权限申请后的回调 shouldShowRequestPermissionRationale 方法
     *
     */
    public Activity activity;

    /**
     * Optional; when null, the results are still sorted but nobody is told, and the fragment is
     * removed anyway.
     */
    public PermissionCallback callback;

    /**
     * 用于 权限 Fragment 的初始化
     *
     */
    public static VoidFragment newInstance(ArrayList<String> permissions) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("bundle_permissions", permissions);

        VoidFragment voidFragment = new VoidFragment();
        voidFragment.setArguments(bundle);
        return voidFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Missing arguments or a missing list are only logged; no request is made, so no result
        // arrives to remove the fragment.
        Bundle bundle = getArguments();
        if (bundle == null) {
            Logger.log("没有要请求的权限");
        } else {
            ArrayList<String> permissions = bundle.getStringArrayList("bundle_permissions");
            if (permissions == null) {
                Logger.log("没有要请求的权限");
            } else {
                requestPermissions2(permissions);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 判断是否没有任何权限被拒绝
        boolean firstPermission = grantResults.length > 0;
        // An empty result array, as after an interrupted request, does not count as nothing
        // denied, so onFirstUse does not run.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                firstPermission = false;
                break;
            }
        }

        // 没有权限被拒绝
        if (firstPermission) {
            // When nothing was denied, only onFirstUse is called, then the fragment is removed.
            if (callback != null) {
                callback.onFirstUse();
            }
            getFragmentManager().beginTransaction().remove(this).commit();
            return;
        }

        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        ArrayList<String> neverAskAgain = new ArrayList<>();

        // Bounded by grantResults.length, so permissions must have at least as many entries.
        for (int i = 0; i < grantResults.length; i++) {
            String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                // After a denial, a false rationale flag is taken to mean the user chose not to be
                // asked again, so that permission goes to onPermanentlyDenied rather than
                // onDenied.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    // 已经拒绝，可以继续请求该权限
                    denied.add(permission);
                } else { // 已经勾选禁止申请该权限
                    neverAskAgain.add(permission);
                }
            } else {
                granted.add(permission);
            }
        }

        // Callbacks run in the order denied, granted, permanently denied, and empty groups are
        // skipped. Example: results {GRANTED, DENIED} with the rationale flag true give
        // onDenied([second]) and then onGranted([first]).
        if (callback != null) {
            if (denied.size() != 0) {
                callback.onDenied(denied);
            }
            if (granted.size() != 0) {
                callback.onGranted(granted);
            }
            if (neverAskAgain.size() != 0) {
                callback.onPermanentlyDenied(neverAskAgain);
            }
        }

        // 移除本 Fragment
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    /**
     * 申请权限
     *
     * @param permissions 待申请的权限
     */
    public final void requestPermissions2(ArrayList<String> permissions) {
        String[] array = permissions.toArray(new String[permissions.size()]);
        // Below API 23 nothing is requested and no result arrives, so the callback never runs and
        // the fragment stays attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.requestPermissions(array, 100);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }
}
