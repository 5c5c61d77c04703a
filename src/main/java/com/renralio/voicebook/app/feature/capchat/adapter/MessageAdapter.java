/*
 * Shows a list of MessageEntity items in a RecyclerView with three row kinds: tip rows, plain
 * message rows, and send rows with a Fresco play animation. getItemViewType maps each message type
 * to a view type number, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * styles the text from the shared flags plus UserSession text size and line spacing. mergeMessage
 * and update fold incoming results into the list by matching an existing entry or appending.
 * setMessages, setDarkTheme and setTextColorMode refresh all rows; the other setters and the
 * playing state only take effect on the next bind or holder creation.
 */
package com.renralio.voicebook.app.feature.capchat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.feature.self.adapter.ConfigAdapter;
import com.renralio.voicebook.app.view.AutoSplitTextView;
import com.renralio.voicebook.entity.caption.MessageEntity;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.TimeUtils;
import com.facebook.common.util.UriUtil;
import com.renralio.voicebook.util.UserSession;

import data.ConfigOptions;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Extends the raw RecyclerView.Adapter, so every holder arrives as RecyclerView.ViewHolder and
 * onBindViewHolder picks its branch with instanceof.
 */
public class MessageAdapter extends RecyclerView.Adapter {

  /**
   * Held by reference as passed to setMessages and null until then; getItemCount reports null as
   * zero, while addMessage, mergeMessage and update read it directly.
   */
  public List<MessageEntity> messages;
  public Context context;
  /**
   * Created lazily by mergeMessage, which refills it from messages plus the new result;
   * appendMessageCache moves its last entry back into messages.
   */
  public List<MessageEntity> messageCache;
  public boolean autoSplitEnabled = true;
  /**
   * When true, send messages use the plain message row, text size is capped at index 2, and text
   * padding and bottom margin are zeroed.
   */
  public boolean compactLayout = false;
  public boolean inputHintEnabled = false;
  public TipClickListener tipClickListener;
  public boolean darkTheme = false;
  /**
   * Horizontal text padding of 12 dp left and 6 dp right, applied only outside compact layout.
   */
  public int leftPadding = DensityUtils.dp2px(RenraLioApplication.getAppContext(), 12);
  public int rightPadding = DensityUtils.dp2px(RenraLioApplication.getAppContext(), 6);
  public boolean playing = false;
  /**
   * Adapter position whose play animation should run; -1 matches no row. Read only by
   * PlayAnimationListener once its image is loaded.
   */
  public int playingPosition = -1;
  /**
   * When true, textColorMode picks a fixed dark or white text color instead of the txt_color
   * preference.
   */
  public boolean customTextColor = false;
  public int textColorMode = 0;  // 0 白底黑字 1黑底白字

  public MessageAdapter(Context context) {
    DensityUtils.dp2px(RenraLioApplication.getAppContext(), 4);
    this.context = context;
    this.messages = null;
  }

  public MessageAdapter(Context context, boolean customTextColor, int textColorMode) {
    DensityUtils.dp2px(RenraLioApplication.getAppContext(), 4);
    this.context = context;
    this.customTextColor = customTextColor;
    this.textColorMode = textColorMode;
    this.messages = null;
  }

  /**
   * With append the message goes at the end. Otherwise it is inserted just before the current last
   * item: with 3 items it lands at index 2 and the old last moves to 3; on an empty list nothing
   * is added.
   */
  public void addMessage(MessageEntity message, boolean append) {
    if (append) {
      messages.add(message);
      notifyItemInserted(messages.size() - 1);
    } else {
      if (messages.size() > 0) {
        int insertIndex = messages.size() - 1;
        messages.add(insertIndex, message);
        notifyItemInserted(insertIndex);
      }
    }
  }

  @NotNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;
    View view;
    // Types 3, 2 and 1 come from getItemViewType; any other value, including its default of 0,
    // gets a message row.
    switch (viewType) {
      case 3:
        view = LayoutInflater.from(context).inflate(R.layout.item_message_send_plus, parent, false);
        holder = new SendMessageViewHolder(view);
        break;
      case 2:
        view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        holder = new MessageViewHolder(view);
        break;
      case 1:
        view = LayoutInflater.from(context).inflate(R.layout.item_top_tip, parent, false);
        holder = new TopTipViewHolder(view);
        break;
      default:
        view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        holder = new MessageViewHolder(view);
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {

    MessageEntity msgEntity = messages.get(position);
    // Clears any tag left from an earlier binding, since holders are reused across positions.
    holder.itemView.setTag(null);

    if (holder instanceof MessageViewHolder) {

      MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
      RecyclerView.LayoutParams layoutParams1 = (RecyclerView.LayoutParams) messageViewHolder.llMain.getLayoutParams();

      ConfigAdapter.ConfigItemEntity textSizeEntity;
      if (compactLayout) {
        // Compact layout caps the size index at 2: a saved index of 4 uses entry 2, while 0 to 2
        // pass through unchanged.
        int textSizeIndex = UserSession.getTextSizeIndex() <= 2 ? UserSession.getTextSizeIndex() : 2;
        textSizeEntity = ConfigOptions.textSizes.get(textSizeIndex);
        layoutParams1.bottomMargin = 0;
        messageViewHolder.messageContent.setPadding(0, 0, 0, 0);
        if (darkTheme) {
          messageViewHolder.messageContent.setTextColor(Color.WHITE);
          messageViewHolder.messageContent.setShadowLayer(3, 1, 1, Color.BLACK);
        } else {
          if (customTextColor) {
            if (textColorMode == 0) {
              messageViewHolder.messageContent.setTextColor(Color.parseColor("#333333"));
            } else {
              messageViewHolder.messageContent.setTextColor(Color.parseColor("#FFFFFF"));
            }
          } else {
            // A stored value of 1 is taken as no chosen color and falls back to
            // R.color.risk_color; any other value is used as the color int.
            int color = PrefStore.getConfigIntOrOne("txt_color");
            if (color != 1) {
              messageViewHolder.messageContent.setTextColor(color);
            } else {
              messageViewHolder.messageContent.setTextColor(context.getResources().getColor(R.color.risk_color));
            }
          }
          // Clears any shadow a previous dark-theme binding left on this reused view.
          messageViewHolder.messageContent.setShadowLayer(0, 0, 0, 0);
        }
      } else {
        textSizeEntity = ConfigOptions.textSizes.get(UserSession.getTextSizeIndex());
        // The line space index selects a dp value from ConfigOptions.lineSpaces, converted to
        // pixels for the row's bottom margin.
        layoutParams1.bottomMargin = DensityUtils.dp2px(RenraLioApplication.getAppContext(), ConfigOptions.lineSpaces[UserSession.getLineSpace()]);
        messageViewHolder.messageContent.setPadding(leftPadding, 0, rightPadding, 0);
        messageViewHolder.messageContent.setShadowLayer(0, 0, 0, 0);
      }

      // Runs for every layout except compact with dark theme, so this color takes the place of the
      // one set above. Only the shadow settings from the compact branch remain.
      if (compactLayout && darkTheme) {
        // Keeps the dark-theme text color set in the compact branch.
      } else if (customTextColor) {
        if (textColorMode == 0) {
          messageViewHolder.messageContent.setTextColor(Color.parseColor("#333333"));
        } else {
          messageViewHolder.messageContent.setTextColor(Color.parseColor("#FFFFFF"));
        }
      } else {
        int color = PrefStore.getConfigIntOrOne("txt_color");
        if (color != 1) {
          messageViewHolder.messageContent.setTextColor(color);
        } else {
          messageViewHolder.messageContent.setTextColor(context.getResources().getColor(R.color.risk_color));
        }
      }

      // The size entry holds a Float that is applied in raw pixels, not in sp.
      messageViewHolder.messageContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((Float) textSizeEntity.value).floatValue());

      if (MessageEntity.MessageType.SYSTEM_TIP == msgEntity.getMessageType()) {
        messageViewHolder.systemTipLayout.setVisibility(View.VISIBLE);
        // System tips show a timestamp row above the text; user and send messages hide it.
        messageViewHolder.systemTipTime.setText(TimeUtils.formatDefault(0, msgEntity.getTimestamp()));
        messageViewHolder.messageContent.setText(msgEntity.getContent());
      } else if (MessageEntity.MessageType.USER_MESSAGE == msgEntity.getMessageType() || MessageEntity.MessageType.SEND_MESSAGE == msgEntity.getMessageType()) {
        messageViewHolder.systemTipLayout.setVisibility(View.GONE);
        messageViewHolder.messageContent.setText(msgEntity.getContent());
        // Compact rows stop here and keep the color chosen above, skipping the finished versus
        // in-progress distinction.
        if (compactLayout)
          return;
        // A finished result gets the configured color; a result still in progress gets
        // R.color.message_color.
        if (msgEntity.getEnded()) {
          if (customTextColor) {
            if (textColorMode == 0) {
              messageViewHolder.messageContent.setTextColor(Color.parseColor("#333333"));
            } else {
              messageViewHolder.messageContent.setTextColor(Color.parseColor("#FFFFFF"));
            }
          } else {
            int textColor = PrefStore.getConfigIntOrOne("txt_color");
            if (textColor != 1) {
              messageViewHolder.messageContent.setTextColor(textColor);
            } else {
              messageViewHolder.messageContent.setTextColor(
                  context.getResources().getColor(R.color.risk_color));
            }
          }

        } else {
          messageViewHolder.messageContent.setTextColor(context.getResources().getColor(R.color.message_color));
        }
      }
    } else if (holder instanceof TopTipViewHolder) {
      TopTipViewHolder topTipViewHolder = (TopTipViewHolder) holder;
      // Tip rows follow darkTheme in every layout, and the light branch resets the shadow so a
      // reused view does not keep it.
      if (darkTheme) {
        topTipViewHolder.tvTopTip.setTextColor(context.getResources().getColor(R.color.mainColor));
        topTipViewHolder.tvTopTip.setShadowLayer(3, 1, 1, Color.WHITE);
      } else {
        topTipViewHolder.tvTopTip.setTextColor(Color.GRAY);
        topTipViewHolder.tvTopTip.setShadowLayer(0, 0, 0, 0);
      }

      // A new listener is set on each bind and reads tipClickListener at click time, so a listener
      // set later still receives clicks.
      topTipViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (tipClickListener != null) {
            tipClickListener.onTipClick();
          }
        }
      });
    } else if (holder instanceof SendMessageViewHolder) {
      MessageAdapter.SendMessageViewHolder sendMessageViewHolder = (SendMessageViewHolder) holder;

      ConfigAdapter.ConfigItemEntity textSizeEntity;
      if (compactLayout) {
        // Same cap at index 2 as the message row uses in compact layout.
        int textSizeIndex = UserSession.getTextSizeIndex() <= 2 ? UserSession.getTextSizeIndex() : 2;
        textSizeEntity = ConfigOptions.textSizes.get(textSizeIndex);
      } else {
        textSizeEntity = ConfigOptions.textSizes.get(UserSession.getTextSizeIndex());
      }

      sendMessageViewHolder.messageContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((Float) textSizeEntity.value).floatValue());
      sendMessageViewHolder.messageContent.setAutoSplitEnabled(autoSplitEnabled);
      sendMessageViewHolder.messageContent.setText(msgEntity.getContent());
      // A fresh controller is built per bind; its listener keeps this position so only the row
      // matching playingPosition starts animating once the image is loaded.
      AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
          .setUri(UriUtil.getUriForResourceId(R.drawable.play_animation))
          .setControllerListener(new PlayAnimationListener(position))
          .build();

      sendMessageViewHolder.dvPlay.setController(controller);

      RecyclerView.LayoutParams layoutParams1 = (RecyclerView.LayoutParams) sendMessageViewHolder.llMain.getLayoutParams();
      layoutParams1.bottomMargin = DensityUtils.dp2px(context, ConfigOptions.lineSpaces[UserSession.getLineSpace()]);
    }
  }

  public void appendMessageCache() {
    // Copies only the cache's last entry, and only when the cache is longer: a cache of 5 and a
    // list of 4 adds cache item 4. No change notification is sent.
    if (messageCache.size() > messages.size()) {
      messages.add(messageCache.get(messageCache.size() - 1));
    }
  }

  public List<MessageEntity> getMessages() {
    return messages;
  }

  @Override
  public int getItemViewType(int position) {
    // Four tip types map to 1, system tips and user messages to 2, send messages to 3, or to 2 in
    // compact layout. Any other type falls to RecyclerView's default of 0.
    MessageEntity messageEntity = messages.get(position);
    int viewType = 0;
    switch (messageEntity.getMessageType()) {
      case CLOSE_TIP:
      case FAR_TIP:
      case OFFLINE_TIP:
      case T2V_TIP:
        viewType = 1;
        break;

      case SYSTEM_TIP:
      case USER_MESSAGE:
        viewType = 2;
        break;

      case SEND_MESSAGE:
        if (compactLayout) {
          viewType = 2;
        } else {
          viewType = 3;
        }
        break;
      default:
        viewType = super.getItemViewType(position);
    }
    return viewType;
  }

  @Override
  public int getItemCount() {
    return messages == null ? 0 : messages.size();
  }

  public void setAutoSplitEnabled(boolean enabled) {
    this.autoSplitEnabled = enabled;
  }

  public void setMessages(List<MessageEntity> messages) {
    this.messages = messages;
    // Stores the caller's list by reference, then requests a full refresh through
    // ThreadUtils.runOnMainThread so the refresh goes through the main thread whatever thread
    // calls this.
    ThreadUtils.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        notifyDataSetChanged();
      }
    });
  }

  public void setCompactLayout(boolean compactLayout) {
    // Sends no notification; bound rows keep their old layout until rebound, and existing tip rows
    // keep the text chosen at their creation.
    this.compactLayout = compactLayout;
  }

  public void setInputHintEnabled(boolean inputHintEnabled) {
    this.inputHintEnabled = inputHintEnabled;
  }

  public void setTipClickListener(TipClickListener tipClickListener) {
    this.tipClickListener = tipClickListener;
  }

  public void startPlaying(int position) {
    // Only sets state; an animation starts when a send row's image finishes loading after a bind,
    // so the row must be rebound for this to show.
    playing = true;
    playingPosition = position;
  }

  public void stopPlaying() {
    // Leaves playingPosition as it is and does not stop animations already running.
    playing = false;
  }

  public void setDarkTheme(boolean darkTheme) {
    // All rows are refreshed even when the theme is unchanged.
    if (!(this.darkTheme == darkTheme)) {
      this.darkTheme = darkTheme;
    }
    notifyDataSetChanged();
  }

  public void setTextColorMode(int textColorMode) {
    this.textColorMode = textColorMode;
    notifyDataSetChanged();
  }

  public class MessageViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.systemTipLayout)
    public RelativeLayout systemTipLayout;
    @BindView(R.id.systemTipTime)
    public TextView systemTipTime;
    @BindView(R.id.messageContent)
    public TextView messageContent;
    @BindView(R.id.llMain)
    public LinearLayout llMain;

    public MessageViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      // Message rows are long-clickable, unlike tip rows.
      itemView.setLongClickable(true);
    }
  }

  public class SendMessageViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.messageContent)
    public AutoSplitTextView messageContent;
    @BindView(R.id.mainSet)
    public LinearLayout mainSet;
    @BindView(R.id.llMain)
    public LinearLayout llMain;
    @BindView(R.id.dvPlay)
    public SimpleDraweeView dvPlay;

    public SendMessageViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      itemView.setLongClickable(true);
    }
  }

  public interface TipClickListener {
    void onTipClick();
  }

  public class TopTipViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_top_tip)
    public TextView tvTopTip;

    public TopTipViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      // inputHintEnabled and compactLayout are read once here at holder creation, so later changes
      // to them do not update existing tip rows.
      if (inputHintEnabled) {
        tvTopTip.setText("点击这里进行输入");
      }
      if (compactLayout) {
        // check_type 1 uses the distance time data, 2 the near time data, 3 blanks the text; other
        // values leave the layout's own text.
        int checkType = PrefStore.getConfigInt("check_type");
        String remindText = "时长已用完，该时长算入到远距离时长中，请前往钱包中月卡页面升级卡或者买时长包才能继续使用";

        if (checkType == 1) {
          // The checks run in order and each overwrites the text. The last two split remainder
          // time at zero, so one of them sets the final text and the earlier two texts are
          // replaced.
          int PayTime = UserSession.getVip().getMemberEntity().getDistance().getPayTime();      // 远距离付费时间
          if (PayTime <= 0 && UserSession.getVip().getMemberEntity().getDistance().getAvailableTime() <= 0) {
            tvTopTip.setText(remindText);      // 用尽提示
          }

          if (UserSession.getVip().getMemberEntity().getDistance().getRemainderTime() < 2 &&
              UserSession.getVip().getMemberEntity().getDistance().getRemainderTime() > 0) {
            tvTopTip.setText("即将按时长计费扣余额，或者前往优惠券购买时长包");
          }

          if (UserSession.getVip().getMemberEntity().getDistance().getRemainderTime() > 0) {
            tvTopTip.setText("悬浮框置于直播或部分电话可翻译，该功能时长算入远距离时长中");
          }

          if (UserSession.getVip().getMemberEntity().getDistance().getRemainderTime() <= 0) {
            tvTopTip.setText(remindText);
          }
        } else if (checkType == 2) {
          // Same sequence for the near time data, with the same last-check-wins result.
          int PayTime = UserSession.getVip().getMemberEntity().getNear().getPayTime();      // 近距离付费时间
          if (PayTime <= 0 && UserSession.getVip().getMemberEntity().getNear().getAvailableTime() <= 0) {
            tvTopTip.setText("时长已用完，该时长算入到近距离时长中，请前往钱包中月卡页面升级卡或者买时长包才能继续使用");      // 用尽提示
          }

          if (UserSession.getVip().getMemberEntity().getNear().getRemainderTime() < 2 &&
              UserSession.getVip().getMemberEntity().getNear().getRemainderTime() > 0) {
            tvTopTip.setText("即将按时长计费扣余额，或者前往优惠券购买时长包");
          }

          if (UserSession.getVip().getMemberEntity().getNear().getRemainderTime() > 0) {
            tvTopTip.setText("悬浮框置于直播或部分电话可翻译，该功能时长算入近距离时长中");
          }

          if (UserSession.getVip().getMemberEntity().getNear().getRemainderTime() <= 0) {
            tvTopTip.setText("时长已用完，该时长算入到近距离时长中，请前往钱包中月卡页面升级卡或者买时长包才能继续使用");
          }
        } else if (checkType == 3) {
          tvTopTip.setText("");
        }
      }
      itemView.setLongClickable(false);
    }
  }

  public class PlayAnimationListener extends BaseControllerListener<ImageInfo> {

    /**
     * Created per bind with the row's position; on load it starts the animation only if playback
     * is on and that position is the one playing.
     */
    public int position;

    public PlayAnimationListener(int position) {
      this.position = position;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
      if (playing && position == playingPosition)
        animatable.start();
    }
  }

  /**
   * 合并短句和长句
   */
  public int mergeMessage(MessageEntity message) {
    if (messageCache == null) {
      messageCache = new ArrayList<>();
    }

    // A leading tip row is removed from messages itself, not only from the cache, before the copy
    // below is made.
    if (messages.size() > 0) {

      if (messages.get(0).getMessageType() ==
          MessageEntity.MessageType.CLOSE_TIP ||
          messages.get(0).getMessageType() ==
              MessageEntity.MessageType.FAR_TIP ||
          messages.get(0).getMessageType() ==
              MessageEntity.MessageType.OFFLINE_TIP ||
          messages.get(0).getMessageType() ==
              MessageEntity.MessageType.T2V_TIP) {
        messages.remove(0);
      }
    }

    // The cache is rebuilt as a snapshot of messages, so a new result is appended to the cache
    // while messages keeps its length apart from the tip removal.
    messageCache.clear();
    messageCache.addAll(messages);
    int index = -1;

    // Text identical to the last shown message returns the last index and changes nothing, e.g. a
    // repeated partial result.
    if (messageCache.size() > 0 &&
        message.getContent().equals(messages.get(messages.size() - 1).getContent())) {
      //新结果与上一条结果文字一致
      index = messageCache.size() - 1;
      return index;
    }
    // Matching uses MessageEntity.equals. A new result is appended and -1 returned; a match gets
    // content and ended flag copied and its index returned. The cache holds the same objects as
    // messages, so that update also shows in messages.
    index = messageCache.indexOf(message);
    if (index < 0) {
      messageCache.add(message);
    } else {
      MessageEntity msg = messageCache.get(index);
      msg.setContent(message.getContent());
      msg.setEnded(message.getEnded());
      messageCache.set(index, msg);
    }
    return index;
  }

  /**
   * 合并短句和长句
   */
  public int update(MessageEntity message) {
    // Same matching as mergeMessage but applied to messages directly, with no change notification,
    // so the caller must refresh the rows. Returns the last index for repeated text, -1 after
    // appending, or the matched index after updating.
    int index = -1;
    if (messages.size() > 0 &&
        message.getContent().equals(messages.get(messages.size() - 1).getContent())) {
      //新结果与上一条结果文字一致
      index = messages.size() - 1;
      return index;
    }
    index = messages.indexOf(message);
    if (index < 0) {
      messages.add(message);
    } else {
      MessageEntity msg = messages.get(index);
      msg.setContent(message.getContent());
      msg.setEnded(message.getEnded());
      messages.set(index, msg);
    }
    return index;
  }
}
