/*
 * Runs the host side of a shared chat room. It joins a socket room under the user's own uid and
 * keeps a static, synchronized guest list, with the host first, in step with join, kick and leave
 * responses. Each change adds a USER_TIP entry to the messages list, and guest list changes are
 * announced as SELF_GUESTS_CHANGED events. Remote speech arrives in blocks keyed by speaker phone
 * number and block id. These update either the local list or a MasterAdapter on the UI thread, and
 * finished blocks are saved through MessageSaver. The host's own speech is streamed to the room by
 * sendMessage, which needs roomId set by enterMasterMode.
 */
package app.speech;

import static com.renralio.voicebook.core.event.base.BaseEvent.EventType.NEW_MESSAGE_SCROLL;
import static com.renralio.voicebook.entity.caption.MessageEntity.MessageType.USER_MESSAGE;
import static com.renralio.voicebook.entity.caption.MessageEntity.MessageType.USER_TIP;
import static com.renralio.voicebook.util.TimeUtils.getServerTimeMillis;

import android.content.Intent;

import analytics.ContactDao;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.capchat.adapter.MasterAdapter;
import com.renralio.voicebook.app.feature.capchat.view.MasterActivity;
import app.socket.SocketManager2;
import event.ChatEvent;
import com.renralio.voicebook.core.event.base.BaseEvent.EventType;
import data.ConfigOptions;
import com.renralio.voicebook.entity.caption.MessageEntity;
import com.renralio.voicebook.entity.caption.MessageEntity.MessageType;
import com.renralio.voicebook.entity.contact.ContactEntity;
import com.renralio.voicebook.entity.user.UserEntity.UserModeEnum;
import com.renralio.voicebook.util.CrashReporter;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.UserSession;
import webbridge.MessageSaver;

import io.socket.emitter.Emitter;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterRoom extends MessageSaver {
    /**
     * Static and shared by every caller, so the member list outlives the single instance's other
     * state, and exitMasterMode is what empties it.
     */
    public static volatile List<ContactEntity> guests = Collections.synchronizedList(new LinkedList<>());

    public static MasterRoom instance = new MasterRoom();

    public String roomId; //房间Id
    public long startTime;
    public long startWallTime;
    public String modeTitle;
    /**
     * Room tips and remote speech collected while no adapter is supplied to onSpeakerMessage.
     */
    public List<MessageEntity> messages = new LinkedList<>();
    public MessageEntity pendingMessage;

    public static MasterRoom getInstance() {
        return instance;
    }

    public List<MessageEntity> getMessages() {
        return messages;
    }

    /**
     * The lookup uses indexOf, so it depends on how ContactEntity defines equality. The host is
     * always moved to the front, so [A, B] becomes [host, A, B]. Another guest already listed is
     * replaced at its current position, and an unlisted one is appended.
     */
    public void updateGuest(ContactEntity contactEntity) {
        int index = guests.indexOf(contactEntity);
        if (contactEntity.getUid().equals(UserSession.getUid())) {
            if (index >= 0) guests.remove(contactEntity);
            guests.add(0, contactEntity); //主人处于房间成员列表的第一位
        } else {
            if (index < 0) {
                guests.add(contactEntity);
            } else {
                guests.set(index, contactEntity);
            }
        }
        EventBus.getDefault().post(new ChatEvent(EventType.SELF_GUESTS_CHANGED, null));
    }

    /**
     * Every entry with a matching uid is removed, and each removal posts its own change event. An
     * unknown uid leaves the list unchanged and posts nothing.
     */
    public void removeGuest(String uid) {
        Iterator<ContactEntity> iterator = guests.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getUid().equals(uid)) {
                iterator.remove();
                EventBus.getDefault().post(new ChatEvent(EventType.SELF_GUESTS_CHANGED, null));
            }
        }
    }

    public void enterMasterMode(BaseActivity activity) {
        // The listener is registered before the activity starts, and its callback may fire later.
        // Responses whose code is not 0, or whose JSON is malformed, are dropped without changing
        // guests or messages.
        SocketManager2.getInstance().joinRoom(UserSession.getUid(), new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                try {
                    JSONObject data = (JSONObject) args[0];
                    if (data.getInt("code") == 0) {
                        // A full member list replaces guests entirely. Entries with an empty uid
                        // are skipped, and a stored contact from ContactDao takes priority over
                        // the payload fields, which decides the display name used.
                        if (data.getJSONObject("data").getBoolean("isJoiner")) {//主人自己进入房间，返回当前成员列表
                            guests.clear();
                            JSONArray jsonArray = data.getJSONObject("data").getJSONArray("chatters");

                            String message = "您进入了自己的房间，当前房间成员有：";
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String uid = jsonArray.getJSONObject(i).optString("uid");
                                if (uid.isEmpty()) {
                                    continue;
                                }
                                String phoneNumber = jsonArray.getJSONObject(i).optString("phoneNumber");
                                String nickName = jsonArray.getJSONObject(i).optString("nickName");
                                String avatar = jsonArray.getJSONObject(i).optString("avatar");
                                ContactEntity contact = ContactDao.findByUid(uid);
                                if (contact == null) {
                                    contact = new ContactEntity(uid, phoneNumber, nickName, avatar);
                                }

                                message = message + contact.getSetName() + "、";
                                guests.add(contact);
                            }

                            // Drops the last character, which is the trailing separator after the
                            // final name. If no member was added, the character dropped is the
                            // colon of the intro text instead.
                            message = message.substring(0, message.length() - 1);

                            MessageEntity messageEntity = new MessageEntity(USER_TIP, getServerTimeMillis(), message);
                            messages.add(messageEntity);

                            EventBus.getDefault().post(new ChatEvent(EventType.SELF_GUESTS_CHANGED, null));

                        } else {//单个成员加入房间
                            JSONObject chatter = data.getJSONObject("data");
                            String uid = chatter.getString("uid");
                            String phoneNumber = chatter.optString("phoneNumber");
                            String nickName = chatter.optString("nickName");
                            String avatar = chatter.optString("avatar");

                            ContactEntity contact = ContactDao.findByUid(uid);
                            if (contact == null) {
                                contact = new ContactEntity(uid, phoneNumber, nickName, avatar);
                            }
                            String message = contact.getSetName() + "进入了您的房间";
                            MessageEntity messageEntity = new MessageEntity(USER_TIP, getServerTimeMillis(), message);
                            messages.add(messageEntity);
                            // updateGuest both places the newcomer and posts the change event, so
                            // this branch needs no event of its own.
                            MasterRoom.this.updateGuest(contact);
                        }
                    }
                } catch (JSONException e) {
                }
            }
        });
        UserSession.getCurrentUser().setCurrentMode(UserModeEnum.MASTER);
        Intent intent = new Intent(activity, MasterActivity.class);
        activity.startActivity(intent);
        // The room id is the host's own uid, the same value passed to joinRoom, and sendMessage
        // addresses this room with it.
        roomId = UserSession.getUid();

        // Server time and device clock are recorded together, and both are handed to CrashReporter
        // with modeTitle on exit.
        startTime = TimeUtils.getServerTimeMillis();
        startWallTime = System.currentTimeMillis();

        modeTitle = "主人模式." + ConfigOptions.languages.get(UserSession.getLanguageIndex()).text;
    }

    public void exitMasterMode(BaseActivity activity) {
        SocketManager2.getInstance().leaveRoom(UserSession.getUid());
        // Only the guest list is reset. messages, roomId and any pendingMessage are kept.
        guests.clear();
        CrashReporter.getInstance().onProgress(this.modeTitle, this.startTime, this.startWallTime);
        activity.finish();
    }

    public void onKicked(JSONObject response) {
        try {
            if (response.getInt("code") == 0) {
                JSONObject chatter = response.getJSONObject("data");
                String uid = chatter.getString("uid");
                String phoneNumber = chatter.optString("phoneNumber");
                String nickName = chatter.optString("nickName");
                String avatar = chatter.optString("avatar");
                String roomId = chatter.optString("roomId");

                // A stored contact supplies the name shown in the tip. The payload fields only
                // fill in a contact that is not stored.
                ContactEntity contact = ContactDao.findByUid(uid);
                if (contact == null) {
                    contact = new ContactEntity(uid, phoneNumber, nickName, avatar);
                }
                String message = contact.getSetName() + "已被房主移出了房间";
                MessageEntity messageEntity = new MessageEntity(USER_TIP, getServerTimeMillis(), message);
                messages.add(messageEntity);

                removeGuest(uid);
            }
        } catch (JSONException e) {

        }
    }

    public void onGuestLeft(JSONObject response) {
        try {
            if (response.getInt("code") == 0) {
                JSONObject chatter = response.getJSONObject("data");
                String uid = chatter.getString("uid");
                String phoneNumber = chatter.optString("phoneNumber");
                String nickName = chatter.optString("nickName");
                String avatar = chatter.optString("avatar");

                ContactEntity contact = ContactDao.findByUid(uid);
                if (contact == null) {
                    contact = new ContactEntity(uid, phoneNumber, nickName, avatar);
                }
                int conIndex = guests.indexOf(contact);

                // Departures of contacts not in the guest list add no tip and change nothing.
                if (conIndex > -1) { //成员存在才执行离开命令
                    String message = contact.getSetName() + "离开了您的房间";
                    MessageEntity messageEntity = new MessageEntity(USER_TIP, getServerTimeMillis(), message);
                    messages.add(messageEntity);

                    removeGuest(uid);
                }
            }
        } catch (JSONException e) {

        }
    }

    /**
     * All speaker and message fields are read with getString, getLong and getBoolean, so a missing
     * field throws JSONException to the caller before any state changes.
     */
    public void onSpeakerMessage(BaseActivity activity, MasterAdapter adapter, JSONObject response) throws JSONException {
        String uid = response.getJSONObject("speaker").getString("uid");
        String phoneNumber = response.getJSONObject("speaker").getString("phoneNumber");
        String nickName = response.getJSONObject("speaker").getString("nickName");
        String avatar = response.getJSONObject("speaker").getString("avatar");
        Long blockId = response.getJSONObject("message").getLong("blockId");
        Boolean finished = response.getJSONObject("message").getBoolean("finished");
        String content = response.getJSONObject("message").getString("content");

        String title = nickName;
        MessageType userMessage = USER_MESSAGE;
        // This partial entity, built from type, phone number and block id, serves only as the
        // lookup key for indexOf in either list.
        MessageEntity nextMessage = new MessageEntity(userMessage, phoneNumber, blockId);


        ContactEntity contact = ContactDao.findByUid(uid);
        if (contact != null) {
            title = contact.getSetName();
        }

        // Without an adapter a new block is added only with visible text, an existing block whose
        // text turns blank is removed, and any other existing block is updated in place. It is
        // saved when finished.
        if (adapter == null) { //无适配器时直接更新本地消息列表
            int index = messages.indexOf(nextMessage); //线性查找，未找到时返回-1
            if (index < 0) {
                if (InputValidator.removeWhitespace(content).isEmpty()) return;
                nextMessage = new MessageEntity(userMessage, avatar, title, phoneNumber, blockId, content, finished);
                messages.add(nextMessage);
            } else {
                if (InputValidator.removeWhitespace(content).isEmpty()) {
                    messages.remove(index);
                } else {
                    nextMessage = messages.get(index);
                    nextMessage.setContent(content);
                    nextMessage.setEnded(finished);
                    if (finished) {
                        saveMessage(nextMessage);
                    }
                }
            }
        } else {
            // With an adapter, the list changes happen on the calling thread, while row
            // notifications are posted to the UI thread.
            int index = adapter.getMessages().indexOf(nextMessage);
            if (index < 0) {
                if (InputValidator.removeWhitespace(content).isEmpty()) return;
                nextMessage = new MessageEntity(userMessage, avatar, title, phoneNumber, blockId, content, finished);
                adapter.update(nextMessage);
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        int adapterSize = adapter.getItemCount() - 1;
                        adapter.notifyItemInserted(adapterSize);
                        EventBus.getDefault().post(new ChatEvent(NEW_MESSAGE_SCROLL, null));
                    }
                });
            } else {
                // The content goes onto the lookup key and is handed to adapter.update. The index
                // it returns, not the one from indexOf, chooses the row to refresh and the entry
                // to save.
                nextMessage.setContent(content);
                nextMessage.setEnded(finished);
                index = adapter.update(nextMessage);
                final int updatedIndex = index;
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The size is checked again inside the runnable because the adapter's list
                        // may have changed between posting and running.
                        if (updatedIndex < 0) return;
                        if (InputValidator.removeWhitespace(content).isEmpty()) {
                            if (updatedIndex <= adapter.getMessages().size() - 1) {
                                adapter.getMessages().remove(updatedIndex);
                                adapter.notifyItemRemoved(updatedIndex);
                            }
                        } else {
                            adapter.notifyItemChanged(updatedIndex);
                            int adapterSize = adapter.getItemCount() - 1;
                            if (updatedIndex == adapterSize) {//最后一条消息，滚动到最下方
                                EventBus.getDefault().post(new ChatEvent(NEW_MESSAGE_SCROLL, null));
                            }
                        }
                    }
                });
                // A finished block with visible text is saved from the calling thread, without
                // waiting for the posted refresh.
                if (index >= 0 && finished && !InputValidator.removeWhitespace(content).isEmpty()) {
                    saveMessage(adapter.getMessages().get(index));
                }
            }
        }
    }

    public void unregisterListener() {
        // Drops the "join" relay that joinRoom installed; the room itself is not left.
        if (SocketManager2.getSocket() != null) {
            SocketManager2.getSocket().off("join");
        }
    }

    /**
     * The first call adopts the entity, and every chunk until end reuses it. All chunks of one
     * utterance therefore carry the same blockId, taken from its timestamp, and receivers merge
     * them by that id.
     */
    public void sendMessage(String message, boolean end, MessageEntity entity) {
        if (pendingMessage == null) {
            pendingMessage = entity;
        }
        pendingMessage.setEnded(end);
        pendingMessage.setContent(message);

        try {
            JSONObject messageInfo = new JSONObject();
            messageInfo.put("blockId", pendingMessage.getTimestamp());
            messageInfo.put("content", pendingMessage.getContent());
            messageInfo.put("finished", pendingMessage.getEnded());
            SocketManager2.getInstance().sendChatMessage(roomId, messageInfo);
        } catch (Exception ignore) {
        }
        if (end) {
            pendingMessage = null;
        }
    }
}
