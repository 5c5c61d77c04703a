/*
 * Shows the device's contacts in a sectioned list with a letter side bar, lets the user narrow the
 * list with a search term, and opens a dialog of a contact's numbers to call or edit. Contacts
 * arrive through ContactsLoader's callback, which stores the list and the letter-to-position map
 * that refreshList then hands to the adapter on the UI thread. A search rebuilds contacts and
 * letterIndexMap in place from a saved copy. An empty search, or a pull-to-refresh while filtered,
 * restores that copy instead of reloading. Tapping a row queries the contacts provider for that
 * contact's numbers and shows them in an AlertDialog whose title button opens the system contact
 * editor.
 */
package com.renralio.voicebook.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.renralio.voicebook.R;
import com.renralio.voicebook.activity.caption.CallActivity;
import com.renralio.voicebook.adapter.ContactAdapter;
import com.renralio.voicebook.adapter.PhoneDialogAdapter;
import com.renralio.voicebook.cache.ContactCache;
import com.renralio.voicebook.base.BaseFragment;
import com.renralio.voicebook.manager.ContactsLoader;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.PhoneUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 电话簿.
 */
public class CallListFragment extends BaseFragment implements View.OnClickListener {

    //Views.
    private EditText searchInput;
    private RecyclerView recyclerView;
    private QuickSideBarView quickSideBar;
    private QuickSideBarTipsView quickSideTips;
    private LinearLayoutManager layoutManager;
    private PtrClassicFrameLayout refreshLayout;
    private ContactAdapter adapter;

    // Contact Data.
    private List<ContactAdapter.ContactItem> contacts = null;
    /**
     * Maps each side-bar letter to the adapter position the side bar scrolls to; filtering
     * rebuilds it so every nav letter, even one with no matches, gets a position.
     */
    private HashMap<String, Integer> letterIndexMap;
    /**
     * Side-bar letters from the call_list_nav array; their order is also the section order used
     * when a filtered list is rebuilt, and filterContacts writes to index 26 of a bucket array
     * sized from it.
     */
    private String[] navLetters;
    /**
     * Full list saved when a search starts; it is non-null exactly while a filter is active, which
     * is how refresh and filterContacts tell the two states apart.
     */
    private List<ContactAdapter.ContactItem> originalContacts = null;
    /**
     * Index map saved alongside originalContacts and restored together with it.
     */
    private HashMap<String, Integer> originalIndexMap = null;

    // For Phone Dialog.
    private AlertDialog.Builder dialogBuilder = null;
    /**
     * The phone dialog most recently shown, kept so a new dialog or the edit action can dismiss
     * it.
     */
    private AlertDialog phoneDialog = null;
    /**
     * Custom title view reused across dialogs; it holds the edit button whose tag is the contact
     * id.
     */
    private LinearLayout dialogTitleView = null;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_call_list, container, false);
        searchInput = (EditText) view.findViewById(R.id.et_call_list_search_input);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_callList);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        quickSideBar = (QuickSideBarView) view.findViewById(R.id.quickSideBarView);
        quickSideTips = (QuickSideBarTipsView) view.findViewById(R.id.quickSideBarTipsView);
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view);
        // Associates the refresh header's last-updated time with this fragment instance.
        refreshLayout.setLastUpdateTimeRelateObject(this);
        return view;
    }


    @Override
    protected void initViews() {
        //Set a search listener to the search bar.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a filter; other actions return false so
                // default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String text = textView.getText().toString();
                    filterContacts(text);
                    // Focus is dropped and the keyboard hidden before the box is emptied, so the
                    // filter stays applied to the list while the field is cleared.
                    textView.clearFocus();
                    activity.hideInputKeybord(textView);
                    textView.setText("");
                    return true;
                } else {
                    return false;
                }
            }
        });


        //Set a refresh listener to contacts list view.
        refreshLayout.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // While filtered, a pull restores the saved full list without reloading; otherwise
                // it asks the loader for fresh data with refresh set to true.
                if (originalContacts != null) {
                    filterContacts(null);
                } else {
                    loadContacts(true);
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });


        //Set a touch listener to the side nav.
        quickSideBar.setOnQuickSideBarTouchListener(new OnQuickSideBarTouchListener() {
            @Override
            public void onLetterChanged(String letter, int position, float y) {
                //推荐用自定义的TextView
                quickSideTips.setText(letter, position, y);
                // A letter missing from the map, or a touch before any data has loaded, leaves the
                // list where it is.
                if (letterIndexMap != null && letterIndexMap.containsKey(letter)) {
                    int index = letterIndexMap.get(letter);
                    // Offset 0 puts the section's first row at the top of the list.
                    layoutManager.scrollToPositionWithOffset(index, 0);
                    layoutManager.setStackFromEnd(true);
                }
            }

            @Override
            public void onLetterTouching(boolean touching) {
                //可以自己加动画
                quickSideTips.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }


    @Override
    protected void initData() {
        // The letters must be loaded before any filter runs, because filterContacts sizes its
        // buckets and walks sections from this array.
        navLetters = getResources().getStringArray(R.array.call_list_nav);
        quickSideBar.setLetters(Arrays.asList(navLetters));
        // Fields outlive the view, so when the view is rebuilt and contacts already hold data, the
        // adapter gets that list and no reload or loading indicator starts.
        adapter = new ContactAdapter(activity, contacts, this);
        recyclerView.setAdapter(adapter);
        if (contacts == null) {
            activity.showLoading(0);
            loadContacts(false);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_call_list_item: //点击联系人列表某个联系人.
                // Row tags carry the ContactItem, and the title button's tag carries the contact
                // id that showDialog sets.
                showPhoneDialog((ContactAdapter.ContactItem) view.getTag());
                break;
            case R.id.custom_title_view_button: //点击电话簿弹窗中的编辑按钮.
                editContact((Long) view.getTag());
                break;
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Dropping the dialog objects makes the next showDialog create a new builder and inflate a
        // new title view rather than reuse the old ones.
        dialogBuilder = null;
        phoneDialog = null;
        dialogTitleView = null;
    }


    //...............................Inner Methods..................................//

    private void loadContacts(Boolean refresh) {
        // The refresh flag is passed through to the loader; the callback does no view work itself,
        // since refreshList posts that to the UI thread.
        ContactsLoader.getInstance().loadContacts(activity, new ThreadUtils.ResultCallback<List<ContactAdapter.ContactItem>>() {
            @Override
            public void onResult(List<ContactAdapter.ContactItem> t) {
                contacts = t;
                letterIndexMap = ContactCache.letterIndexMap;
                refreshList();
            }
        }, refresh);
    }


    private void filterContacts(String keyword) {
        // Nothing can be filtered or restored before the first load has delivered contacts.
        if (contacts == null) return;

        if (keyword == null || keyword.isEmpty()) {

            // Nothing to restore unless a filter is active.
            if (originalContacts == null) return;
            contacts = originalContacts;
            letterIndexMap = originalIndexMap;
            originalContacts = null;
            originalIndexMap = null;
            refreshList();

        } else {

            // The snapshot is taken only on the first search, so later searches always match
            // against the full list rather than the previous result.
            if (originalContacts == null) {
                originalContacts = new ArrayList<>(contacts);
                originalIndexMap = new HashMap<>(letterIndexMap);
            }

            // The working list and map are emptied in place and refilled below; the saved copies
            // keep the full data.
            contacts.clear();
            letterIndexMap.clear();

            // One bucket per nav letter, indexed like navLetters; a bucket stays null until its
            // first match, and a null bucket produces no section.
            List<ContactAdapter.ContactItem> filterContacts[] = new ArrayList[navLetters.length];
            for (int i = 0; i < originalContacts.size(); i++) {
                ContactAdapter.ContactItem item = originalContacts.get(i);
                // Items of type 1002 are skipped; the rebuild below creates its own letter items
                // with the ContactItem(String) constructor.
                if (item.getItemType() == 1002) continue;
                // Matching is a case-sensitive substring test on the name or the raw number, so a
                // keyword of digits can match either field.
                if ((item.name != null && item.name.contains(keyword))
                        || (item.number != null && item.number.contains(keyword))) {
                    String letter = PhoneUtils.getIndexLetter(item.name);
                    boolean added = false;
                    // The scan starts at index 1, so the first nav letter never receives a match
                    // directly.
                    for (int j = 1; j < navLetters.length; j++) {
                        if (letter.equals(navLetters[j])) {
                            if (filterContacts[j] == null) {
                                filterContacts[j] = new ArrayList<>();
                            }
                            filterContacts[j].add(item);
                            added = true;
                            break;
                        }
                    }

                    // Items without a matching letter go to bucket 26.
                    if (!added) {
                        // Such items are listed under the section of navLetters[26] in the rebuilt
                        // list.
                        if (filterContacts[26] == null) {
                            filterContacts[26] = new ArrayList<>();
                        }
                        filterContacts[26].add(item);
                    }
                }
            }

            // Each letter maps to the list size before its section is added, so a letter with no
            // matches points at the next section's start. Example: two matches in bucket 1 and one
            // in bucket 3 give letter 0 → 0, letter 1 → 0 (header at 0, items at 1 and 2), letter
            // 2 → 3, letter 3 → 3 (header at 3, item at 4), and letter 4 onward → 5.
            for (int i = 0; i < navLetters.length; i++) {
                letterIndexMap.put(navLetters[i], contacts.size());
                if (filterContacts[i] == null) continue;
                // A letter item is inserted ahead of each non-empty bucket's contacts.
                contacts.add(new ContactAdapter.ContactItem(navLetters[i]));
                for (int j = 0; j < filterContacts[i].size(); j++)
                    contacts.add(filterContacts[i].get(j));
            }

            refreshList();
        }
    }


    private void refreshList() {
        // Posted to the UI thread so it can be called from the loader callback as well as from UI
        // events.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setItems(contacts);
                // Sends 100 to the activity's loading indicator, matching the 0 sent in initData
                // before the first load.
                activity.showLoading(100);
                // The pull-to-refresh animation is ended only if one is running.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                }
            }
        });
    }


    private void showPhoneDialog(ContactAdapter.ContactItem contact) {
        final ContactAdapter.ContactItem contactItem = contact;
        // Queries only the NUMBER column of phone rows whose CONTACT_ID equals the tapped
        // contact's id, written into the selection string in quotes.
        Cursor phones = activity.getContentResolver()
                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "='"
                                + contact.id + "'",
                        null,
                        null);
        String[] numbers;
        try {
            // One slot per cursor row, in cursor order; a contact with no phone rows yields an
            // empty array and an empty dialog list.
            numbers = new String[phones.getCount()];
            int phoneIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            for (int i = 0; i < phones.getCount(); i++) {
                phones.moveToPosition(i);
                numbers[i] = PhoneUtils.formatPhoneNumber(phones.getString(phoneIndex));
            }
        } finally {
            // Closed in finally so the cursor is released even if reading or formatting a number
            // throws.
            phones.close();
        }
        final List<PhoneDialogAdapter.PhoneItem> phoneItems = toPhoneItems(numbers);
        // which is the tapped row's position, and phoneItems keeps the numbers' order, so it picks
        // the matching number; the contact id goes to the title's edit button.
        showDialog(contact.name, new PhoneDialogAdapter(activity, phoneItems), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callNumber(contactItem.name, phoneItems.get(which).number);
            }
        }, contactItem.id);
    }


    private void editContact(Long contactId) {
        // Opens the system contact editor for that id through the contacts provider URI.
        Intent intent = new Intent(Intent.ACTION_EDIT,
                Uri.parse("content://com.android.contacts/contacts/" + contactId));
        activity.startActivity(intent);
        // The phone dialog is closed once the editor has been launched.
        if (phoneDialog != null && phoneDialog.isShowing()) {
            phoneDialog.dismiss();
        }
    }


    private void showDialog(String name, ListAdapter adapter, DialogInterface.OnClickListener listener, Long id) {
        // The builder is created once and reused until onStop clears it; each call still creates a
        // new dialog from it.
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialog.Builder(activity);
        }
        // Any dialog still on screen is dismissed first, so only one phone dialog shows at a time.
        if (phoneDialog != null && phoneDialog.isShowing()) {
            phoneDialog.dismiss();
        }
        phoneDialog = dialogBuilder.setAdapter(adapter, listener).create();
        // The title view is inflated once and its button wired to this fragment's onClick; on
        // reuse it is detached from the previous dialog first, because Android refuses to add a
        // view that still has a parent.
        if (dialogTitleView == null) {
            dialogTitleView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_custom_title_view, null, false);
            dialogTitleView.findViewById(R.id.custom_title_view_button).setOnClickListener(this);
        } else {
            ((ViewGroup) dialogTitleView.getParent()).removeView(dialogTitleView);
        }
        // The tag is reset on each call so the edit button opens the contact now shown.
        dialogTitleView.findViewById(R.id.custom_title_view_button).setTag(id);
        TextView contactName = (TextView) dialogTitleView.findViewById(R.id.tv_custom_title);
        contactName.setText(name);
        phoneDialog.setCustomTitle(dialogTitleView);
        phoneDialog.show();

        // The dialog's window attributes are read after show() has run.
        Window window = phoneDialog.getWindow();
        assert window != null;
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Lists of more than five numbers get a fixed height of 60% of the screen; example: on a
        // 1920-pixel-tall display, (int)(1920 × 0.6) = 1152 pixels. Shorter lists keep the
        // dialog's default size.
        if (adapter.getCount() > 5) {
            layoutParams.height = (int) (dm.heightPixels * 0.6);
            window.setAttributes(layoutParams);
        }
    }


    /**
     * The host activity must be a CallActivity, or the cast fails.
     */
    private void callNumber(String name, String number) {
        ((CallActivity) activity).tryStartCall(name, number);
    }


    /**
     * Wraps each number in order, so dialog positions match the numbers array indexes.
     */
    private List<PhoneDialogAdapter.PhoneItem> toPhoneItems(String[] numbers) {
        List<PhoneDialogAdapter.PhoneItem> phoneItems = new ArrayList<>();
        for (int i = 0; i < numbers.length; i++) {
            phoneItems.add(new PhoneDialogAdapter.PhoneItem(numbers[i]));
        }
        return phoneItems;
    }
}
