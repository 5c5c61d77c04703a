/*
 * Shows a bottom sheet listing languages in a RecyclerView backed by LangAdapter. The constructor
 * stores the items and the initially selected position; onCreate binds the layout and initList
 * fills the adapter. Tapping an item reports its position to the LanguageSelectListener 420 ms
 * later and then closes the dialog, while the close icon closes it without reporting.
 */
package com.renralio.voicebook.app.feature.capchat.dialog;

import com.renralio.voicebook.R;
import listener.OnItemClickListener;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.app.feature.capchat.adapter.LangAdapter;
import com.renralio.voicebook.app.feature.self.adapter.ConfigAdapter;

import java.util.List;

public class LanguageSelectDialog extends Dialog {

    public LangAdapter adapter;
    public LanguageSelectListener listener;

    /**
     * Starting highlighted position, handed to the adapter in initList.
     */
    public int selectedIndex;
    /**
     * The list is passed by reference to the adapter, not copied here.
     */
    public List<ConfigAdapter.ConfigItemEntity> items;

    @BindView(R.id.rv_language)
    public RecyclerView rvLanguage;

    public interface LanguageSelectListener {
        /**
         * Receives the tapped list position, not a language code.
         */
        void onLanguageSelected(int lang);
    }

    public LanguageSelectDialog(@NonNull Activity context, List<ConfigAdapter.ConfigItemEntity> items, int selectedIndex) {
        super(context, R.style.CommonDialog);
        this.items = items;
        this.selectedIndex = selectedIndex;
    }

    // 语言选择回调
    public void setListener(LanguageSelectListener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.iv_close_3})
    public void onClick(View view) {
        int id = view.getId();

        // Closing this way reports nothing to the listener.
        if (id == R.id.iv_close_3) {
            this.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_language_select);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);

        // Runs after ButterKnife.bind, since initList needs rvLanguage bound.
        initList();
    }



    public final void initList() {
        // A new adapter is made each time onCreate runs.
        adapter = new LangAdapter();
        adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selectedIndex = position;
            }
        });
        rvLanguage.setAdapter(adapter);

        // Items and selection are set before notifyDataSetChanged below redraws the list.
        adapter.setItems(items);
        adapter.setSelectedIndex(selectedIndex);
        adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // Posting on the decor view defers the report and dismiss by 420 ms on the UI
                // thread after the tap.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With no listener set, a tap neither reports nor closes the dialog.
                        if (listener != null) {
                            listener.onLanguageSelected(position);
                            dismiss();
                        }
                    }
                },420L);
            }
        });
        adapter.notifyDataSetChanged();
    }


    @Override
    public void show() {
        // The window is adjusted after super.show(): bottom gravity, slide animation style, full
        // width and content height.
        super.show();
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.BottomDialogAnimation);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
    }
}
