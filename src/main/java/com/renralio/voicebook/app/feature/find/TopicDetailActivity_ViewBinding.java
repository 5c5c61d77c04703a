/*
 * Butter Knife binding for TopicDetailActivity. The constructor finds each annotated view in the
 * inflated layout and assigns it to the activity's field. It also routes clicks on the back icon,
 * the topic action and the join button to the activity's onClick. unbind reverses this, clearing
 * the fields and detaching the listeners, and it may run only once.
 */
package com.renralio.voicebook.app.feature.find;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class TopicDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private TopicDetailActivity target;

  /**
   * The clickable views are kept in these fields only so unbind can remove their listeners.
   */
  private View backView;

  private View btnJoinView;

  private View topicActionView;

  @UiThread
  public TopicDetailActivity_ViewBinding(final TopicDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted description if the id is missing or the view has another
    // type, so the layout and the fields must stay in step.
    target.ivTopicBg = Utils.findRequiredViewAsType(source, R.id.iv_topic_bg, "field 'ivTopicBg'", ImageView.class);
    target.tvTopicTxt = Utils.findRequiredViewAsType(source, R.id.tv_topic_txt, "field 'tvTopicTxt'", TextView.class);
    target.tvTopicContent = Utils.findRequiredViewAsType(source, R.id.tv_topic_content, "field 'tvTopicContent'", TextView.class);
    target.cvAvatarFour = Utils.findRequiredViewAsType(source, R.id.cv_avatar_four, "field 'cvAvatarFour'", CircleImageView.class);
    target.cvAvatarThree = Utils.findRequiredViewAsType(source, R.id.cv_avatar_three, "field 'cvAvatarThree'", CircleImageView.class);
    target.cvAvatarTwo = Utils.findRequiredViewAsType(source, R.id.cv_avatar_two, "field 'cvAvatarTwo'", CircleImageView.class);
    target.cvAvatarOne = Utils.findRequiredViewAsType(source, R.id.cv_avatar_one, "field 'cvAvatarOne'", CircleImageView.class);
    target.tvPeopleNum = Utils.findRequiredViewAsType(source, R.id.tv_people_num, "field 'tvPeopleNum'", TextView.class);
    // btn_join is both a bound field and a click target. It is looked up once and then cast, and
    // its description names both uses.
    view = Utils.findRequiredView(source, R.id.btn_join, "field 'btnJoin' and method 'onClick'");
    target.btnJoin = Utils.castView(view, R.id.btn_join, "field 'btnJoin'", Button.class);
    btnJoinView = view;
    // Each listener is a DebouncingOnClickListener, which drops rapid repeat clicks before
    // forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_iv_icon, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_topic_action, "method 'onClick'");
    topicActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicDetailActivity target = this.target;
    // A repeated unbind is rejected here with IllegalStateException, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopicBg = null;
    target.tvTopicTxt = null;
    target.tvTopicContent = null;
    target.cvAvatarFour = null;
    target.cvAvatarThree = null;
    target.cvAvatarTwo = null;
    target.cvAvatarOne = null;
    target.tvPeopleNum = null;
    target.btnJoin = null;

    // The anonymous listeners capture target, so detaching them releases their hold on the
    // activity.
    btnJoinView.setOnClickListener(null);
    btnJoinView = null;
    backView.setOnClickListener(null);
    backView = null;
    topicActionView.setOnClickListener(null);
    topicActionView = null;
  }
}
