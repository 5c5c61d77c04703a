/*
 * Binds SetIdentityTypeActivity to its layout. The constructor looks up each view by id and
 * assigns it to the matching activity field. For the ten clickable views it also installs a
 * listener that forwards to onViewClicked and keeps the view in a field here. unbind nulls the
 * activity fields, detaches those listeners and can run only once; a second call throws.
 */
package com.renralio.voicebook.app.feature.self.self_info;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

/**
 * Implements Unbinder, so an instance of this class is what the activity stores in its unbinder
 * field.
 */
public class SetIdentityTypeActivity_ViewBinding implements Unbinder {

	/**
	 * Set to null by unbind; a null value means the bindings are already cleared.
	 */
	public SetIdentityTypeActivity target;

	/**
	 * These view fields exist only so unbind can remove their click listeners.
	 */
	public View viewIdentityOne;

	public View viewIdentityTwo;

	public View viewIdentityThree;

	public View viewIdentityFour;

	public View viewIdentityFive;

	public View viewChooseOnceMore;

	public View viewHearObstacle;

	public View viewHearNormal;

	public View viewShow;

	public View viewBack;

	/**
	 * Must run on the main thread because it reads views and sets listeners on them.
	 */
	@UiThread
	public SetIdentityTypeActivity_ViewBinding(SetIdentityTypeActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredViewAsType throws if the id is missing from the layout or the view has
		// another type; the quoted text names the field in that error.
		target.llChooseFirst = Utils.findRequiredViewAsType(source, R.id.ll_choose_first, "field 'llChooseFirst'", LinearLayout.class);
		// Each clickable view is found once, cast for the activity field, and kept for unbind.
		view = Utils.findRequiredView(source, R.id.tv_identity_one, "field 'tvIdentityOne' and method 'onViewClicked'");
		target.tvIdentityOne = Utils.castView(view, R.id.tv_identity_one, "field 'tvIdentityOne'", TextView.class);
		viewIdentityOne = view;
		// DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
		// main-thread pass, so a fast double tap does not run onViewClicked twice in a row.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_identity_two, "field 'tvIdentityTwo' and method 'onViewClicked'");
		target.tvIdentityTwo = Utils.castView(view, R.id.tv_identity_two, "field 'tvIdentityTwo'", TextView.class);
		viewIdentityTwo = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_identity_three, "field 'tvIdentityThree' and method 'onViewClicked'");
		target.tvIdentityThree = Utils.castView(view, R.id.tv_identity_three, "field 'tvIdentityThree'", TextView.class);
		viewIdentityThree = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_identity_four, "field 'tvIdentityFour' and method 'onViewClicked'");
		target.tvIdentityFour = Utils.castView(view, R.id.tv_identity_four, "field 'tvIdentityFour'", TextView.class);
		viewIdentityFour = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_identity_five, "field 'tvIdentityFive' and method 'onViewClicked'");
		target.tvIdentityFive = Utils.castView(view, R.id.tv_identity_five, "field 'tvIdentityFive'", TextView.class);
		viewIdentityFive = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		// rlSure and the other views bound without a listener are only found and cast.
		target.rlSure = Utils.findRequiredViewAsType(source, R.id.rl_sure, "field 'rlSure'", RelativeLayout.class);
		view = Utils.findRequiredView(source, R.id.tv_choose_once_more, "field 'tvChooseOnceMore' and method 'onViewClicked'");
		target.tvChooseOnceMore = Utils.castView(view, R.id.tv_choose_once_more, "field 'tvChooseOnceMore'", TextView.class);
		viewChooseOnceMore = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.llChooseSecond = Utils.findRequiredViewAsType(source, R.id.ll_choose_second, "field 'llChooseSecond'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.tv_hear_obstacle, "field 'tvHearObstacle' and method 'onViewClicked'");
		target.tvHearObstacle = Utils.castView(view, R.id.tv_hear_obstacle, "field 'tvHearObstacle'", TextView.class);
		viewHearObstacle = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_hear_normal, "field 'tvHearNormal' and method 'onViewClicked'");
		target.tvHearNormal = Utils.castView(view, R.id.tv_hear_normal, "field 'tvHearNormal'", TextView.class);
		viewHearNormal = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.ivHide = Utils.findRequiredViewAsType(source, R.id.iv_hide, "field 'ivHide'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.iv_show, "field 'ivShow' and method 'onViewClicked'");
		target.ivShow = Utils.castView(view, R.id.iv_show, "field 'ivShow'", ImageView.class);
		viewShow = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
		target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
		viewBack = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		// Bound as a plain View with no cast.
		target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
	}

	@Override
	@CallSuper
	public void unbind() {
		SetIdentityTypeActivity target = this.target;
		// A second unbind throws here instead of calling setOnClickListener on the nulled view
		// fields below.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target first makes any later unbind hit the check above.
		this.target = null;

		target.llChooseFirst = null;
		target.tvIdentityOne = null;
		target.tvIdentityTwo = null;
		target.tvIdentityThree = null;
		target.tvIdentityFour = null;
		target.tvIdentityFive = null;
		target.rlSure = null;
		target.tvChooseOnceMore = null;
		target.llChooseSecond = null;
		target.tvHearObstacle = null;
		target.tvHearNormal = null;
		target.ivHide = null;
		target.ivShow = null;
		target.llBack = null;
		target.view = null;

		// Removing the listeners drops their references to the activity from the views.
		viewIdentityOne.setOnClickListener(null);
		viewIdentityOne = null;
		viewIdentityTwo.setOnClickListener(null);
		viewIdentityTwo = null;
		viewIdentityThree.setOnClickListener(null);
		viewIdentityThree = null;
		viewIdentityFour.setOnClickListener(null);
		viewIdentityFour = null;
		viewIdentityFive.setOnClickListener(null);
		viewIdentityFive = null;
		viewChooseOnceMore.setOnClickListener(null);
		viewChooseOnceMore = null;
		viewHearObstacle.setOnClickListener(null);
		viewHearObstacle = null;
		viewHearNormal.setOnClickListener(null);
		viewHearNormal = null;
		viewShow.setOnClickListener(null);
		viewShow = null;
		viewBack.setOnClickListener(null);
		viewBack = null;
	}
}
