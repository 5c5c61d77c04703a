package com.renralio.voicebook.app.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.capsuji.adapter.ArticleListAdapter;
import com.renralio.voicebook.entity.caption.ShorthandListEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A row slid open shows share and delete; the listener hears which of the two was tapped. */
@RunWith(RobolectricTestRunner.class)
public class SwipeRecyclerViewTest {

    @Test
    public void shareAndDeleteOnARowAreToldApart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeRecyclerView list = new SwipeRecyclerView(activity, null);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new ArticleListAdapter(activity, Collections.singletonList(
                new ShorthandListEntity("k1", "周会", "第一项：预算", 1700000000000L)), null));
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> tapped = new ArrayList<>();
        list.setOnItemClickListener((view, position) -> tapped.add(view.getId()));

        long now = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ArticleListAdapter.ListHolder row = (ArticleListAdapter.ListHolder) list.getChildViewHolder(list.getChildAt(0));
        row.tvShare.performClick();
        row.tvDelete.performClick();

        assertEquals(R.id.tv_share, (int) tapped.get(0));
        assertEquals(R.id.tv_delete, (int) tapped.get(1));
    }
}
