/*
 * Shows a freehand drawing screen with a title, a back row and a delete icon that wipes the
 * canvas. initLayout inflates the layout, binds the title and back row through ButterKnife, sets
 * the title text and configures the paint view. initView must run after initLayout, because
 * deleteButton is only assigned there. The back row is handled through the generated binding and
 * onViewClicked, while the delete icon uses this class's own onClick. onDestroy releases the
 * binding.
 */
package com.renralio.voicebook.activity.more;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.base.BaseEvent;
import com.renralio.voicebook.view.RenraLioPaintView;

public class PaintActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private ImageView deleteButton;
    private RenraLioPaintView paintView;
    private Unbinder unbinder;

    @Override
    protected void recordStartTime() {
        super.recordStartTime();
        // pageName is an inherited field, set here to the same string resource that
        // initCustomDialog shows as the title.
        pageName = getResources().getString(R.string.paint_activity_title);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.more_paint_activity);
        // ButterKnife.bind must follow setContentView, because the binding looks up tv_title and
        // ll_back in the inflated layout; the returned Unbinder is kept for onDestroy.
        unbinder=ButterKnife.bind(this);
        initCustomDialog();
        initLoadingDialog();
    }

    private void initCustomDialog() {
        // tvTitle is only non-null after ButterKnife.bind, so this method must be called after the
        // bind in initLayout.
        tvTitle.setText(getString(R.string.paint_activity_title));
    }

    @Override
    protected void initView() {
        deleteButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    private void initLoadingDialog() {
        deleteButton = (ImageView) findViewById(R.id.paint_delete);
        paintView = (RenraLioPaintView) findViewById(R.id.paint_view);
        // The paint view takes gestures, a white background and a stroke width from an integer
        // resource, and zooming is turned off.
        paintView.setGestureEnable(true);
        paintView.setVerticalScrollBarEnabled(true);
        paintView.setBgColor(Color.WHITE);
        paintView.setIsZoomable(false);
        paintView.setStrokeWidth(getResources().getInteger(R.integer.paint_stroke_width));
    }

    private void initToastDialog() {
        // Called only from onClick for the delete icon.
        paintView.clear();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.paint_delete:
                initToastDialog();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding clears tvTitle and detaches the back listener; a second unbind would throw
        // IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onEventBusMessage(BaseEvent baseEvent) {

    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        onBackPressed();
    }
}
