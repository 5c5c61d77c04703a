/*
 * Screen that lists saved paint files as a two-column grid, with names in descending order.
 * initWidgets inflates the layout, binds the views and attaches a fresh HistoryAdapter. initData
 * and reloadHistory use that adapter, so initWidgets must run first. initData routes taps to
 * PaintPictureActivity with the file path under "pic_path". Every onResume rescans the paints
 * directory, so files added or removed meanwhile appear, and the list is hidden when the directory
 * has no files.
 */
package com.renralio.voicebook.app.feature.paint.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.paint.adapter.HistoryAdapter;
import com.renralio.voicebook.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity {
    @BindView(R.id.rv_history) public RecyclerView rvHistory;
    @BindView(R.id.tv_title) public TextView tvTitle;

    public GridLayoutManager layoutManager;
    public HistoryAdapter adapter;
    @Override public void initView() {

    }

    @Override public void initData() {
        adapter.setItemClickListener(path -> openPaintPicture(path));
    }

    @OnClick(R.id.tv_back) public void onViewClicked() {
        finish();
    }

    @Override
    public void setStatusBarTransparent() {
        super.setStatusBarTransparent();
        setStatusBarDark();
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_history);
        ButterKnife.bind(this);
        tvTitle.setText("手写记录");
        // Two columns per row.
        layoutManager = new GridLayoutManager(this, 2);
        adapter = new HistoryAdapter();
        rvHistory.setLayoutManager(layoutManager);
        rvHistory.setAdapter(adapter);
    }

    private void openPaintPicture(String path) {
        Intent intent = new Intent(this, PaintPictureActivity.class);
        // The receiving screen reads the path from this extra key.
        intent.putExtra("pic_path", path);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rescanning on every resume catches pictures saved or deleted while another screen was in
        // front.
        reloadHistory();
    }

    /**
     * 刷新历史数据
     */
    public final void reloadHistory() {
        List<String> paths = listHistoryPaths();
        // setPaths rebuilds the adapter's load flags to match. The notify is still needed because
        // setPaths does not refresh rows.
        adapter.setPaths(paths);
        adapter.notifyDataSetChanged();
        // GONE rather than INVISIBLE, so an empty history takes no space.
        rvHistory.setVisibility(paths.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 获取历史记录路径
     *
     * @return {@link List<String>}
     */
    public final List<String> listHistoryPaths() {
        File[] files;
        File f = new File(FileUtils.getInternalPaintsDir());
        // listFiles returns null when the path is not a readable directory. The null checks below
        // turn that into an empty list.
        files = f.listFiles((dir, name) -> {
            return isPngFile(dir, name);
        });
        // A selection sort in descending name order. Each pass moves the largest remaining name to
        // index i, so a, c, b becomes c, b, a.
        if(files != null && files.length > 1) {
            for (int i = 0; i < files.length - 1; i++) {
                int k = i;
                for (int p = i + 1; p < files.length; p++) {
                    if (files[p].getName().compareTo(files[k].getName()) > 0) {
                        k = p;
                    }
                }
                File temp = files[k];
                files[k] = files[i];
                files[i] = temp;
            }
        }
        List<String> paths = new ArrayList<>();
        if( files != null) {
            for(File file : files) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    /**
     * The dir argument is ignored. The suffix check is case-sensitive, so ".PNG" files are left
     * out.
     */
    public static boolean isPngFile(File dir, String name) {
        return name.endsWith(".png");
    }
}
