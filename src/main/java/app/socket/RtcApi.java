/*
 * Sends call-room requests over the socket with emitWithAck and reconciles a call held on the
 * server with the current screen. checkRtcRoom asks for the current room; when the user is not on
 * one of the three call activities, it either starts the call through VoiceCallManager or
 * dismisses the room. Codes 50001 and 50002 post a room-dissolve ChatEvent on the default
 * EventBus. The other request methods each build a small JSON body and pass the caller's callback
 * through unchanged.
 */
package app.socket;

import android.app.Activity;

import callback.ResponseCallback;

import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.feature.avchat.audio.AudioChatActivity;
import com.renralio.voicebook.app.feature.avchat.sign_simply.SignSimplyChattingActivity;
import com.renralio.voicebook.app.feature.avchat.video.VideoChatActivity;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.VoiceCallManager;

import event.ChatEvent;

import io.socket.client.Socket;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RtcApi {
    public static void checkRtcRoom() {
        Socket socket = SocketManager2.getSocket();
        if (socket == null) {
            return;
        }
        JSONObject params = new JSONObject();
        SocketManager2.getInstance().emitWithAck("/renralio/socket/v13/rtc/info", params, new ResponseCallback() {
            @Override
            public void call(int errCode, String errMsg, JSONObject data) {
                // Both conditions must hold; a code-0 reply while a call screen is showing does
                // nothing, because it also fails the 50001/50002 test below.
                if (errCode == 0 && isNotInRtcPage()) {
                    try {
                        // All five fields are read before branching, so any missing one throws and
                        // the exception is printed without starting or dismissing anything.
                        boolean isInRoom = data.getBoolean("isInRoom");
                        int userType = data.getInt("userType");
                        int roomId = data.getInt("roomId");
                        String matchNickname = data.getString("matchNickname");
                        String matchAvatar = data.getString("matchAvatar");
                        // Example: isInRoom false with userType 2 starts the call using matchUid
                        // and roomType. isInRoom true, or any other userType, dismisses roomId
                        // with a callback that ignores the result.
                        if (!isInRoom && userType == 2) {
                            VoiceCallManager.startCall(data.getString("matchUid"),
                                    roomId,
                                    data.getInt("roomType"),
                                    matchNickname, matchAvatar);
                        } else {
                            dismissRtcRoom(roomId, new ResponseCallback() {
                                @Override
                                public void call(int errCode, String errMsg, JSONObject data) {

                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (errCode == 50001 || errCode == 50002) {
                    EventBus.getDefault().post(new ChatEvent(BaseEvent.EventType.ON_TRTC_ROOM_DISSOLVE, ""));
                }
            }
        });
    }

    /**
     * 当前是否不在音视频页面
     */
    public static boolean isNotInRtcPage() {
        return isNotInRtcActivity();
    }

    /**
     * 是否不在音视频页面
     */
    public static boolean isNotInRtcActivity() {
        // A null current activity matches none of the instanceof checks, so the result is then
        // true.
        Activity currentActivity = RenraLioApplication.getCurrentActivity();
        return !(currentActivity instanceof VideoChatActivity)
                && !(currentActivity instanceof AudioChatActivity)
                && !(currentActivity instanceof SignSimplyChattingActivity);
    }

    /**
     * 邀请对方通话
     *
     * @param uid      聊天者id
     * @param roomType 房间类型
     */
    public static void inviteRtc(String uid, int roomType, ResponseCallback listener) {
        try {
            // If building the body throws JSONException, the exception is printed and the listener
            // is never called; dismissRtcRoom and respondRtcInvite behave the same way.
            SocketManager2.getInstance().emitWithAck("/renralio/socket/v13/rtc/invite",
                    new JSONObject().put("uid", uid)
                            .put("roomType", roomType),
                    listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消通话
     *
     * @param roomId 会话id
     */
    public static void dismissRtcRoom(int roomId, ResponseCallback listener) {
        try {
            // The body holds only roomId; checkRtcRoom also calls this with a callback that
            // ignores the reply.
            SocketManager2.getInstance().emitWithAck("/renralio/socket/v13/rtc/dismiss",
                    new JSONObject().put("roomId", roomId),
                    listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 对方应答
     *
     * @param roomId   房间id
     * @param isAccept 是否同意接受邀请
     */
    public static void respondRtcInvite(int roomId, boolean isAccept, ResponseCallback listener) {
        try {
            // isAccept is sent as a JSON boolean next to roomId.
            SocketManager2.getInstance().emitWithAck("/renralio/socket/v13/rtc/response",
                    new JSONObject().put("roomId", roomId)
                            .put("isAccept", isAccept),
                    listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取TrtcUserSig
     */
    public static void getRtcUserSig(ResponseCallback listener) {
        // Sends an empty object; the reply goes to the callback unchanged.
        SocketManager2.getInstance().emitWithAck("/renralio/socket/v13/rtc/user-sig",
                new JSONObject(), listener);
    }
}
