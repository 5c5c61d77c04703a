/*
 * Shows the device's contacts in a RecyclerView grouped under letter headers. A quick side bar
 * jumps to a letter, a search box filters the list, pull-to-refresh reloads it, and a dialog lists
 * one contact's phone numbers for dialing. Contacts arrive from the CallListLoader singleton into
 * entities and letterPositions, and every change to those two fields ends in refreshList, which
 * hands entities to the adapter on the UI thread. While a search is active, the unfiltered list
 * and positions are kept in allEntities and allLetterPositions so an empty keyword can restore
 * them. Dialing is handed to the hosting CallActivity.
 */
package com.renralio.voicebook.app.feature.capcall.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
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

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import calllog.CallListLoader;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseFragment;
import com.renralio.voicebook.app.feature.capcall.adapter.CallListAdapter;
import com.renralio.voicebook.app.feature.capcall.adapter.ContactNumberAdapter;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.ThreadUtils;

import data.ConfigOptions;

import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CallListFragment extends BaseFragment implements View.OnClickListener {

    public RecyclerView recyclerView;
    public CallListAdapter adapter;
    public LinearLayoutManager layoutManager;
    public PtrClassicFrameLayout refreshLayout;
    public QuickSideBarTipsView sideBarTips;
    public QuickSideBarView sideBar;
    public EditText searchEditText;

    /**
     * Rows handed to the adapter; null until the first load completes, which initData uses to
     * decide whether a load is needed.
     */
    public List<CallListAdapter.LocalEntity> entities;
    /**
     * Snapshot of the full list taken when a filter first applies; filterContacts keeps it
     * non-null exactly while a filter is active.
     */
    public List<CallListAdapter.LocalEntity> allEntities = null;
    public String[] letters;
    /**
     * Maps each side-bar letter to the adapter position scrolled to when that letter is touched.
     */
    public HashMap<String, Integer> letterPositions;
    public HashMap<String, Integer> allLetterPositions = null;


    /**
     * Reused across number dialogs; onStop drops the builder and title view so both are rebuilt on
     * the next show.
     */
    public AlertDialog.Builder dialogBuilder = null;
    public AlertDialog dialog = null;
    public LinearLayout dialogTitleView = null;

    /**
     * Asks the shared loader for contacts, passing forceReload through: false on first display,
     * true from pull-to-refresh. The callback installs the list and the loader's letter-position
     * map, then redraws; refreshList posts to the UI thread, so the thread the callback runs on
     * does not matter.
     */
    public void loadContacts(Boolean forceReload) {
        CallListLoader loader = CallListLoader.getInstance();
        loader.loadContacts(activity, new ThreadUtils.ResultCallback<List<CallListAdapter.LocalEntity>>() {
            @Override
            public void onResult(List<CallListAdapter.LocalEntity> list) {
                entities = list;
                // The map from ConfigOptions is referenced, not copied.
                letterPositions = ConfigOptions.indexPositionMap;
                refreshList();
            }
        }, forceReload);
    }

    /**
     * Keeps array order, so the dialog's click index matches the index into the numbers array.
     */
    public final List<ContactNumberAdapter.NumberItemEntity> fillNumItemList(String[] numbers) {
        List<ContactNumberAdapter.NumberItemEntity> list = new ArrayList<>();
        for (int i = 0; i < numbers.length; i++) {
            ContactNumberAdapter.NumberItemEntity entity = new ContactNumberAdapter.NumberItemEntity(numbers[i]);
            list.add(entity);
        }
        return list;
    }

    public final void filterContacts(String keyword) {
        if (entities == null) {
            return;
        }

        // Null comes from pull-to-refresh and an empty string from clearing the search box; both
        // end the filter.
        if (keyword == null || keyword.isEmpty()) {
            // only restore when a filter is active, otherwise the list stays as it is
            if (allEntities != null) {
                entities = allEntities;
                letterPositions = allLetterPositions;
                allEntities = null;
                allLetterPositions = null;
            }
            refreshList();
            return;
        }

        // The snapshot is taken only for the first non-empty keyword, so each later keyword
        // filters the full list rather than the previous result.
        if (allEntities == null) {
            allEntities = new ArrayList(entities);
            allLetterPositions = new HashMap(letterPositions);
        }

        // The result is rebuilt into the same list and map objects; the full data survives in the
        // snapshot copies.
        entities.clear();
        letterPositions.clear();

        // One bucket per side-bar letter index, created lazily, so null means no match for that
        // letter.
        ArrayList[] tempResult = new ArrayList[letters.length];
        for (int i = 0; i < allEntities.size(); i++) {
            CallListAdapter.LocalEntity n = allEntities.get(i);
            // Entries of type 1002 are dropped; the loop further down adds its own header rows.
            if (n.getType() == 1002) {
                continue;
            }
            // Case-sensitive substring match; an entry is skipped when neither its name nor its
            // number contains the keyword.
            if ((n.name == null || !n.name.contains(keyword)) && (n.number == null || !n.number.contains(keyword))) {
                continue;
            }

            // Buckets by the name's first pinyin letter. The search starts at index 1, so
            // letters[0] never receives entries, and names matching no letter go to bucket 26,
            // which needs letters to have at least 27 entries.
            String firstLetter = InputValidator.getFirstPinyinLetter(n.name);
            boolean matched = false;
            for (int l = 1; l < letters.length; l++) {
                if (firstLetter.equals(letters[l])) {
                    if (tempResult[l] == null) {
                        tempResult[l] = new ArrayList();
                    }
                    tempResult[l].add(n);
                    matched = true;
                    break;
                }
            }
            if (!matched) {
                if (tempResult[26] == null) {
                    tempResult[26] = new ArrayList();
                }
                tempResult[26].add(n);
            }
        }
        // Every letter gets a position, even with no matches: the index where its header would
        // sit. With two matches in bucket 1 and one in bucket 3, letters[0] and letters[1] map to
        // 0 (header at 0, entries at 1–2), letters[2] and letters[3] map to 3 (header at 3, entry
        // at 4), and every later letter maps to 5.
        for (int i = 0; i < letters.length; i++) {
            letterPositions.put(letters[i], entities.size());
            if (tempResult[i] != null) {
                CallListAdapter.LocalEntity entity = new CallListAdapter.LocalEntity(letters[i]);
                entities.add(entity);

                for (int j = 0; j < tempResult[i].size(); j++) {
                    entities.add((CallListAdapter.LocalEntity) tempResult[i].get(j));
                }
            }
        }
        refreshList();
    }

    /**
     * Reads all phone numbers of the contact from the contacts provider, normalizes each with
     * InputValidator and shows them in the number dialog. Picking row which dials the item at that
     * same index.
     */
    public final void showContactNumbers(CallListAdapter.LocalEntity n) {
        Long target = n.contactId;

        Cursor c = activity.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "='"
                        + target + "'", null, null);
        String[] num = null;
        try {
            // The array is sized to the row count; zero rows gives an empty dialog list.
            num = new String[c.getCount()];
            int numberColumn = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            for (int j = 0; j < c.getCount(); j++) {
                c.moveToPosition(j);
                num[j] = c.getString(numberColumn);
                num[j] = InputValidator.normalizePhone(num[j]);
            }

        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            c.close();
        }
        final List numbers = fillNumItemList(num);
        final ContactNumberAdapter numActlvityAdapter = new ContactNumberAdapter
                (activity, numbers);

        showNumberDialog(n.name, numActlvityAdapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ContactNumberAdapter.NumberItemEntity entity = (ContactNumberAdapter.NumberItemEntity)
                        numbers.get(which);

                dialNumber(n.name, entity.text);
            }
        }, n.contactId);

    }

    /**
     * Shows the number list as a dialog whose custom title holds the contact name and an edit
     * icon.
     */
    public final void showNumberDialog(String title, ListAdapter adaptor, DialogInterface.OnClickListener onClickListener, Long contactId) {
        // The builder lives until onStop, so successive dialogs reuse it; setAdapter replaces the
        // previous list and listener.
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialog.Builder(activity, R.style.DialogFullScreen);
        }
        // Only one number dialog is shown at a time; an open one is dismissed before the new one
        // is built.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = dialogBuilder.setAdapter(adaptor, onClickListener).create();

        // The title view is inflated, and its edit-icon listener set, once per builder lifetime.
        // On reuse it still belongs to the previous dialog, and Android refuses to attach a view
        // that already has a parent, so it is detached first.
        if (dialogTitleView == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            dialogTitleView = (LinearLayout) inflater.inflate(R.layout.listview_item_choose_my_contacts_dialog, null, false);
            View editImv = dialogTitleView.findViewById(R.id.listview_item_choose_my_contacts_dialog_edit_iv);
            editImv.setOnClickListener(this);
        } else {
            ViewGroup parent = (ViewGroup) dialogTitleView.getParent();
            parent.removeView(dialogTitleView);
        }
        View editImv = dialogTitleView.findViewById(R.id.listview_item_choose_my_contacts_dialog_edit_iv);
        // The tag carries contactId to onClick, which opens the editor for it.
        editImv.setTag(contactId);

        TextView v = (TextView) dialogTitleView.findViewById(R.id.listview_item_choose_my_contacts_dialog_number_title_tv);
        v.setText(title);
        dialog.setCustomTitle(dialogTitleView);
        dialog.show();

        // Applied after show(). With more than 6 numbers the height is capped at 60% of screen
        // height, so a 1920 px screen gives 1152 px; otherwise the dialog keeps its default
        // height.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(d);
        if (adaptor.getCount() > 6) {
            lp.height = (int) (d.heightPixels * 0.6);
            window.setAttributes(lp);
        }
    }

    /**
     * Opens the system contact editor at the contacts URI for contactId, then closes the number
     * dialog that launched it.
     */
    public final void openContactEditor(Long contactId) {
        Intent editIntent = new Intent(Intent.ACTION_EDIT, Uri.parse("content://com.android.contacts/contacts/" + contactId));
        activity.startActivity(editIntent);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Safe to call from any thread because the work is posted to the UI thread. It sets progress
     * to 100 and ends a running pull-to-refresh. It relies on adapter, which initData creates
     * before any load starts.
     */
    public final void refreshList() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setEntities(entities);
                activity.showProgress(100);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                }
            }
        });
    }

    /**
     * The host activity must be a CallActivity; the cast fails otherwise.
     */
    public final void dialNumber(String name, String number) {
        ((CallActivity)activity).dialNumber(name,number);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dropping these makes the next dialog build a fresh builder and title view. A dialog
        // still showing stays referenced so showNumberDialog or onDestroy can dismiss it.
        dialogBuilder = null;
        if (dialog != null && !dialog.isShowing()) {
            dialog = null;
        }
        dialogTitleView = null;

        if (searchEditText != null) {
            searchEditText.clearFocus();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps the dialog window from outliving the fragment.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        super.onDestroy();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Only binds views; no data is loaded here.
        View view = inflater.inflate(R.layout.fragment_callapp_call_view, container, false);
        searchEditText = (EditText) view.findViewById(R.id.fragment_call_capcall_et);
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_call_capcall_rv);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        sideBar = (QuickSideBarView) view.findViewById(R.id.fragment_call_capcall_quick_side_bar_view);
        sideBarTips = (QuickSideBarTipsView) view.findViewById(R.id.fragment_call_capcall_quick_side_bar_tip);
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.fragment_call_capcall_ptr_frame_layout);
        refreshLayout.setLastUpdateTimeRelateObject(this);

        return view;
    }

    @Override
    public void initData() {
        // The order of this resource array defines the bucket indexes used in filterContacts.
        String[] letters = getResources().getStringArray(R.array.quicksidebar_call_capcall_letters);
        this.letters = letters;
        sideBar.setLetters(Arrays.asList(letters));

        this.adapter = new CallListAdapter(activity, this.entities, this);
        this.recyclerView.setAdapter(adapter);
        // A load starts only when nothing is loaded yet, so recreating the view after a load
        // reuses the list without querying again.
        if (entities == null) {
            activity.showProgress(0);
            loadContacts(false);
        }
    }

    @Override
    public void setupListeners() {
        // The IME search action filters and also drops focus and hides the keyboard;
        // afterTextChanged below already refilters on every edit.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = textView.getText().toString();
                    filterContacts(keyword);
                    textView.clearFocus();
                    activity.hideInputKeybord(textView);
                    return true;
                }
                return false;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                filterContacts(keyword);
            }
        });
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // While filtered, a pull only restores the full list and leaves the search text as
                // it is; otherwise it reloads with forceReload true.
                if (allEntities != null) {
                    filterContacts(null);
                } else {
                    loadContacts(true);
                }
            }
        });

        sideBar.setOnQuickSideBarTouchListener(new OnQuickSideBarTouchListener() {
            @Override
            public void onLetterTouching(boolean visible) {
                // The tip bubble is visible only while the bar is being touched.
                sideBarTips.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onLetterChanged(String letter, int position, float y) {
                sideBarTips.setText(letter, position, y);
                if (letterPositions == null) {
                    return;
                }
                //有此key则获取位置并滚动到该位置
                if (letterPositions.containsKey(letter)) {
                    // Puts the letter's header position at the top with offset 0; letters absent
                    // from the map cause no scroll.
                    layoutManager.scrollToPositionWithOffset(letterPositions.get(letter), 0);
                    layoutManager.setStackFromEnd(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The edit icon's tag holds a contactId, and a contact row's tag holds its LocalEntity.
        switch (v.getId()) {
            case R.id.listview_item_choose_my_contacts_dialog_edit_iv:
                openContactEditor((Long) v.getTag());
                break;
            case R.id.fragment_call_capcall:
                CallListAdapter.LocalEntity n = (CallListAdapter.LocalEntity) v.getTag();
                showContactNumbers(n);
                break;
        }
    }

}
