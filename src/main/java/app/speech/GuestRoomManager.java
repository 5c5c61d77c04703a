/*
 * Runs the client side of a guest-mode chat room. It keeps the shared static member list and
 * message list, joins a host's room over the socket, and applies the join, kick, leave and
 * new-message payloads to that state. inviteGuest checks a phone number, looks the user up with
 * findByPhone, then calls joinRoom, whose listener handles both this client's own join reply and
 * later joins by other members. Each membership change posts OTHER_GUESTS_CHANGED on the EventBus.
 * While the host is absent, a ten-minute timer posts OTHER_DISSOLVE unless the host's return
 * cancels it. sendMessageUpdate streams this user's outgoing text in chunks under one block id.
 */
package app.speech;

import android.content.Intent;

import analytics.ContactDao;
import analytics.FriendManager;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.capchat.adapter.GuestAdapter;
import com.renralio.voicebook.app.feature.capchat.view.GuestActivity;
import app.socket.SocketManager2;
import com.renralio.voicebook.core.event.base.BaseEvent;
import data.ConfigOptions;
import com.renralio.voicebook.entity.caption.MessageEntity;
import com.renralio.voicebook.entity.contact.ContactEntity;
import com.renralio.voicebook.entity.user.UserEntity;
import com.renralio.voicebook.util.CrashReporter;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.UserSession;
import webbridge.MessageSaver;

import event.ChatEvent;

import io.socket.emitter.Emitter;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 实时聊天管理对象
public class GuestRoomManager extends MessageSaver {


    /**
     * Each call on this list is synchronized on its own. A sequence such as indexOf then set is
     * atomic only while holding the list's lock. volatile covers only the reference, and messages
     * is synchronized the same way.
     */
    public volatile static List<ContactEntity> guests = Collections.synchronizedList(new LinkedList<ContactEntity>());
    /**
     * Holds USER_TIP lines built here plus USER_MESSAGE blocks; onNewMessage writes into it only
     * when it is called without an adapter.
     */
    public static List<MessageEntity> messages = Collections.synchronizedList(new LinkedList<MessageEntity>());
    /**
     * Eager singleton created at class load; getInstance hands out this one object, and its public
     * fields are shared by every caller.
     */
    public static GuestRoomManager instance = new GuestRoomManager();
    /**
     * Default display name, replaced by the host contact's set name once this client's own join is
     * confirmed.
     */
    public String hostName = "音书用户";
    /**
     * Set at the start of joinRoom, before the socket reply arrives, so leaveRoom,
     * sendMessageUpdate and the host checks in the event handlers all refer to the room last
     * joined.
     */
    public String hostUid;
    public String roomTitle;
    /**
     * Server-clock start time; sessionStartMillis beside it is the local wall clock. Both are
     * passed to CrashReporter.onProgress when the room is left.
     */
    public long sessionStart;
    public long sessionStartMillis;
    /**
     * Outgoing message currently being streamed. It stays non-null from the first
     * sendMessageUpdate call until a call with ended true.
     */
    public MessageEntity pendingMessage;

    /**
     * Null until the first scheduleDissolve call, which then replaces it with a new Timer each
     * time.
     */
    public Timer dissolveTimer;

    public static GuestRoomManager getInstance() {
        return instance;
    }

    /**
     * Matching relies on ContactEntity.equals. An existing entry is overwritten in place, so the
     * member keeps its position but shows the newer contact data.
     */
    public void addGuest(ContactEntity guest) {
        // 检测是否已经存在列表中
        int idx = guests.indexOf(guest);
        if (idx < 0)
            guests.add(guest);
        else
            guests.set(idx, guest);
        EventBus.getDefault().post(new ChatEvent(BaseEvent.EventType.OTHER_GUESTS_CHANGED, null));
    }

    /**
     * Moves the host to index 0 whether or not it was already listed. Cancelling the countdown
     * here is what stops a room from dissolving once its host comes back.
     */
    public void promoteToHost(ContactEntity guest) {
        int idx = guests.indexOf(guest);
        if (idx >= 0)
            guests.remove(guest);
        guests.add(0, guest);
        cancelDissolveTimer();
        EventBus.getDefault().post(new ChatEvent(BaseEvent.EventType.OTHER_GUESTS_CHANGED, null));
    }

    /**
     * Cancels the pending dissolve task but leaves the field set, so later calls cancel the same
     * Timer again, which has no further effect.
     */
    public void cancelDissolveTimer() {
        if (dissolveTimer != null) {
            dissolveTimer.purge();
            dissolveTimer.cancel();
        }
    }

    /**
     * Posts the change event only when something was actually removed, unlike removeHost.
     */
    public void removeGuest(ContactEntity guest) {
        int idx = guests.indexOf(guest);
        if (idx > -1) {
            guests.remove(idx);
            EventBus.getDefault().post(new ChatEvent(BaseEvent.EventType.OTHER_GUESTS_CHANGED, null));
        }
    }

    /**
     * Posts the change event and starts the ten-minute countdown even when the host was not in the
     * list.
     */
    public void removeHost(ContactEntity guest) {
        guests.remove(guest);
        EventBus.getDefault().post(new ChatEvent(BaseEvent.EventType.OTHER_GUESTS_CHANGED, null));
        scheduleDissolve();
    }

    /**
     * The listener's payload carries code 0 on success. isJoiner then tells this client's own join
     * reply, which holds the full chatter list, apart from a notice that someone else entered.
     */
    public void joinRoom(final BaseActivity activity, final ContactEntity contact) {
        hostUid = contact.getUid();
        SocketManager2.getInstance().joinRoom(hostUid, new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                try {
                    JSONObject object = (JSONObject) objects[0];
                    int code = object.getInt("code");
                    if (code == 0) {
                        // True means this client has just entered: the room state is rebuilt from
                        // the server snapshot and GuestActivity is opened.
                        boolean meJoined = object.getJSONObject("data").getBoolean("isJoiner");
                        if (meJoined) {
                            hostName = contact.getSetName();
                            sessionStart = TimeUtils.getServerTimeMillis();
                            sessionStartMillis = System.currentTimeMillis();
                            // The room title is the guest-mode label followed by the text of the
                            // language entry at the user's selected language index.
                            roomTitle = "客人模式." + ConfigOptions.languages.get(UserSession.getLanguageIndex()).text;
                            UserSession.getCurrentUser().setCurrentMode(UserEntity.UserModeEnum.GUEST);
                            Intent intent = new Intent(activity, GuestActivity.class);
                            activity.startActivity(intent);
                            // Cleared before the loop so the list mirrors the server's chatter
                            // list exactly, including the host if present.
                            guests.clear();
                            JSONArray chatters = object.getJSONObject("data").getJSONArray("chatters");
                            String tipText = "您进入了" + hostName + "的房间，当前房间成员有：";
                            boolean hostInside = false;
                            for (int i = 0; i < chatters.length(); i++) {
                                String otherUid = chatters.getJSONObject(i).optString("uid");
                                // optString yields an empty string when uid is missing, so entries
                                // without a uid are skipped entirely.
                                if (otherUid.isEmpty()) {
                                    continue;
                                }
                                String otherPhoneNumber = chatters.getJSONObject(i).optString("phoneNumber");
                                String otherNickName = chatters.getJSONObject(i).optString("nickName");
                                String otherAvatar = chatters.getJSONObject(i).optString("avatar");

                                // 查询本地联系人是否有
                                ContactEntity contactEntity = ContactDao.findByUid(otherUid);
                                if (contactEntity == null) {
                                    contactEntity = new ContactEntity(otherUid, otherPhoneNumber, otherNickName, otherAvatar);
                                }
                                tipText += contactEntity.getSetName() + "、";
                                guests.add(contactEntity);
                                if (otherUid.equals(hostUid)) {
                                    hostInside = true;
                                }
                            }
                            // Drops the last character. For chatters A and B the text "…有：A、B、"
                            // becomes "…有：A、B". With no chatters added, the trailing "：" is cut
                            // instead.
                            tipText = tipText.substring(0, tipText.length() - 1);
                            // The host was not among the chatters, so the tip gets the dissolve
                            // warning and the ten-minute countdown starts.
                            if (!hostInside) {
                                tipText += "。因房主当前不在聊天室，如果10分钟内房主还未回来，将自动解散聊天室！";
                                scheduleDissolve();
                            }

                            MessageEntity message = new MessageEntity(MessageEntity.MessageType.USER_TIP, TimeUtils.getServerTimeMillis(), tipText);
                            messages.add(message);
                            // 通知我已经进入对方房间,显示人员列表
                            EventBus.getDefault().post(new ChatEvent(BaseEvent.EventType.OTHER_GUESTS_CHANGED, null));
                        } else {
                            JSONObject jsonObj = object.getJSONObject("data");
                            String otherUid = jsonObj.getString("uid");
                            String otherPhoneNumber = jsonObj.optString("phoneNumber");
                            String otherNickName = jsonObj.optString("nickName");
                            String otherAvatar = jsonObj.optString("avatar");

                            ContactEntity contactEntity = ContactDao.findByUid(otherUid);
                            if (contactEntity == null) {
                                contactEntity = new ContactEntity(otherUid, otherPhoneNumber, otherNickName, otherAvatar);
                            }

                            String text;
                            // When the host re-enters, promoteToHost puts the host first and
                            // cancels any pending dissolve.
                            if (otherUid.equals(hostUid)) {
                                text = "房主" + contactEntity.getSetName() + "进入房间，房间将不会自动解散";
                                promoteToHost(contactEntity);
                            } else {
                                text = String.format("%s进入%s的房间", contactEntity.getSetName(), hostName);
                                addGuest(contactEntity);
                            }

                            MessageEntity message = new MessageEntity(MessageEntity.MessageType.USER_TIP, TimeUtils.getServerTimeMillis(), text);
                            messages.add(message);
                        }
                    } else {
                        // A non-zero code is shown as the add-friend toast instead of entering the
                        // room.
                        activity.showToast2(activity.getString(R.string.add_friend_toast));
                    }
                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * Tells the server first, then clears local state and the timer, reports the session times and
     * finishes the activity.
     */
    public void leaveRoom(BaseActivity activity) {
        SocketManager2.getInstance().leaveRoom(hostUid);
        guests.clear();
        messages.clear();
        if (dissolveTimer != null) {
            dissolveTimer.purge();
            dissolveTimer.cancel();
        }
        CrashReporter.getInstance().onProgress(roomTitle, sessionStart, sessionStartMillis);
        activity.finish();
    }

    public String getHostName() {
        return hostName;
    }

    public String getHostUid() {
        return hostUid;
    }

    /**
     * If the kicked uid is this user, only OTHER_SELF_BE_KICKED is posted and the local lists are
     * left alone. Any other member gets a tip line and is then removed.
     */
    public void onGuestKicked(JSONObject object) {
        try {
            int code = object.getInt("code");
            if (code == 0) {
                JSONObject jsonObj = object.getJSONObject("data");
                final String otherUid = jsonObj.getString("uid");
                String otherPhoneNumber = jsonObj.optString("phoneNumber");
                String otherNickName = jsonObj.optString("nickName");
                String otherAvatar = jsonObj.optString("avatar");
                String roomId = jsonObj.optString("roomId");

                ContactEntity contactEntity = ContactDao.findByUid(otherUid);
                if (contactEntity == null) {
                    contactEntity = new ContactEntity(otherUid, otherPhoneNumber, otherNickName, otherAvatar);
                }
                if (otherUid.equals(UserSession.getUid())) {
                    EventBus.getDefault().post(new ChatEvent(BaseEvent.EventType.OTHER_SELF_BE_KICKED, null));
                } else {
                    // 新增一条聊天消息，显示其他人被T
                    String text = contactEntity.getSetName() + "已被房主移出了房间";

                    MessageEntity message = new MessageEntity(MessageEntity.MessageType.USER_TIP, TimeUtils.getServerTimeMillis(), text);
                    messages.add(message);

                    removeGuest(contactEntity);
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * The host leaving adds a warning tip and starts the dissolve countdown through removeHost.
     * Another member's departure is announced only if that member is still in the list and is not
     * this user.
     */
    public void onGuestLeft(JSONObject object) {
        try {
            int code = object.getInt("code");
            if (code == 0) {
                JSONObject jsonObj = object.getJSONObject("data");
                String otherUid = jsonObj.getString("uid");
                String otherPhoneNumber = jsonObj.optString("phoneNumber");
                String otherNickName = jsonObj.optString("nickName");
                String otherAvatar = jsonObj.optString("avatar");

                ContactEntity contactEntity = ContactDao.findByUid(otherUid);
                if (contactEntity == null) {
                    contactEntity = new ContactEntity(otherUid, otherPhoneNumber, otherNickName, otherAvatar);
                }

                MessageEntity message;
                String text;
                if (otherUid.equals(hostUid)) {
                    text = "房主" + hostName + "已离开房间！如果10分钟内未回来，将自动解散房间！";
                    message = new MessageEntity(MessageEntity.MessageType.USER_TIP, TimeUtils.getServerTimeMillis(), text);
                    messages.add(message);
                    removeHost(contactEntity);
                } else {
                    // 自己离开不需要提示信息，只提示别人离开
                    if (!otherUid.equals(UserSession.getUid()) && guests.indexOf(contactEntity) > -1) {
                        text = String.format("%s离开%s的房间", contactEntity.getSetName(), hostName);
                        message = new MessageEntity(MessageEntity.MessageType.USER_TIP, TimeUtils.getServerTimeMillis(), text);
                        messages.add(message);
                        removeGuest(contactEntity);
                    }
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Chat text arrives as repeated updates to one block, identified by the probe tmp built from
     * phone number and blockId; matching depends on MessageEntity.equals. Blank content removes an
     * existing block. Only a block marked finished with non-blank text reaches saveMessage.
     */
    public void onNewMessage(final BaseActivity activity, final GuestAdapter adapter, JSONObject object) throws JSONException {
        String otherUid = object.getJSONObject("speaker").getString("uid");
        String otherPhoneNumber = object.getJSONObject("speaker").getString("phoneNumber");
        String otherNickName = object.getJSONObject("speaker").getString("nickName");
        String otherAvatar = object.getJSONObject("speaker").getString("avatar");
        // Missing speaker or message fields throw JSONException out of this method to the caller.
        Long messageBlockId = object.getJSONObject("message").getLong("blockId");
        Boolean messageEnded = object.getJSONObject("message").getBoolean("finished");
        String messageContent = object.getJSONObject("message").getString("content");

        MessageEntity tmp = new MessageEntity(MessageEntity.MessageType.USER_MESSAGE, otherPhoneNumber, messageBlockId);

        // 查询本地联系人是否有
        ContactEntity contactEntity = ContactDao.findByUid(otherUid);
        // A local contact's set name replaces the nickname sent by the server.
        if (contactEntity != null) {
            otherNickName = contactEntity.getSetName();
        }

        MessageEntity message;
        if (adapter == null) {
            int idx = messages.indexOf(tmp);
            if (idx < 0) {
                // A new block whose text is only whitespace is never created.
                if (InputValidator.removeWhitespace(messageContent).isEmpty()) {
                    return;
                }
                message = new MessageEntity(MessageEntity.MessageType.USER_MESSAGE, otherAvatar, otherNickName, otherPhoneNumber, messageBlockId, messageContent, messageEnded);
                messages.add(message);
                return;
            } else if (InputValidator.removeWhitespace(messageContent).isEmpty()) {
                messages.remove(idx);
                return;
            } else {
                message = messages.get(idx);
                message.setContent(messageContent);
                message.setEnded(messageEnded);
                // Unfinished updates stop here. A finished block falls through to saveMessage with
                // the updated entry.
                if (messageEnded) {
                    // save it
                } else {
                    return;
                }
            }
        } else {

            // With an adapter, its own list is searched and updated, and view notifications run on
            // the UI thread.
            final int idx = adapter.getMessages().indexOf(tmp);
            if (idx < 0) {
                if (InputValidator.removeWhitespace(messageContent).isEmpty()) {
                    return;
                }
                message = new MessageEntity(MessageEntity.MessageType.USER_MESSAGE, otherAvatar, otherNickName, otherPhoneNumber, messageBlockId, messageContent, messageEnded);
                adapter.update(message);
                // The last index is read inside the runnable, so it reflects the adapter's count
                // when the UI thread runs.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        int last = adapter.getItemCount() - 1;
                        adapter.notifyItemInserted(last);
                        // 滚动
                        EventBus.getDefault().post(new ChatEvent(BaseEvent.EventType.NEW_MESSAGE_SCROLL, last));
                    }
                });
                return;
            }

            // tmp is reused to carry the new content. The code treats a non-negative result of
            // adapter.update as the row position it changed.
            tmp.setContent(messageContent);
            tmp.setEnded(messageEnded);

            final int update = adapter.update(tmp);


            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (update >= 0) {
                        if (InputValidator.removeWhitespace(messageContent).isEmpty()) {
                            // Bounds check, because the list may have shrunk between update and
                            // this runnable running.
                            if (update <= adapter.getMessages().size() - 1) {
                                adapter.getMessages().remove(update);
                                adapter.notifyItemRemoved(update);
                            }
                        } else {
                            adapter.notifyItemChanged(update);
                            int last = adapter.getItemCount() - 1;
                            // Scrolls only when the changed row is the last one, so edits to older
                            // rows keep the user's scroll position.
                            if (update == last) {
                                EventBus.getDefault().post(new ChatEvent(BaseEvent.EventType.NEW_MESSAGE_SCROLL, update));
                            }
                        }
                    }
                }
            });

            // The saved message is read back from the adapter's list at the updated position.
            if (update >= 0 && messageEnded && !InputValidator.removeWhitespace(messageContent).isEmpty()) {
                message = adapter.getMessages().get(update);
            } else {
                return;
            }
        }

        saveMessage(message);
    }

    public void stopListening() {
        // Drops the "join" relay that joinRoom installed; the room itself is not left.
        if (SocketManager2.getSocket() != null) {
            SocketManager2.getSocket().off("join");
        }
    }

    /**
     * An empty phone and an invalid number get separate toasts, and both return before any socket
     * call.
     */
    public void inviteGuest(final BaseActivity activity, final String phone) {
        if ("".equals(phone)) {
            activity.showToast2(activity.getString(R.string.phone_number_toast));
            return;
        } else if (!InputValidator.isValidMobile(phone)) {
            activity.showToast2(activity.getString(R.string.phone_valid_toast));
            return;
        }

        SocketManager2.getInstance().findByPhone(phone, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                try {
                    JSONObject object = (JSONObject) args[0];
                    int code = object.getInt("code");
                    // Only a registered user leads to joinRoom. A non-zero code or an unregistered
                    // number opens the add-friend dialog.
                    if (code == 0 && object.getJSONObject("data").getBoolean("isRegister")) {
                        String uid = object.getJSONObject("data").getString("uid");
                        String nickName = object.getJSONObject("data").getString("nickName");
                        String avatar = object.getJSONObject("data").getString("avatar");

                        ContactEntity contactEntity = ContactDao.findByUid(uid);

                        if (contactEntity == null) {
                            // The typed phone number is used because the reply's phone field is
                            // not read.
                            contactEntity = new ContactEntity(uid, phone, nickName, avatar);
                        }
                        // 加入对方的房间
                        joinRoom(activity, contactEntity);
                    } else {
                        FriendManager.getInstance().showAddFriendDialog(activity);
                    }
                } catch (JSONException e) {
                }
            }
        });

    }

    /**
     * The first call adopts message, and later calls ignore that argument until one passes ended
     * true. For example, ("he", false, m) then ("hello", true, x) sends both chunks under m's
     * timestamp, and the next call adopts a new message.
     */
    public void sendMessageUpdate(String content, boolean ended, MessageEntity message) {
        if (pendingMessage == null) {
            pendingMessage = message;
        }
        pendingMessage.setEnded(ended);
        pendingMessage.setContent(content);


        try {
            JSONObject jsonData = new JSONObject();
            // The pending message's timestamp serves as blockId, so receivers can group every
            // chunk of one message.
            jsonData.put("blockId", pendingMessage.getTimestamp());
            jsonData.put("content", pendingMessage.getContent());
            jsonData.put("finished", pendingMessage.getEnded());
            SocketManager2.getInstance().sendChatMessage(hostUid, jsonData);
        } catch (Exception e) {
        }

        // The reset happens even if sending threw, so a failed final chunk still ends the stream.
        if (ended) {
            pendingMessage = null;
        }
    }

    /**
     * Any earlier countdown is cancelled first so only one is pending. A new Timer is needed
     * because a cancelled Timer cannot schedule again. The delay is 10 × 60 × 1000 = 600000 ms,
     * and the event is posted from the Timer's own thread.
     */
    public void scheduleDissolve() {
        cancelDissolveTimer();
        dissolveTimer = new Timer();
        // 启动10分钟后
        dissolveTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ChatEvent(BaseEvent.EventType.OTHER_DISSOLVE, null));
            }
        }, 10 * 60 * 1000);
    }
}
