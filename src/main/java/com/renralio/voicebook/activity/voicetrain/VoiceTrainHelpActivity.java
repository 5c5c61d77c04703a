/*
 * Sets up the voice-training help page: an expandable list filled by VoiceTrainHelpAdapter and a
 * toolbar with the help title and an up button.
 */
package com.renralio.voicebook.activity.voicetrain;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.renralio.voicebook.R;
import com.renralio.voicebook.adapter.VoiceTrainHelpAdapter;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.view.RenralioExpandableListView;

public class VoiceTrainHelpActivity extends BaseActivity {

	private Toolbar toolbar;

	@Override protected void initLayout() {
		setContentView(R.layout.more_voice_train_help_activity);
		RenralioExpandableListView mExpandableList = (RenralioExpandableListView) this.findViewById(R.id.expandableListView);// 实例化自定义的ExpandableListView
		VoiceTrainHelpAdapter adapter = new VoiceTrainHelpAdapter(this);// 实例化自定义的适配器
		mExpandableList.setAdapter(adapter);

		// toolbar标题，左上角按钮
		toolbar = (Toolbar) findViewById(R.id.toolbar_common);
		toolbar.setTitle(R.string.train_help_title);
		// The toolbar must be installed as the action bar before getSupportActionBar can return it
		// for the up button.
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override protected void initView() {
	}

	@Override protected void initData() {

	}

	/**
	 * Sets pageName after the base call, so this label replaces any value the base call set.
	 */
	@Override protected void recordStartTime() {
		super.recordStartTime();
		pageName = "语音训练帮助";
	}
}
