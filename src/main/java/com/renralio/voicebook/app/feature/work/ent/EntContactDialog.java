/*
 * A dialog that lists three groups of strings (contacts, phone numbers and emails) in three
 * vertical RecyclerViews. showContacts shows the dialog, which inflates and binds the layout in
 * onCreate, and then builds the adapters once and fills them. Tapping a contact or an email copies
 * it to the clipboard and shows a toast. Tapping a phone number asks for confirmation, checks the
 * call permission and then places the call with an ACTION_CALL intent.
 */
package com.renralio.voicebook.app.feature.work.ent;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.work.ent.adapter.ContactAdapter;
import com.renralio.voicebook.util.PermissionUtil;
import com.renralio.voicebook.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import permission.PermissionCallback;
import permission.PermissionManager;

public class EntContactDialog extends Dialog {
    /**
     * Set only when the constructing context is a BaseActivity. The phone and permission paths
     * call into this field, so they need such a context.
     */
    public BaseActivity activity;

    @BindView(R.id.rv_contact) public RecyclerView rvContact;
    @BindView(R.id.rv_phone) public RecyclerView rvPhone;
    @BindView(R.id.rv_email) public RecyclerView rvEmail;
    /**
     * The three adapters are created together on the first initRecyclerViews call and reused after
     * that.
     */
    public ContactAdapter contactAdapter;
    public ContactAdapter phoneAdapter;
    public ContactAdapter emailAdapter;

    public EntContactDialog(@NonNull Context context) {
        super(context, R.style.Theme_Light_AllowFullscreen);
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
    }

    /**
     * When CALL_PHONE is already granted, the number is dialled at once. Otherwise a permission
     * request is made: only onFirstUse dials, onDenied shows a toast, and onPermanentlyDenied
     * shows a message built from two entries of PermissionUtil.permissionTitles.
     */
    private void call(String number) {
        if (!PermissionManager.isGranted(activity, Manifest.permission.CALL_PHONE)) {
            requestCallPermission(new PermissionCallback() {
                @Override
                public void onGranted(ArrayList<String> arrayList) {
                }//不用管

                @Override
                public void onDenied(ArrayList<String> arrayList) {
                    ToastUtils.postShortToast("请授予打电话权限");
                }

                @Override
                public void onPermanentlyDenied(ArrayList<String> arrayList) {
                    activity.createTwoButtonMessageDialog(activity.getString(R.string.permission), PermissionUtil.permissionTitles.get(7) + "\n" + PermissionUtil.permissionTitles.get(0), activity.getString(R.string.cancel), activity.getString(R.string.open_permission), (dialog, which) -> {
                        dialog.cancel();
                    }, false);
                }

                /**
                 * 处理第一次使用的事件，直接调用就可以了
                 */
                @Override
                public void onFirstUse() {
                    dialNumber(number);
                }
            });
        } else {
            dialNumber(number);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Because the layout is inflated and bound here, the RecyclerView fields exist only after
        // the dialog has been shown for the first time.
        setContentView(R.layout.dialog_ent_contact);
        ButterKnife.bind(this);
    }

    /**
     * Copies the tapped item's text to the clipboard; email rows share the same behaviour.
     */
    private void onContactItemCopy(int pos, String item) {
        copyToClipboard(item);
    }

    private void onEmailItemCopy(int pos, String item) {
        copyToClipboard(item);
    }

    /**
     * Phone rows do not dial directly. The confirmation dialog sends both of its buttons to
     * onCallConfirmed together with the number.
     */
    private void onPhoneItemClick(int pos, String phoneNumber) {
        //拨打电话的时候 判断电话权限
        activity.createTwoButtonMessageDialog("提示", String.format(Locale.getDefault(), "是否拨打电话 %s ？", phoneNumber),
                "否", "是", (dialog, which) -> onCallConfirmed(phoneNumber, dialog, which), true);
    }

    private void onCallConfirmed(String number, DialogInterface dialog, int which) {
        // Only the positive button leads to a call, and the dialog is dismissed whichever button
        // was pressed.
        if (which == Dialog.BUTTON_POSITIVE) {
            call(number);
        }
        dialog.dismiss();
    }

    public final void copyToClipboard(String item) {
        // getSystemService may return null; in that case nothing is copied and no toast appears.
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText(null, item);
            clipboard.setPrimaryClip(clip);
            // contact_copy_tip is a format string that takes the copied text, so copying an email
            // address puts that address into the toast.
            ToastUtils.postShortToast(String.format(getContext().getString(R.string.contact_copy_tip), item));
        }
    }

    public final void dialNumber(String number) {
        // ACTION_CALL starts the call without the dialer's confirmation step and needs the
        // CALL_PHONE permission, which call checks first. The number is appended to tel: exactly
        // as given.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        getContext().startActivity(intent);
    }

    /**
     * Requests only CALL_PHONE, and the results arrive through the given callback.
     */
    public final void requestCallPermission(PermissionCallback callback) {
        List<String> t = new ArrayList<>();
        t.add(Manifest.permission.CALL_PHONE);
        PermissionManager.getInstance().requestPermissions(activity, t, callback);
    }

    public final void initRecyclerViews() {
        // Checking only contactAdapter for null is enough, because all three adapters are built in
        // the same block.
        if (contactAdapter == null) {
            contactAdapter = new ContactAdapter();
            contactAdapter.setListener(this::onContactItemCopy);

            emailAdapter = new ContactAdapter();
            emailAdapter.setListener(this::onEmailItemCopy);

            phoneAdapter = new ContactAdapter();
            phoneAdapter.setListener(this::onPhoneItemClick);
        }

        // Layout managers and adapters are set on every call, so a repeated showContacts
        // reattaches the same adapter instances.
        rvContact.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvContact.setAdapter(contactAdapter);
        rvPhone.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvPhone.setAdapter(phoneAdapter);
        rvEmail.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvEmail.setAdapter(emailAdapter);
    }

    public void showContacts(List<String> contact, List<String> phone, List<String> email) {
        // show() must come first because it runs onCreate, which inflates and binds the
        // RecyclerViews that initRecyclerViews then uses. Later calls skip onCreate and reuse
        // those views.
        show();
        setCanceledOnTouchOutside(true);

        initRecyclerViews();
        // Each list replaces that adapter's items, followed by a full redraw.
        contactAdapter.setItems(contact);
        contactAdapter.notifyDataSetChanged();

        phoneAdapter.setItems(phone);
        phoneAdapter.notifyDataSetChanged();

        emailAdapter.setItems(email);
        emailAdapter.notifyDataSetChanged();
    }
}
