/*
 * Shows the phone's local contacts as a lettered list with a side bar for jumping to a letter, a
 * search box that filters, pull-to-refresh and a detail dialog for a tapped contact. Loading goes
 * through loadContacts, which checks the READ_CONTACTS permission, registers a content observer
 * once and asks LocalContactManager to load. The manager answers through onContactsUpdated and
 * onLettersUpdated, which post to handler2 to refill the adapter, the letter decoration and the
 * side bar. A change seen by the observer reaches onSettingsChanged, which reloads. onDestroy
 * cancels the shared requests, drops pending posts and unregisters the observer.
 */
package com.renralio.voicebook.app.feature.aicall.view.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BasicFragment;
import com.renralio.voicebook.app.feature.aicall.adapter.AiCallListAdapter;
import com.renralio.voicebook.app.feature.aicall.decoration.LetterDecoration;
import com.renralio.voicebook.app.feature.aicall.dialog.AiCallListDetailDialog;
import com.renralio.voicebook.app.feature.aicall.entity.LocalContactEntity;
import com.renralio.voicebook.app.feature.aicall.view.SimpleEmptyView;
import com.renralio.voicebook.util.ToastUtils;

import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.contacts.LocalContactManager;
import app.contacts.SettingsObserver;

import permission.PermissionCallback;
import permission.PermissionManager;
import permission.PermissionMessages;

/**
 * @package: com.renralio.voicebook.app.feature.aicall.view
 * @description：通话列表
 */
public class AiCallListFragment extends BasicFragment implements LocalContactManager.ContactListener, SettingsObserver.ChangeListener {

  /**
   * Arguments are an empty Bundle, so the fragment takes no parameters.
   */
  public static AiCallListFragment newInstance() {
    Bundle bundle = new Bundle();
    AiCallListFragment fragment = new AiCallListFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @BindView(R.id.iv_add) public ImageView ivAdd;
  @BindView(R.id.quick_side_bar_tips_view) public QuickSideBarTipsView quickSideBarTipsView;
  @BindView(R.id.quick_side_bar_view) public QuickSideBarView quickSideBarView;
  @BindView(R.id.rv_call_list) public RecyclerView rvCallList;
  @BindView(R.id.et_search) public EditText mEtSearch;
  @BindView(R.id.header_layout) public PtrClassicFrameLayout headerLayout;
  public AiCallListAdapter adapter;
  public SimpleEmptyView emptyView;
  /**
   * Every load and filter request handed to LocalContactManager is added here, so onDestroy can
   * cancel them all in one call.
   */
  public CompositeDisposable disposables = new CompositeDisposable();
  public TextWatcher searchWatcher;
  /**
   * Built with no Looper, so it posts to the thread that created the fragment; manager callbacks
   * use it to reach the views.
   */
  public Handler handler2 = new Handler();
  /**
   * Stays null until the first loadContacts that has permission and an activity; that null check
   * keeps registration to one observer.
   */
  public SettingsObserver contactObserver;

  @Override
  public Object getContentView() {
    return R.layout.fragment_aicall_list;
  }

  @Override
  public void loadData(Bundle savedInstanceState) {
  }

  @Override
  public void initView() {
    quickSideBarView.setOnQuickSideBarTouchListener(new OnQuickSideBarTouchListener() {
      @Override
      public void onLetterTouching(boolean show) {
        quickSideBarTipsView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
      }

      @Override
      public void onLetterChanged(String letter, int position, float y) {
        // With no contacts loaded there is nothing to jump to, so even the tip text is not
        // updated.
        if (adapter == null || adapter.getData().isEmpty()) {
          return;
        }
        quickSideBarTipsView.setText(letter, position, y);
        // The result may be -1 when no section matches; scrollToPosition ignores that value.
        int sectionPosition = adapter.findSectionPosition(letter, quickSideBarView.getLetters());
        scrollToPosition(sectionPosition);

      }
    });
    searchWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Each edit starts a new filter; results come back through onContactsUpdated like a full
        // load.
        if (s != null) {
          LocalContactManager.getInstance().filterContacts(s.toString(), disposables, AiCallListFragment.this);
        }
      }
    };
    mEtSearch.addTextChangedListener(searchWatcher);
    mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action filters, and only on non-empty text; returning true marks every
        // editor action as handled.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          if (v != null && !TextUtils.isEmpty(v.getText())) {
            LocalContactManager.getInstance().filterContacts(v.getText().toString(), disposables, AiCallListFragment.this);
          }
        }
        return true;
      }
    });
    // Relies on initArguments having created adapter before this runs, or this call fails on null.
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Items are cast to LocalContactEntity, the type the list is filled with in showContacts.
        AiCallListDetailDialog.newInstance((LocalContactEntity)adapter.getItem(position))
            .show(getChildFragmentManager())
        ;
      }
    });
    // Pull-to-refresh reloads; the spinner is closed later by onContactsUpdated, or at once by
    // requestContactsPermission.
    headerLayout.setPtrHandler(new PtrDefaultHandler() {
      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
        loadContacts();
      }
    });
  }

  @Override
  public void initArguments(Bundle savedInstanceState) {
    // The adapter starts with no data, so the empty view shows until contacts arrive.
    rvCallList.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter = new AiCallListAdapter(null);
    rvCallList.setAdapter(adapter);
    emptyView = new SimpleEmptyView(getActivity(), R.drawable.ic_empty_user_call_list, R.string.you_dont_have_any_calls_in_your_phone_recently);
    adapter.setEmptyView(emptyView);
  }

  @Override
  public void lazyLoad() {
    // First load happens here rather than in loadData, which does nothing.
    super.lazyLoad();
    loadContacts();
  }

  /**
   * Acts only when READ_CONTACTS is missing. It first ends any pull-to-refresh, since no load will
   * follow to close it, then asks. onFirstUse retries loadContacts, a permanent denial offers a
   * dialog that can open system settings, and a plain denial shows a toast built from the denied
   * list.
   */
  public final void requestContactsPermission() {
    if (!PermissionManager.hasPermission("android.permission.READ_CONTACTS")) {
      if (headerLayout != null) {
        headerLayout.refreshComplete();
      }
      PermissionManager.getInstance().requestPermissions(
          getActivity(),
          Collections.singletonList("android.permission.READ_CONTACTS"),
          new PermissionCallback() {
            @Override
            public void onGranted(ArrayList<String> list) {

            }

            @Override
            public void onFirstUse() {
              loadContacts();
            }

            @Override
            public void onPermanentlyDenied(ArrayList<String> list) {
              String message = PermissionMessages.buildMessage(list);
              showMessageDialog(
                  getString(R.string.open_permission_dialog_title),
                  message,
                  "取消",
                  "前往设置",
                  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      dialog.cancel();
                      // Only the positive button opens settings; any other button just cancels the
                      // dialog.
                      if (DialogInterface.BUTTON_POSITIVE == which) {
                        //跳转到系统设置权限页
                        PermissionManager.getInstance().openSettings(getActivity());
                      }
                    }
                  },
                  false);
            }

            @Override
            public void onDenied(ArrayList<String> list) {
              ToastUtils.postShortToast(PermissionMessages.buildMessage(list));
            }
          });
    }
  }

  /**
   * Without permission it prompts only while the list is empty, so a list already on screen is not
   * interrupted by a request.
   */
  public final void loadContacts() {
    if (!PermissionManager.hasPermission("android.permission.READ_CONTACTS")) {
      // 未获得通讯录权限
      if (adapter.getData().isEmpty()) {
        requestContactsPermission();
      }
      return;
    }
    // The activity is needed both for its content resolver and as the context passed to the
    // manager.
    if (getActivity() == null) {
      return;
    }
    if (contactObserver == null) {
      // Registered with notifyForDescendants true, so changes under LocalContactManager.phoneUri
      // and its child URIs reach onSettingsChanged.
      contactObserver = new SettingsObserver(handler2, this);
      getActivity().getApplicationContext().getContentResolver().registerContentObserver(
          LocalContactManager.phoneUri, true, contactObserver);
    }
    // Results arrive through the ContactListener callbacks, onContactsUpdated and
    // onLettersUpdated.
    LocalContactManager.getInstance().loadContacts(getActivity(), 1, disposables, this);
  }

  /**
   * Old decorations are removed before one built from the new data is added, so letter headers
   * follow the current list rather than stacking on older ones.
   */
  public void showContacts(List<LocalContactEntity> data) {
    if (adapter != null && rvCallList != null) {
      // 添加新的字母分割线前先移除旧的
      if (rvCallList.getItemDecorationCount() >= 1) {
        for (int i = 0; i < rvCallList.getItemDecorationCount(); i++) {
          rvCallList.removeItemDecorationAt(i);
        }
      }
      adapter.setNewData(data);
      if (getActivity() != null) {
        //设置字母颜色
        rvCallList.addItemDecoration(
            (new LetterDecoration(getActivity(), data)).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary)));
      }
    }
  }

  /**
   * stopScroll halts any running fling first. A position of -1 or past the item count is ignored,
   * and offset 0 puts the section's first row at the top; for 40 items, position 12 scrolls and 40
   * does nothing.
   */
  public final void scrollToPosition(int position) {
    if (rvCallList != null && adapter != null && rvCallList.getLayoutManager() != null) {
      rvCallList.stopScroll();
      if (position != -1 && position < adapter.getItemCount()) {
        LinearLayoutManager manager = (LinearLayoutManager)rvCallList.getLayoutManager();
        manager.scrollToPositionWithOffset(position, 0);
      }
    }
  }

  /**
   * Opens the system screen for inserting a new contact, with request code 1.
   */
  public final void openAddContact() {
    Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
    intent.setType("vnd.android.cursor.dir/person");
    intent.setType("vnd.android.cursor.dir/contact");
    intent.setType("vnd.android.cursor.dir/raw_contact");
    startActivityForResult(intent, 1);
  }

  @Override
  public void onLettersUpdated(final List<String> currentLetters) {
    // Posting moves the side-bar update onto handler2's thread, whichever thread the manager calls
    // from.
    handler2.post(new Runnable() {
      @Override
      public void run() {
        quickSideBarView.setLetters(currentLetters);
      }
    });
  }

  @Override
  public void onSettingsChanged() {
    // The reload is posted rather than run directly, so it happens on handler2's thread.
    if (handler2 != null) {
      // 刷新联系人
      handler2.post(new Runnable() {
        @Override
        public void run() {
          loadContacts();
        }
      });
    }
  }

  @Override
  public void onContactsUpdated(final List<LocalContactEntity> data) {
    if (headerLayout != null && handler2 != null) {
      // The list is refilled at once, while the refresh spinner closes 300 ms later.
      handler2.postDelayed(new Runnable() {
        @Override
        public void run() {
          if (headerLayout != null) {
            headerLayout.refreshComplete();
          }
        }
      }, 300);
      handler2.post(new Runnable() {
        @Override
        public void run() {
          showContacts(data);
        }
      });
    }

  }

  @Override
  public void onDestroy() {
    // Disposing first stops pending requests from posting new work. The watcher is then removed,
    // all queued posts are cleared (a null token matches every message) and the observer is
    // unregistered.
    if (disposables != null && !disposables.isDisposed()) {
      disposables.dispose();
    }
    if (searchWatcher != null && mEtSearch != null) {
      mEtSearch.removeTextChangedListener(searchWatcher);
    }
    if (handler2 != null) {
      handler2.removeCallbacksAndMessages(null);
    }
    if (getActivity() != null && contactObserver != null && getActivity().getContentResolver() != null) {
      getActivity().getContentResolver().unregisterContentObserver(contactObserver);
    }
    super.onDestroy();
  }

  @OnClick({
      R.id.iv_add
  })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_add:
        openAddContact();
        break;
    }
  }
}
