/*
 * Builds the More tab. It fills two cards, study resources and the shop, with icons from cardIcons
 * and gives both cards one click listener that branches on the card's id. The shop opens
 * WebActivity with a title and a URL as extras, study resources opens StudyVideoActivity, and the
 * scan button is bound separately through ButterKnife.
 */
package com.renralio.voicebook.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.activity.more.StudyVideoActivity;
import com.renralio.voicebook.activity.other.WebActivity;
import com.renralio.voicebook.base.BaseFragment;

public class MoreFragment extends BaseFragment {

    private View rootView2;
    private ImageView mallIcon, studyResourceIcon;

    /**
     * Only entries 2 to 4 are read in this class, so the order of this array decides which picture
     * each card gets.
     */
    private final int[] cardIcons = {R.drawable.icon_voice_training, R.drawable.caption_fast_remember,
            R.drawable.hear_articles, R.drawable.hand_write_board, R.drawable.study_resource};

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        rootView2 = inflater.inflate(R.layout.more_fragment, container, false);

        View studyResourceView = rootView2.findViewById(R.id.study_resource);
        View mallView = rootView2.findViewById(R.id.renralio_mall);

        studyResourceIcon = studyResourceView.findViewById(R.id.iv_card);
        mallIcon = mallView.findViewById(R.id.iv_card);

        // Icons are looked up from cardIcons by position: index 2 is applied to the mall card and
        // index 4 to the study card.
        Drawable mallDrawable = ContextCompat.getDrawable(getActivity(), cardIcons[2]);
        Drawable paintDrawable = ContextCompat.getDrawable(getActivity(), cardIcons[3]);
        Drawable studyResourceDrawable = ContextCompat.getDrawable(getActivity(), cardIcons[4]);
        // The icons are set as view backgrounds, not as image content, so they fill the view's
        // bounds.
        mallIcon.setBackground(mallDrawable);
        studyResourceIcon.setBackground(studyResourceDrawable);

        bindClickListener(mallView);
        bindClickListener(studyResourceView);

        return rootView2;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    /**
     * The switch works because the listener sits on the card root, whose id is study_resource or
     * renralio_mall. Any other id does nothing.
     */
    private void bindClickListener(View v) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.study_resource:
                        openStudyVideo();
                        break;

                    case R.id.renralio_mall:
                        openMall();
                        break;

                }
            }
        });
    }

    private void openMall() {
        String url = getString(R.string.url_taobao_shop);
        String title = getString(R.string.products_for_the_deaf);

        Intent i = new Intent(getActivity(), WebActivity.class);
        // The title and the URL travel under separate extra keys, and swapping them would put the
        // URL in the title slot.
        i.putExtra("0x00000002", title);
        i.putExtra("0x00000001", url);
        startActivity(i);
    }

    private void openStudyVideo() {
        Intent i = new Intent(getActivity(), StudyVideoActivity.class);
        startActivity(i);
    }

    /**
     * Scan button handler, bound by MoreFragment_ViewBinding and delegating to the inherited
     * scanHelper.
     */
    @OnClick(R.id.scan)
    public void onViewClicked() {
        scanHelper.startScan();
    }
}
