/*
 * Shows one local contact's name and number and offers two actions: placing a call or opening the
 * system contact editor. newInstance stores the contact as a Serializable argument. loadData reads
 * it back, closes the dialog if it is missing and fills the two text views, so the contact field
 * stays null until loadData has run. The call action hands the number to TelephoneAssistant, and
 * when the call reports a result, error handling is posted through the base class's handler. The
 * window is 90% of the screen width, wraps its height, dims the background to 0.6 and closes on an
 * outside tap.
 */
package com.renralio.voicebook.app.feature.aicall.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseDialogFragment;
import com.renralio.voicebook.app.feature.aicall.entity.LocalContactEntity;

import app.contacts.TelephoneAssistant;

import ui.WindowStyler;

public class AiCallListDetailDialog extends BaseDialogFragment {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_number)
    public TextView tvNumber;

    /**
     * Filled from the arguments in loadData. Both click actions check it for null, so taps before
     * loadData has run, or after a failed lookup, do nothing.
     */
    public LocalContactEntity contact;

    public static AiCallListDetailDialog newInstance(LocalContactEntity contact) {

        Bundle args = new Bundle();
        // The same key is used to read the contact back in loadData.
        args.putSerializable("entity_key",contact);

        AiCallListDetailDialog fragment = new AiCallListDetailDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object getContentView() {
        return R.layout.dialog_aicall_list_detail;
    }

    @Override
    public void setupViews() {

    }

    @Override
    public void loadData() {
        // Without arguments, the text views keep their layout values and the dialog stays open.
        if(getArguments()!=null){
            contact = (LocalContactEntity) getArguments().getSerializable("entity_key");
            if(contact == null){
                dismissAllowingStateLoss();
                return;
            }
            tvNumber.setText(contact.getNumber());
            tvTitle.setText(contact.getName());
        }
    }

    @Override
    public void setupListeners() {

    }

    @Override
    public int getWidth() {
        // For a screen 1080 pixels wide this gives 0.9 × 1080 = 972 pixels, truncated to an int.
        return (int) (0.9 * getResources().getDisplayMetrics().widthPixels);
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public float getDimAmount() {
        return 0.6f;
    }

    @OnClick({R.id.rl_call, R.id.rl_edit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_call:
                 if(contact!=null && getActivity() != null){
                     // The result callback may arrive after the dialog has gone. It checks the
                     // handler before posting and checks the activity again inside the posted work
                     // before showing any error.
                     TelephoneAssistant.makeCall(getActivity(), contact.getNumber(), (resultCode, message, data) -> {
                         if(handler != null){
                             handler.post(()->{
                                 if(getActivity()!=null){
                                     TelephoneAssistant.handleCallError(getActivity(),getActivity().getSupportFragmentManager(),resultCode,message,data);
                                 }
                             });
                         }
                     });
                 }
                break;
            case R.id.rl_edit:
                if(contact!=null){
                    // The editor is opened by contact id, not by phone number.
                    openContactEditor(contact.getContactId());
                }
                break;
        }
    }

    /**
     * Builds an ACTION_EDIT intent on the contacts content URI with the id appended; for example,
     * an id of 42 gives a path ending in contacts/42. The intent is started only while an activity
     * is attached.
     */
    public final void openContactEditor(Long contactId) {
        // Convert contactId to URI
        final Intent intent = new Intent(Intent.ACTION_EDIT,
                Uri.parse("content://com.android.contacts/contacts/" + contactId));

        if(getActivity()!=null){
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onWindowReady(Window window) {
        super.onWindowReady(window);
        WindowStyler.apply(window);
    }

}
