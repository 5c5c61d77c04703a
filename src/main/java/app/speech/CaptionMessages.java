/*
 * Keeps one shared set of caption message lists, one per work mode, plus a single pending caption
 * that collects streamed speech text. Each tip list is created on demand and seeded with one tip
 * entity stamped with server time, and the default list also gets a system tip sentence once the
 * user session is initialized. updateMessage pushes the pending caption into a MessageAdapter and
 * posts refreshItem to the RecyclerView's thread. The caption stays pending until flushPending
 * saves it through MessageSaver and clears it.
 */
package app.speech;

import static com.renralio.voicebook.core.event.base.BaseEvent.EventType.NEW_MESSAGE_SCROLL;
import static com.renralio.voicebook.entity.caption.MessageEntity.MessageType.CLOSE_TIP;
import static com.renralio.voicebook.entity.caption.MessageEntity.MessageType.FAR_TIP;
import static com.renralio.voicebook.entity.caption.MessageEntity.MessageType.OFFLINE_TIP;
import static com.renralio.voicebook.entity.caption.MessageEntity.MessageType.SEND_MESSAGE;
import static com.renralio.voicebook.entity.caption.MessageEntity.MessageType.SYSTEM_TIP;
import static com.renralio.voicebook.entity.caption.MessageEntity.MessageType.T2V_TIP;
import static com.renralio.voicebook.util.TimeUtils.getServerTimeMillis;

import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.app.feature.capchat.adapter.MessageAdapter;
import event.ChatEvent;
import com.renralio.voicebook.entity.caption.MessageEntity;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.UserSession;
import webbridge.MessageSaver;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CaptionMessages extends MessageSaver {
    public static CaptionMessages instance = new CaptionMessages();

    public List<MessageEntity> closeTips;
    public MessageEntity pendingMessage;
    public List<MessageEntity> farTips;
    public List<MessageEntity> t2vTips;
    public List<MessageEntity> offlineTips;

    public static CaptionMessages getInstance() {
        return instance;
    }

    /**
     * A negative index means mergeMessage appended a new row, so the last position is reported as
     * inserted and a scroll is always requested. Otherwise the row is redrawn in place, and a
     * scroll is requested only when it is the last row: with 5 items, index 4 scrolls and index 2
     * does not.
     */
    public static void refreshItem(MessageAdapter adapter, final int index) {
        adapter.appendMessageCache();
        if (index < 0) {
            adapter.notifyItemInserted(adapter.getItemCount() - 1);
            EventBus.getDefault().post(new ChatEvent(NEW_MESSAGE_SCROLL, null));
        } else {
            adapter.notifyItemChanged(index);
            int adapterSize = adapter.getItemCount() - 1;
            if (index == adapterSize) {//最后一条消息，滚动到最下方
                EventBus.getDefault().post(new ChatEvent(NEW_MESSAGE_SCROLL, null));
            }
        }
    }

    public List<MessageEntity> getDefaultMessages() {
        // An empty list is rebuilt just like a null one, so a list that was cleared is reseeded
        // with fresh tips and a new timestamp.
        if (this.closeTips == null || this.closeTips.size() == 0) {
            this.closeTips = new LinkedList<>();
            this.closeTips.add(new MessageEntity(CLOSE_TIP, getServerTimeMillis(), ""));
            if (UserSession.isInitialized()) {
                this.closeTips.add(new MessageEntity(SYSTEM_TIP, getServerTimeMillis(), UserSession.getTipSentence()));
            }
        }
        return this.closeTips;
    }

    /**
     * Mode 4 gives the offline tips, 3 the T2V tips, 2 the far-mode tips, and any other value,
     * including 0 or a negative number, falls back to the default list.
     */
    public List<MessageEntity> getMessagesByType(int workMode) {
        if (workMode == 4) {
            if (this.offlineTips == null || this.offlineTips.size() == 0) {
                this.offlineTips = new LinkedList<>();
                this.offlineTips.add(new MessageEntity(OFFLINE_TIP, getServerTimeMillis(), ""));
            }
            return this.offlineTips;
        } else if (workMode == 3) {
            if (this.t2vTips == null || this.t2vTips.size() == 0) {
                this.t2vTips = new LinkedList<>();
                this.t2vTips.add(new MessageEntity(T2V_TIP, getServerTimeMillis(), ""));
            }
            return this.t2vTips;
        } else if (workMode == 2) {
            return getFarMessages(true);
        } else {
            return getDefaultMessages();
        }
    }

    public List<MessageEntity> getFarMessages(boolean farMode) {
        if (farMode) {
            if (this.farTips == null || this.farTips.size() == 0) {
                this.farTips = new LinkedList<>();
                this.farTips.add(new MessageEntity(FAR_TIP, getServerTimeMillis(), ""));
            }
            return farTips;
        } else {
            return getDefaultMessages();
        }
    }

    public void flushPending() {
        // A pending caption with blank content is neither saved nor cleared, so later updates keep
        // writing into the same entity.
        if (pendingMessage != null && !InputValidator.isBlank(pendingMessage.getContent())) {
            super.saveMessage(pendingMessage);
            pendingMessage = null;
        }
    }

    public void updateMessage(RecyclerView view, MessageAdapter adapter, String message, boolean end, MessageEntity entity) {
        // Input that is only whitespace changes nothing, not even the ended flag of the pending
        // caption.
        if (InputValidator.removeWhitespace(message).isEmpty()) {
            return;
        }
        if (entity.getMessageType() == SEND_MESSAGE) {
            entity.setContent(message);
            entity.setEnded(end);
            // Sent messages skip the pending slot. The flag is true when no caption is in progress
            // or the current one has ended.
            adapter.addMessage(entity, pendingMessage == null || pendingMessage.getEnded());
            return;
        }
        // Only the first entity is adopted. Later calls ignore their entity argument and overwrite
        // the same pending caption until flushPending clears it.
        if (pendingMessage == null) {
            pendingMessage = entity;
        }
        pendingMessage.setEnded(end);
        pendingMessage.setContent(message);
        // The index is copied into a final local so the posted lambda can use the value from this
        // merge.
        final int index = adapter.mergeMessage(pendingMessage);
        view.post(() -> refreshItem(adapter, index));
    }
}
