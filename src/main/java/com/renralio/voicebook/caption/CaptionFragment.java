/*
 * Shows a caption screen with three parts: a list of saved caption messages read from a per-user
 * SQLite database, a tabbed ViewPager, and a floating action menu whose buttons open dialogs for
 * caption text size, text color and speech provider. onCreateView loads the newest five rows into
 * the static messages list behind messageAdapter. Each pull-to-refresh then prepends up to ten
 * older rows, and onStart appends a list-only tips entry once per view. Android calls
 * onViewCreated before onActivityCreated and onStart, so the views it finds are ready when those
 * two wire listeners. Size and color choices are saved through PrefsHelper and applied at once to
 * Page1Fragment.resultText and Page2Fragment.titleEditText. A provider choice replaces this
 * fragment in flContent with a provider-specific CaptionFragment.
 */
package com.renralio.voicebook.caption;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.renralio.voicebook.BaseFragment;
import com.renralio.voicebook.R;
import com.renralio.voicebook.util.AppInfo;
import com.renralio.voicebook.util.CaptionOptions;
import com.renralio.voicebook.util.PrefsHelper;
import com.renralio.voicebook.caption.onine.quavador.QuavadorFragment;
import com.renralio.voicebook.caption.onine.iflytek.IflytekFragment;
import com.renralio.voicebook.caption.onine.nuance.NuanceFragment;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class CaptionFragment extends BaseFragment {
    /**
     * Set in onCreateView. The refresh handler uses its item count to work out how many database
     * rows are already shown.
     */
    public static ListView messageList;
    public static MessageAdapter messageAdapter;
    MessageDbHelper dbHelper;
    /**
     * Backs messageAdapter and holds rows oldest first, with the tips entry last once onStart has
     * run. onCreateView swaps in a new list each time the view is built, and the adapter is
     * rebuilt with it.
     */
    public static List<CaptionEntry> messages = new ArrayList<>();
    public static FloatingActionMenu menuAdd;
    public static FloatingActionButton firstFab;
    public static FloatingActionButton secondFab;
    public static ViewPager pager;
    /**
     * Cursor over the whole message table, opened in onCreateView and closed in onStop.
     */
    Cursor messageCursor;
    private TabLayout tabLayout;
    private FloatingActionButton textSizeFab;
    private FloatingActionButton textColorFab;
    private FloatingActionButton fab5;
    private FloatingActionButton voiceProviderFab;
    private Dialog textSizeDialog;
    private Dialog textColorDialog;
    private Dialog voiceProviderDialog;
    /**
     * Filled in onActivityCreated in the same index order that switchVoiceProvider uses, so index
     * 1 always names quavador.
     */
    private String[] voiceProviderNames;
    private PtrClassicFrameLayout pullRefreshLayout;
    /**
     * Null means onStart has not yet added the tips entry for the current view. onCreateView
     * resets it with each new list, and the refresh handler uses it to leave that entry out of its
     * row count.
     */
    private CaptionEntry tipsEntry;
    /**
     * Kept so onStart can remove the listener it added last time before adding a new one, leaving
     * at most one from this fragment on pager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    // 处理浮动按钮及各选择对话框中条目的点击
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each textsize row id maps to an index 0 to 4 into CaptionOptions.textSizes, and each
            // textcolor row id maps to 0 to 10 into textColorCodes. These are the same ids that
            // onActivityCreated wires to this listener.
            switch (v.getId()) {
                case R.id.list_item_textsize_no_0:
                    applyTextSize(0);
                    break;
                case R.id.list_item_textsize_no_1:
                    applyTextSize(1);
                    break;
                case R.id.list_item_textsize_no_2:
                    applyTextSize(2);
                    break;
                case R.id.list_item_textsize_no_3:
                    applyTextSize(3);
                    break;
                case R.id.list_item_textsize_no_4:
                    applyTextSize(4);
                    break;
                case R.id.list_item_textcolor_no_0:
                    applyTextColor(0);
                    break;
                case R.id.list_item_textcolor_no_1:
                    applyTextColor(1);
                    break;
                case R.id.list_item_textcolor_no_2:
                    applyTextColor(2);
                    break;
                case R.id.list_item_textcolor_no_3:
                    applyTextColor(3);
                    break;
                case R.id.list_item_textcolor_no_4:
                    applyTextColor(4);
                    break;
                case R.id.list_item_textcolor_no_5:
                    applyTextColor(5);
                    break;
                case R.id.list_item_textcolor_no_6:
                    applyTextColor(6);
                    break;
                case R.id.list_item_textcolor_no_7:
                    applyTextColor(7);
                    break;
                case R.id.list_item_textcolor_no_8:
                    applyTextColor(8);
                    break;
                case R.id.list_item_textcolor_no_9:
                    applyTextColor(9);
                    break;
                case R.id.list_item_textcolor_no_10:
                    applyTextColor(10);
                    break;
                case R.id.fab3:
                    menuAdd.open(true);
                    textSizeDialog.show();
                    break;
                case R.id.fab4:
                    menuAdd.open(true);
                    textColorDialog.show();
                    break;
                case R.id.fab6:
                    // The title is cut at its first dot before comparing. switchVoiceProvider
                    // builds titles as the online caption title plus "." plus a provider name, so
                    // every online provider screen matches here. Only those screens get the
                    // provider dialog; on other screens the button just keeps the menu open.
                    if (!AppInfo.currentFragmentTitle.replaceAll("\\..*", "")
                            .equals(getContext().getString(R.string.frag_title_onlinecaption))) {
                        menuAdd.open(true);
                        break;
                    } else {
                        menuAdd.open(true);
                        voiceProviderDialog.show();
                    }
                    break;
                case R.id.voice_provider_iflytek:
                    switchVoiceProvider(0);
                    break;
                case R.id.voice_provider_quavador:
                    switchVoiceProvider(1);
                    break;
                case R.id.voice_provider_nuance:
                    switchVoiceProvider(2);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Saves the index first, so the size label shown by onMenuToggle reflects this choice. It then
     * applies textSizes[index] to both page views and closes the dialog. The index comes from the
     * dialog rows, 0 to 4.
     */
    private void applyTextSize(int textSizeIndex) {
        PrefsHelper.putInt(getContext(), "caption_text_size_index", textSizeIndex);
        Page1Fragment.resultText.setTextSize(CaptionOptions.textSizes[textSizeIndex]);
        Page2Fragment.titleEditText.setTextSize(CaptionOptions.textSizes[textSizeIndex]);
        textSizeDialog.dismiss();
    }

    /**
     * Works like applyTextSize but for color, with indexes 0 to 10. Color.parseColor throws
     * IllegalArgumentException on a code it cannot parse, so every entry in textColorCodes must be
     * a valid color string.
     */
    private void applyTextColor(int textColorIndex) {
        PrefsHelper.putInt(getContext(), "caption_text_color_index", textColorIndex);
        Page1Fragment.resultText.setTextColor(Color.parseColor(CaptionOptions.textColorCodes[textColorIndex]));
        Page2Fragment.titleEditText.setTextColor(
                Color.parseColor(CaptionOptions.textColorCodes[textColorIndex]));
        textColorDialog.dismiss();
    }

    /**
     * The index order is 0 iflytek, 1 quavador, 2 nuance. This is the same order as
     * voiceProviderNames and the three dialog rows. The name is saved before the swap so the menu
     * label shows it.
     */
    private void switchVoiceProvider(int voiceProviderIndex) {
        PrefsHelper.putString(getContext(), getContext().getString(R.string.voice_provider),
                voiceProviderNames[voiceProviderIndex]);
        voiceProviderDialog.dismiss();
        // Each case also sets AppInfo.currentFragmentTitle, which onMenuToggle and the fab6 check
        // compare against. For example, index 2 gives the online caption title, then ".", then the
        // nuance name.
        CaptionFragment newFragment = null;
        switch (voiceProviderIndex) {
            case 0:
                newFragment = IflytekFragment.newInstance();
                AppInfo.currentFragmentTitle = getString(R.string.frag_title_onlinecaption) + "." + getString(R.string.voice_provider_iflytek);
                break;
            case 1:
                newFragment = QuavadorFragment.newInstance();
                AppInfo.currentFragmentTitle = getString(R.string.frag_title_onlinecaption) + "." + getString(R.string.voice_provider_quavador);
                break;
            case 2:
                newFragment = NuanceFragment.newInstance();
                AppInfo.currentFragmentTitle = getString(R.string.frag_title_onlinecaption) + "." + getString(R.string.voice_provider_nuance);
                break;
            default:
                break;
        }
        // The transaction replaces whatever fragment is in flContent, this one included, with the
        // chosen provider fragment.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.flContent, newFragment).commit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        voiceProviderNames = new String[]{getContext().getString(R.string.voice_provider_iflytek),
                getContext().getString(R.string.voice_provider_quavador),
                getContext().getString(R.string.voice_provider_nuance)};
        textSizeFab.setOnClickListener(clickListener);
        textColorFab.setOnClickListener(clickListener);
        fab5.setOnClickListener(clickListener);
        //更改语音技术
        voiceProviderFab.setOnClickListener(clickListener);
        //设置字体大小的Dialog
        textSizeDialog = new Dialog(getContext(), R.style.dialog);
        // findViewById on a Dialog only finds rows after setContentView has inflated the layout.
        // Each row is drawn at its own size, textSizes[0] to [4], so it previews the size it
        // selects.
        textSizeDialog.setContentView(R.layout.list_item_textsize);
        ((TextView) textSizeDialog.findViewById(R.id.list_item_textsize_no_0))
                .setTextSize(CaptionOptions.textSizes[0]);
        ((TextView) textSizeDialog.findViewById(R.id.list_item_textsize_no_1))
                .setTextSize(CaptionOptions.textSizes[1]);
        ((TextView) textSizeDialog.findViewById(R.id.list_item_textsize_no_2))
                .setTextSize(CaptionOptions.textSizes[2]);
        ((TextView) textSizeDialog.findViewById(R.id.list_item_textsize_no_3))
                .setTextSize(CaptionOptions.textSizes[3]);
        ((TextView) textSizeDialog.findViewById(R.id.list_item_textsize_no_4))
                .setTextSize(CaptionOptions.textSizes[4]);
        ((TextView) textSizeDialog.findViewById(R.id.list_item_textsize_no_0))
                .setText(CaptionOptions.textSizeLabels[0]);
        ((TextView) textSizeDialog.findViewById(R.id.list_item_textsize_no_1))
                .setText(CaptionOptions.textSizeLabels[1]);
        ((TextView) textSizeDialog.findViewById(R.id.list_item_textsize_no_2))
                .setText(CaptionOptions.textSizeLabels[2]);
        ((TextView) textSizeDialog.findViewById(R.id.list_item_textsize_no_3))
                .setText(CaptionOptions.textSizeLabels[3]);
        ((TextView) textSizeDialog.findViewById(R.id.list_item_textsize_no_4))
                .setText(CaptionOptions.textSizeLabels[4]);
        // A click on any size row goes to applyTextSize through clickListener's id switch.
        textSizeDialog.findViewById(R.id.list_item_textsize_no_0).setOnClickListener(clickListener);
        textSizeDialog.findViewById(R.id.list_item_textsize_no_1).setOnClickListener(clickListener);
        textSizeDialog.findViewById(R.id.list_item_textsize_no_2).setOnClickListener(clickListener);
        textSizeDialog.findViewById(R.id.list_item_textsize_no_3).setOnClickListener(clickListener);
        textSizeDialog.findViewById(R.id.list_item_textsize_no_4).setOnClickListener(clickListener);
        //设置字体颜色的Dialog
        textColorDialog = new Dialog(getContext(), R.style.dialog);
        // Each row is painted in the color it selects, using textColorCodes[0] to [10], with the
        // label from textColorLabels at the same index.
        textColorDialog.setContentView(R.layout.list_item_textcolor);
        ((TextView) textColorDialog.findViewById(R.id.list_item_textcolor_no_0))
                .setTextColor(Color.parseColor(CaptionOptions.textColorCodes[0]));
        ((TextView) textColorDialog.findViewById(R.id.list_item_textcolor_no_1))
                .setTextColor(Color.parseColor(CaptionOptions.textColorCodes[1]));
        ((TextView) textColorDialog.findViewById(R.id.list_item_textcolor_no_2))
                .setTextColor(Color.parseColor(CaptionOptions.textColorCodes[2]));
        ((TextView) textColorDialog.findViewById(R.id.list_item_textcolor_no_3))
                .setTextColor(Color.parseColor(CaptionOptions.textColorCodes[3]));
        ((TextView) textColorDialog.findViewById(R.id.list_item_textcolor_no_4))
                .setTextColor(Color.parseColor(CaptionOptions.textColorCodes[4]));
        ((TextView) textColorDialog.findViewById(R.id.list_item_textcolor_no_5))
                .setTextColor(Color.parseColor(CaptionOptions.textColorCodes[5]));
        ((TextView) textColorDialog.findViewById(R.id.list_item_textcolor_no_6))
                .setTextColor(Color.parseColor(CaptionOptions.textColorCodes[6]));
        ((TextView) textColorDialog.findViewById(R.id.list_item_textcolor_no_7))
                .setTextColor(Color.parseColor(CaptionOptions.textColorCodes[7]));
        ((TextView) textColorDialog.findViewById(R.id.list_item_textcolor_no_8))
                .setTextColor(Color.parseColor(CaptionOptions.textColorCodes[8]));
        ((TextView) textColorDialog.findViewById(R.id.list_item_textcolor_no_9))
                .setTextColor(Color.parseColor(CaptionOptions.textColorCodes[9]));
        ((TextView) textColorDialog.findViewById(R.id.list_item_textcolor_no_10))
                .setTextColor(Color.parseColor(CaptionOptions.textColorCodes[10]));
        ((TextView) textColorDialog.findViewById(R.id.list_item_textcolor_no_0))
                .setText(CaptionOptions.textColorLabels[0]);
        ((TextView) textColorDialog.findViewById(R.id.list_item_textcolor_no_1))
                .setText(CaptionOptions.textColorLabels[1]);
        ((TextView) textColorDialog.findViewById(R.id.list_item_textcolor_no_2))
                .setText(CaptionOptions.textColorLabels[2]);
        ((TextView) textColorDialog.findViewById(R.id.list_item_textcolor_no_3))
                .setText(CaptionOptions.textColorLabels[3]);
        ((TextView) textColorDialog.findViewById(R.id.list_item_textcolor_no_4))
                .setText(CaptionOptions.textColorLabels[4]);
        ((TextView) textColorDialog.findViewById(R.id.list_item_textcolor_no_5))
                .setText(CaptionOptions.textColorLabels[5]);
        ((TextView) textColorDialog.findViewById(R.id.list_item_textcolor_no_6))
                .setText(CaptionOptions.textColorLabels[6]);
        ((TextView) textColorDialog.findViewById(R.id.list_item_textcolor_no_7))
                .setText(CaptionOptions.textColorLabels[7]);
        ((TextView) textColorDialog.findViewById(R.id.list_item_textcolor_no_8))
                .setText(CaptionOptions.textColorLabels[8]);
        ((TextView) textColorDialog.findViewById(R.id.list_item_textcolor_no_9))
                .setText(CaptionOptions.textColorLabels[9]);
        ((TextView) textColorDialog.findViewById(R.id.list_item_textcolor_no_10))
                .setText(CaptionOptions.textColorLabels[10]);
        // A click on any color row goes to applyTextColor through clickListener's id switch.
        textColorDialog.findViewById(R.id.list_item_textcolor_no_0)
                .setOnClickListener(clickListener);
        textColorDialog.findViewById(R.id.list_item_textcolor_no_1)
                .setOnClickListener(clickListener);
        textColorDialog.findViewById(R.id.list_item_textcolor_no_2)
                .setOnClickListener(clickListener);
        textColorDialog.findViewById(R.id.list_item_textcolor_no_3)
                .setOnClickListener(clickListener);
        textColorDialog.findViewById(R.id.list_item_textcolor_no_4)
                .setOnClickListener(clickListener);
        textColorDialog.findViewById(R.id.list_item_textcolor_no_5)
                .setOnClickListener(clickListener);
        textColorDialog.findViewById(R.id.list_item_textcolor_no_6)
                .setOnClickListener(clickListener);
        textColorDialog.findViewById(R.id.list_item_textcolor_no_7)
                .setOnClickListener(clickListener);
        textColorDialog.findViewById(R.id.list_item_textcolor_no_8)
                .setOnClickListener(clickListener);
        textColorDialog.findViewById(R.id.list_item_textcolor_no_9)
                .setOnClickListener(clickListener);
        textColorDialog.findViewById(R.id.list_item_textcolor_no_10)
                .setOnClickListener(clickListener);
        //选择语音技术的Dialog
        voiceProviderDialog = new Dialog(getContext(), R.style.dialog);
        // The three provider rows map to indexes 0, 1 and 2 in switchVoiceProvider.
        voiceProviderDialog.setContentView(R.layout.list_item_voice_provider);
        voiceProviderDialog.findViewById(R.id.voice_provider_iflytek)
                .setOnClickListener(clickListener);
        voiceProviderDialog.findViewById(R.id.voice_provider_quavador)
                .setOnClickListener(clickListener);
        voiceProviderDialog.findViewById(R.id.voice_provider_nuance)
                .setOnClickListener(clickListener);
        // Acts only when the menu opens; closing does nothing. It sends an empty message 0 to the
        // static handler of whichever provider screen the current title names, then refreshes the
        // button labels from stored preferences.
        menuAdd.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                if (opened) {
                    if (AppInfo.currentFragmentTitle.equals(getContext().getString(R.string.frag_title_onlinecaption) + "." + getContext().getString(R.string.voice_provider_iflytek))) {
                        IflytekFragment.VoiceRecFragment.recordingOnHandler.sendEmptyMessage(0);
                    } else if (AppInfo.currentFragmentTitle.equals(getContext().getString(R.string.frag_title_offlinecaption) + "." + getContext().getString(R.string.voice_provider_iflytek))) {
                        com.renralio.voicebook.caption.offline.iflytek.IflytekFragment.VoiceRecFragment.stopRecordHandler.sendEmptyMessage(0);
                    } else if (AppInfo.currentFragmentTitle.equals(getContext().getString(R.string.frag_title_onlinecaption) + "." + getContext().getString(R.string.voice_provider_quavador))) {
                        QuavadorFragment.VoiceRecFragment.silenceHandler.sendEmptyMessage(0);
                    } else if (AppInfo.currentFragmentTitle.equals(getContext().getString(R.string.frag_title_onlinecaption) + "." + getContext().getString(R.string.voice_provider_nuance))) {
                        NuanceFragment.VoiceRecFragment.clickHandler.sendEmptyMessage(0);
                    }
                    // When nothing has been stored yet, size falls back to index 1 and color to
                    // index 0. On that first run, the labels show textSizeLabels[1] and
                    // textColorLabels[0].
                    textSizeFab.setLabelText("文字大小：" + CaptionOptions.textSizeLabels[PrefsHelper
                            .getInt(getContext(), "caption_text_size_index", 1)]);
                    textColorFab.setLabelText("文字颜色：" + CaptionOptions.textColorLabels[PrefsHelper
                            .getInt(getContext(), "caption_text_color_index", 0)]);
                    if (AppInfo.currentFragmentTitle.replaceAll("\\..*", "")
                            .equals(getContext().getString(R.string.frag_title_onlinecaption))) {
                        // Falls back to the quavador name when no provider has been stored.
                        voiceProviderFab.setLabelText("语音技术：" + PrefsHelper
                                .getString(getContext(), getContext().getString(R.string.voice_provider),
                                        getContext()
                                                .getString(R.string.voice_provider_quavador)));
                    } else {
                        // Screens other than online caption get this fixed label, and
                        // clickListener opens no provider dialog for them.
                        voiceProviderFab.setLabelText("语音技术：暂不可选");
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_caption, container, false);
        messageList = (ListView) rootView.findViewById(R.id.msg_list_view);
        // The database file is per user: the current user from PrefsHelper followed by
        // "_message.db3", at version 1.
        dbHelper = new MessageDbHelper(getActivity(),
                PrefsHelper.getCurrentUser(getContext()) + "_message.db3", null, 1);
        messageCursor = dbHelper.getReadableDatabase().rawQuery("select * from message ", new String[]{});
        int n = messageCursor.getCount();
        int m = 5;
        messages = new ArrayList<>();
        tipsEntry = null;
        // Keeps only the newest m = 5 rows, oldest first. With n = 8, the cursor starts at row 7
        // and reads back to row 3, inserting each at index 0, so the list ends as rows 3 to 7.
        if (n >= m) {
            messageCursor.moveToLast();
            for (int i = 0; i < m; i++) {
                CaptionEntry temp = new CaptionEntry(messageCursor.getString(messageCursor.getColumnIndex("text")), messageCursor.getInt(messageCursor.getColumnIndex("type")), messageCursor.getString(messageCursor.getColumnIndex("date")));
                messages.add(0, temp);
                messageCursor.moveToPrevious();
            }
        } else {
            for (int i = 0; i < n; i++) {
                // A fresh cursor sits before row 0, so it must move before each read. This branch
                // reads rows 0 to n-1, and n = 0 leaves the list empty.
                messageCursor.moveToNext();
                CaptionEntry temp = new CaptionEntry(messageCursor.getString(messageCursor.getColumnIndex("text")), messageCursor.getInt(messageCursor.getColumnIndex("type")), messageCursor.getString(messageCursor.getColumnIndex("date")));
                messages.add(temp);
            }
        }
        messageAdapter = new MessageAdapter(getContext(), R.layout.item_caption_msg, messages);
        messageList.setAdapter(messageAdapter);
        pullRefreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.rotate_header_list_view);
        pullRefreshLayout.setLastUpdateTimeRelateObject(this);
        pullRefreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets a pull start only when the library's default check finds the list can be
                // pulled down.
                return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A zero delay runs the load on the UI thread after this callback returns, and
                // that is the thread that changes the adapter's list.
                pullRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 每次下拉最多加载10条更早的记录
                        int n0 = 10;
                        // Each pull opens a new cursor over all rows and closes it before
                        // finishing.
                        Cursor temp = dbHelper.getReadableDatabase().rawQuery("select * from message", null);
                        int n = temp.getCount();
                        // m counts the items in the list, leaving out the tips entry that onStart
                        // adds.
                        int m = messageList.getCount();
                        if (tipsEntry != null && messages.contains(tipsEntry)) {
                            m--;
                        }
                        // Worked example: 23 rows, with 5 shown plus tips, gives m = 5. Since n -
                        // m = 18 is at least 10, n0 stays 10. The cursor moves to row 18 and reads
                        // rows 17 down to 8, each placed at the front. The next pull gets m = 15
                        // and n0 = 8, and reads rows 7 to 0. After that n equals m and nothing
                        // loads.
                        if (n > m) {
                            if (n - m < n0) {
                                n0 = n - m;
                            }
                            temp.moveToPosition(n - m);
                            for (int i = 0; i < n0; i++) {
                                temp.moveToPrevious();
                                CaptionEntry temp2 = new CaptionEntry(temp.getString(temp.getColumnIndex("text")), temp.getInt(temp.getColumnIndex("type")), temp.getString(temp.getColumnIndex("date")));
                                messages.add(0, temp2);
                            }
                            messageAdapter.notifyDataSetChanged();
                            // The new rows fill positions 0 to n0-1. Selecting n0-2 (position 8
                            // when n0 = 10) keeps the last two new rows in view above the rows
                            // that were already shown.
                            messageList.setSelection(n0 - 2);
                        }
                        temp.close();
                        // Runs even when nothing was loaded, so the header always closes.
                        pullRefreshLayout.refreshComplete();
                    }
                }, 0);
            }
        });
        // Tuning for the pull header. With pull-to-refresh off, a refresh starts on release rather
        // than while pulling, and the header stays visible until refreshComplete is called.
        pullRefreshLayout.setResistance(1.7f);
        pullRefreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        pullRefreshLayout.setDurationToClose(200);
        pullRefreshLayout.setDurationToCloseHeader(1000);
        pullRefreshLayout.setPullToRefresh(false);
        pullRefreshLayout.setKeepHeaderWhenRefresh(true);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        if (pageChangeListener != null) {
            pager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int state) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        };
        pager.addOnPageChangeListener(pageChangeListener);
        // Links the tabs to the pager that onViewCreated found.
        tabLayout.setupWithViewPager(pager);

        // onStart runs on every start, but the tips entry is appended at the end only once per
        // view. The entry has type 1 and is only added to the list, not to the database.
        if (tipsEntry == null) {
            tipsEntry = new CaptionEntry(getString(R.string.caption_tips_message), 1, getString(R.string.caption_tips));
            CaptionFragment.messages.add(tipsEntry);
            CaptionFragment.messageAdapter.notifyDataSetChanged();
        }
        // Scrolls toward the end of the list so that the latest entries, tips included, are in
        // view when the screen starts.
        CaptionFragment.messageList.setSelection(CaptionFragment.messages.size());

        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The cursor is read only inside onCreateView; closing it here releases it once the
        // fragment stops.
        messageCursor.close();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //定义ViewPager
        pager = (ViewPager) view.findViewById(R.id.caption_pager_container);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_title);
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        tabLayout.setSelectedTabIndicatorHeight(10);
        //定义FloatingActionMenu

        menuAdd = (FloatingActionMenu) view.findViewById(R.id.menu_add);
        menuAdd = (FloatingActionMenu) view.findViewById(R.id.menu_add);
        firstFab = (FloatingActionButton) view.findViewById(R.id.fab1);
        secondFab = (FloatingActionButton) view.findViewById(R.id.fab2);
        textSizeFab = (FloatingActionButton) view.findViewById(R.id.fab3);
        textColorFab = (FloatingActionButton) view.findViewById(R.id.fab4);
        fab5 = (FloatingActionButton) view.findViewById(R.id.fab5);
        voiceProviderFab = (FloatingActionButton) view.findViewById(R.id.fab6);
        // A touch outside the open menu closes it. A zero per-item delay shows all buttons at once
        // instead of one after another.
        menuAdd.setClosedOnTouchOutside(true);
        menuAdd.setAnimationDelayPerItem(0);
    }

}
