/*
 * Drives a dial-pad screen for placing assisted calls: key presses build a number in
 * tvAicallImport, and each text change filters local contacts into the list and switches between
 * the empty guide and the results. Calls go out through TelephoneAssistant.makeCall, with either
 * the typed number or a tapped contact, but only while the input field is visible. On resume the
 * clipboard is checked after a short delay, and its first run of digits is offered in a copy bar
 * that hides the input field while it is shown. A top tip with a clickable link is shown or hidden
 * based on account and assist state, and is refreshed on load and on an event-bus update.
 * initArguments must create the adapter before initView attaches listeners to it.
 */
package com.renralio.voicebook.app.feature.aicall.view.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import callback.ResponseCallback;

import app.socket.AiCallClient;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BasicFragment;
import com.renralio.voicebook.app.feature.aicall.adapter.AiCallListAdapter;
import com.renralio.voicebook.app.feature.aicall.decoration.LetterDecoration;
import com.renralio.voicebook.app.feature.aicall.dialog.check.AiCallTestCallDialog;
import com.renralio.voicebook.app.feature.aicall.dialog.guide.AiCallOutGuideDialog;
import com.renralio.voicebook.app.feature.aicall.entity.LocalContactEntity;
import com.renralio.voicebook.app.feature.aicall.view.SideFloatView;
import com.renralio.voicebook.app.view.TouchRootLayout;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.util.ShareUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import app.contacts.LocalContactManager;
import app.contacts.TelephoneAssistHelper;
import app.contacts.TelephoneAssistant;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Besides the dial pad, the fragment receives filtered contacts from LocalContactManager, results
 * from the test-call dialog, and every touch on the root layout.
 */
public class AiCallOutFragment extends BasicFragment implements LocalContactManager.ContactListener,
        AiCallTestCallDialog.CallStateListener, TouchRootLayout.RootTouchListener {
    @BindView(R.id.tv_recharge_tip)
    public TextView tvRechargeTip;
    @BindView(R.id.iv_close)
    public ImageView ivClose;
    @BindView(R.id.sideFloatView)
    public SideFloatView sideFloatView;
    @BindView(R.id.rvSearch)
    public RecyclerView rvSearch;
    @BindView(R.id.tvAicallImport)
    public TextView tvAicallImport;
    @BindView(R.id.clEmptyGuide)
    public ConstraintLayout clEmptyGuide;
    @BindView(R.id.iv_service)
    public ImageView ivService;
    @BindView(R.id.tv_service_tip)
    public TextView tvServiceTip;
    @BindView(R.id.cl_aicall_copy)
    public ConstraintLayout clAiCallCopy;
    @BindView(R.id.tv_aicall_copy_txt)
    public TextView tvAiCallCopyTxt;
    @BindView(R.id.tv_help)
    public TextView tvHelp;
    @BindView(R.id.root_layout)
    public TouchRootLayout rootLayout;

    /**
     * Created in initArguments with no data. Search results replace its data, and showEmptyGuide
     * clears it again.
     */
    public AiCallListAdapter adapter;
    /**
     * Kept in a field so onDestroy can detach it from tvAicallImport.
     */
    public TextWatcher searchWatcher;
    /**
     * Passed to every filterContacts call so that pending filter work can be disposed in
     * onDestroy.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Created lazily on the first help tap and then reused, so the listener is set only once.
     */
    public AiCallTestCallDialog testCallDialog;

    /**
     * The arguments Bundle is empty. It is set only so the fragment has non-null arguments.
     */
    public static AiCallOutFragment newInstance() {
        Bundle args = new Bundle();
        AiCallOutFragment fragment = new AiCallOutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object getContentView() {
        return R.layout.fragment_ai_call_out;
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
        refreshRechargeTip();
    }

    @Override
    public void initView() {
        // Every text change, whether typed, appended by a key, deleted or pasted from the copy
        // bar, passes through this watcher.
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // Runs before the empty check, so an empty string is also passed to the
                    // adapter and the contact filter.
                    adapter.setKeyword(s.toString());
                    LocalContactManager.getInstance().filterContacts(s.toString(), disposables, AiCallOutFragment.this);
                }
                // Empty input hides the input field and clears the list. Non-empty input hides the
                // guide and suppresses the adapter's empty view until onContactsUpdated turns it
                // back on, so "no matches" is not shown while a filter is still pending.
                if (s == null || TextUtils.isEmpty(s)) {
                    showEmptyGuide();
                } else {
                    hideEmptyGuide();
                    adapter.isUseEmpty(false);
                }
            }
        };
        tvAicallImport.addTextChangedListener(searchWatcher);
        // Depends on adapter already being created by initArguments. Otherwise this line throws.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LocalContactEntity contact = (LocalContactEntity) adapter.getItem(position);
                if (contact != null) {
                    // dialNumber does nothing while the input field is hidden, so a tap on a
                    // contact dials only after something has been typed.
                    dialNumber(contact.getNumber());
                }
            }
        });
    }

    @Override
    public void initArguments(Bundle bundle) {
        rvSearch.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AiCallListAdapter(null);
        rvSearch.setAdapter(adapter);
        rvSearch.addItemDecoration(new LetterDecoration(getActivity()));
        clEmptyGuide.setVisibility(View.GONE);

        // The empty view is inflated without a parent. The adapter shows it only while isUseEmpty
        // is true and the data is empty.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.ai_call_contact_empty, null);
        adapter.setEmptyView(emptyView);
        // Starts in the empty state: the input field is hidden, the list is cleared and the guide
        // is visible. This also installs the help-button listener.
        showEmptyGuide();
        // Drawable alpha runs from 0 to 255, so 23 leaves the tip background mostly transparent.
        tvRechargeTip.getBackground().setAlpha(23);
        // Without LinkMovementMethod, the ClickableSpan built by buildLinkText would not receive
        // taps.
        tvRechargeTip.setMovementMethod(LinkMovementMethod.getInstance());
        // Stays hidden until refreshRechargeTip copies the tip's visibility onto it.
        ivClose.setVisibility(View.GONE);

        Glide.with(this).load(R.drawable.ic_qq_service).into(ivService);
        tvServiceTip.setText("QQ:" + ShareUtils.getServiceAccount());
        tvServiceTip.setPaintFlags(tvServiceTip.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        rootLayout.setRootTouchListener(this);
        clAiCallCopy.setVisibility(View.GONE);
    }

    @OnClick({R.id.tv_key_1, R.id.tv_key_2, R.id.tv_key_3, R.id.tv_key_4,
            R.id.tv_key_5, R.id.tv_key_6, R.id.tv_key_7, R.id.tv_key_8,
            R.id.tv_key_9, R.id.tv_key_0, R.id.tv_key_ring,
            R.id.tv_key_star, R.id.ll_delete, R.id.iv_call_setting, R.id.tv_dial,
            R.id.iv_close, R.id.tv_service_tip, R.id.cl_aicall_copy, R.id.tv_cancel_copy})
    public void onViewClicked(View view) {
        // Each digit, ring or star key appends the label of its paired text view rather than a
        // hard-coded character.
        switch (view.getId()) {
            case R.id.tv_key_1:
                appendKey(findView(R.id.tv_key_txt_1));
                break;
            case R.id.tv_key_2:
                appendKey(findView(R.id.tv_key_txt_2));
                break;
            case R.id.tv_key_3:
                appendKey(findView(R.id.tv_key_txt_3));
                break;
            case R.id.tv_key_4:
                appendKey(findView(R.id.tv_key_txt_4));
                break;
            case R.id.tv_key_5:
                appendKey(findView(R.id.tv_key_txt_5));
                break;
            case R.id.tv_key_6:
                appendKey(findView(R.id.tv_key_txt_6));
                break;
            case R.id.tv_key_7:
                appendKey(findView(R.id.tv_key_txt_7));
                break;
            case R.id.tv_key_8:
                appendKey(findView(R.id.tv_key_txt_8));
                break;
            case R.id.tv_key_9:
                appendKey(findView(R.id.tv_key_txt_9));
                break;
            case R.id.tv_key_0:
                appendKey(findView(R.id.tv_key_txt_0));
                break;
            case R.id.tv_key_ring:
                appendKey(findView(R.id.tv_key_txt_ring));
                break;
            case R.id.tv_key_star:
                appendKey(findView(R.id.tv_key_txt_star));
                break;
            case R.id.ll_delete:
                deleteLastKey();
                break;
            case R.id.tv_dial:
                if (tvRechargeTip != null) {
                    // Dials the raw text of the input field. dialNumber also requires the field to
                    // be visible.
                    if (!TextUtils.isEmpty(tvAicallImport.getText())) {
                        dialNumber(tvAicallImport.getText().toString());
                    }
                }
                break;
            case R.id.tv_cancel_copy:
                // Dismissing the offer hides the copy bar and shows the input field again, but
                // only if it already holds text. An empty field stays hidden, as in the
                // empty-guide state.
                if (clAiCallCopy != null && clAiCallCopy.getVisibility() != View.GONE) {
                    clAiCallCopy.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(tvAicallImport.getText())) {
                    tvAicallImport.setVisibility(View.VISIBLE);
                }
                TelephoneAssistant.clearClipboard(getActivity());
                break;
            case R.id.iv_close:
                tvRechargeTip.setVisibility(View.GONE);
                // view is iv_close itself, so the tip and its close icon are hidden together until
                // the next refreshRechargeTip.
                view.setVisibility(View.GONE);
                break;
            case R.id.tv_service_tip:
                ShareUtils.openQqChat(getActivity());
                break;
            case R.id.cl_aicall_copy:
                // Accepting the offer replaces, not appends to, the current input. Setting the
                // text fires the search watcher, which filters contacts for the copied digits.
                if (tvAiCallCopyTxt != null && !TextUtils.isEmpty(tvAiCallCopyTxt.getText())) {
                    if (tvAicallImport.getVisibility() != View.VISIBLE) {
                        tvAicallImport.setVisibility(View.VISIBLE);
                    }
                    tvAicallImport.setText(tvAiCallCopyTxt.getText());
                    clAiCallCopy.setVisibility(View.GONE);
                    TelephoneAssistant.clearClipboard(getActivity());
                    break;
                } else {
                    break;
                }
            case R.id.iv_call_setting:
                // The settings screen opens only when the server reply code is 0. Any other code
                // is handed to handleCallError, provided the fragment is still attached.
                AiCallClient.getInstance().requestSettingAuth(new ResponseCallback() {
                    @Override
                    public void call(int i, String s, JSONObject jsonObject) {
                        if (i == 0) {
                            TelephoneAssistant.openAssistSettings(getActivity());
                        } else if (getActivity() != null) {
                            TelephoneAssistant.handleCallError(getActivity(), getActivity().getSupportFragmentManager(), i, s, jsonObject);
                        }
                    }
                });
                break;
            default:
                break;
        }

    }

    /**
     * A null view also fails the instanceof check, so a missing key label is ignored. Pressing any
     * key dismisses a pending clipboard offer, even when the label text is empty.
     */
    public final void appendKey(View view) {
        if (!(view instanceof TextView)) {
            return;
        }
        if (clAiCallCopy != null && clAiCallCopy.getVisibility() != View.GONE) {
            clAiCallCopy.setVisibility(View.GONE);
        }
        String input = ((TextView) view).getText().toString();
        if (TextUtils.isEmpty(input)) {
            return;
        }
        if (tvAicallImport.getVisibility() != View.VISIBLE) {
            tvAicallImport.setVisibility(View.VISIBLE);
        }
        // Appends to the existing text. For example, "13" plus a key labelled "5" gives "135", and
        // the watcher then re-filters contacts.
        tvAicallImport.setText(String.format("%s%s", tvAicallImport.getText(), input));
    }

    /**
     * Removes one character at a time. For example, "135" becomes "13", and a single remaining
     * character clears the field and shows the empty guide.
     */
    public final void deleteLastKey() {
        String inputTxt = tvAicallImport.getText().toString();
        if (TextUtils.isEmpty(inputTxt)) {
            return;
        }
        if (inputTxt.length() <= 1) {
            tvAicallImport.setText("");
            showEmptyGuide();
        } else {
            tvAicallImport.setText(inputTxt.substring(0, inputTxt.length() - 1));
        }
    }

    /**
     * Needs the copy bar, its text view and an attached activity. It returns silently if any of
     * these is missing or the clipboard is empty.
     */
    public final void checkClipboard() {
        if (clAiCallCopy == null || tvAiCallCopyTxt == null || getActivity() == null) {
            return;
        }
        String input = TelephoneAssistant.readClipboard(getActivity());
        if (TextUtils.isEmpty(input)) {
            return;
        }
        // Offer the first run of digits in the clipboard, at most 13 long
        String clipBoard = input.replaceAll(" ", "");
        String regex = "\\d+";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(clipBoard);
        if (matcher.find()) {
            String target = matcher.group();
            // A longer run is cut to its first 13 digits. For example, a 15-digit run loses its
            // last 2 digits.
            if (target.length() > 13) {
                target = target.substring(0, 13);
            }
            if (TextUtils.isEmpty(target)) {
                if (clAiCallCopy.getVisibility() != View.GONE) {
                    clAiCallCopy.setVisibility(View.GONE);
                }
            } else {
                // While the offer is visible, the input field is hidden, which also blocks
                // dialNumber until the offer is accepted or dismissed.
                if (tvAicallImport != null && tvAicallImport.getVisibility() != View.GONE) {
                    tvAicallImport.setVisibility(View.GONE);
                }
                clAiCallCopy.setVisibility(View.VISIBLE);
                tvAiCallCopyTxt.setText(target);
            }

        }
    }

    /**
     * The click handler acts only for action 0, which calls TelephoneAssistant.prepare. Other
     * action values produce a link that does nothing when tapped.
     */
    public final SpannableStringBuilder buildLinkText(String firstStr, String linkTxt, final int action, final boolean isUnderLine) {
        return TelephoneAssistant.highlightLink(firstStr, linkTxt, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (action == 0) {
                    TelephoneAssistant.prepare(getActivity());
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                if (isUnderLine) {
                    ds.setUnderlineText(true);
                }
            }
        });
    }

    public void dialNumber(String number) {
        if (tvAicallImport.getVisibility() != View.VISIBLE) {
            return;
        }
        // The result arrives in a callback. It is re-posted through handler and rechecked for an
        // attached activity before handleCallError runs, because the fragment may have been
        // detached by the time the result arrives.
        TelephoneAssistant.makeCall(getActivity(), number, new ResponseCallback() {
            @Override
            public void call(int i, String s, JSONObject jsonObject) {
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                TelephoneAssistant.handleCallError(getActivity(), getActivity().getSupportFragmentManager(), i, s, jsonObject);
                            }
                        }
                    });

                }
            }
        });
    }

    public final void hideEmptyGuide() {
        clEmptyGuide.setVisibility(View.GONE);
    }

    /**
     * Each call replaces the help-button listener with an equivalent one, so repeated calls do not
     * stack listeners.
     */
    public final void showEmptyGuide() {
        tvAicallImport.setVisibility(View.GONE);
        adapter.setNewData(null);
        clEmptyGuide.setVisibility(View.VISIBLE);
        tvHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (testCallDialog == null) {
                    testCallDialog = AiCallTestCallDialog.newInstance();
                    testCallDialog.setListener(AiCallOutFragment.this);
                }
                // A reply code of 0 opens the test-call dialog. For codes 63014, 63011 and 63030,
                // the server message is shown when it is non-empty, otherwise the fixed text.
                // Every other code shows the fixed text.
                AiCallClient.getInstance().testService(new ResponseCallback() {
                    @Override
                    public void call(int i, String s, JSONObject jsonObject) {
                        if (getActivity() == null) {
                            return;
                        }
                        if (i == 0) {
                            testCallDialog.show(getChildFragmentManager());
                        } else {
                            if (i == 63014 || i == 63011 || i == 63030) {
                                ToastUtils.postLongToast(TextUtils.isEmpty(s) ? "小音拨打电话失败，请稍后重试" : s);
                            } else {
                                ToastUtils.postLongToast("小音拨打电话失败，请稍后重试");
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onTimeout(DialogFragment dialog) {
        // The state-loss variant lets the dialog be dismissed even after the host's state has been
        // saved.
        dialog.dismissAllowingStateLoss();
        ToastUtils.postLongToast("小音拨打电话失败，请稍后重试");
    }

    public void refreshRechargeTip() {
        try {
            // Any exception thrown in this block leaves the tip's visibility as it was. The close
            // icon below still mirrors it.
            int freeSecond = UserSession.getVip().getAccount().getFee();
            if (TelephoneAssistHelper.getTelephoneAssist() == null) {
                // This return exits the whole method, so ivClose is not updated in this case.
                return;
            }
            // The first branch that matches wins. For example, a value of 150 shows the
            // low-balance text. A value of 500 with a member price of 800 and the applied,
            // auto-renew and not-expired checks all passing shows the near-end text. A value of
            // 500 with a member price of 300 hides the tip.
            if (freeSecond < 200) {
                tvRechargeTip.setVisibility(View.VISIBLE);
                String firstText = getString(R.string.low_balance_tip);
                tvRechargeTip.setText(buildLinkText(firstText, "点此充值", 0, true));
            } else if (TelephoneAssistHelper.isApplied() && TelephoneAssistHelper.isAutoRenew() && !TelephoneAssistHelper.isExpired() && TelephoneAssistHelper.getMemberPrice() > freeSecond) {
                tvRechargeTip.setVisibility(View.VISIBLE);
                String firstText = getString(R.string.free_near_end_tip);
                tvRechargeTip.setText(buildLinkText(firstText, "点此充值", 0, true));
            } else {
                tvRechargeTip.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        // Keeps the close icon in step with the tip: visible together, gone together.
        ivClose.setVisibility(tvRechargeTip.getVisibility());
    }

    @Override
    public void onCallResult(boolean success, DialogFragment dialog) {
        dialog.dismissAllowingStateLoss();
    }

    @Override
    public void onLettersUpdated(List<String> letters) {
    }

    @Override
    public void onContactsUpdated(List<LocalContactEntity> contacts) {
        // Results from filterContacts arrive here. The empty view is turned back on so that a
        // filter with no matches shows it.
        adapter.setNewData(contacts);
        adapter.isUseEmpty(true);
    }

    @Override
    public void onRootTouch(MotionEvent event) {
        if (sideFloatView != null) {
            // Touches anywhere in the root layout are forwarded so the side view can hide itself
            // when the touch falls outside it.
            sideFloatView.hideIfTouchedOutside(event);
        }
    }

    @Override
    public void onDestroy() {
        // Disposes any contact filtering still in flight so it cannot call back into a destroyed
        // fragment.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        if (searchWatcher != null && tvAicallImport != null) {
            tvAicallImport.removeTextChangedListener(searchWatcher);
        }
        super.onDestroy();
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(BaseEvent event) {
        super.onEventBusMessage(event);
        if (event.getEventType() == BaseEvent.EventType.AI_CALL_UPDATE_USER_END) {
            refreshRechargeTip();
        } else if (event.getEventType() == BaseEvent.EventType.AI_CAll_SHOW_OUT_GUIDE) {
            // The guide is anchored to tvHelp, so it is shown only while that button is visible.
            // It is deferred through tvHelp.post, and any clipboard offer is hidden first.
            if (tvHelp != null && tvHelp.getVisibility() == View.VISIBLE) {
                tvHelp.post(new Runnable() {
                    @Override
                    public void run() {
                        if (clAiCallCopy != null && clAiCallCopy.getVisibility() != View.GONE) {
                            clAiCallCopy.setVisibility(View.GONE);
                        }
                        AiCallOutGuideDialog dialog = AiCallOutGuideDialog.newInstance();
                        dialog.setAnchorView(tvHelp);
                        dialog.show(getChildFragmentManager());
                    }
                });
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (handler != null) {
            // The clipboard is read 300 ms after resuming, and only when the inherited handler
            // exists.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkClipboard();
                }
            }, 300L);
        }

    }
}
