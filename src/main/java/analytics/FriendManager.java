/*
 * Keeps the shared pending-friend list in ConfigOptions.preFriendList and starts the two ways
 * contacts reach it. loadContacts reads the address book through ContactService, after which
 * LocalContactsCallback and RegisteredContactsListener fill the list. addRequest and removeContact
 * change one entry at a time and post SOCIAL_LIST_CHANGED on the default EventBus. addFriend
 * checks a typed phone number locally, then asks the socket whether it belongs to a registered
 * user, and either opens the user detail screen or offers to share the app.
 */
package analytics;

import callback.ResultCallback;

import android.content.Intent;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.self.view.activity.UserDetailActivity;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.ContactService;
import com.renralio.voicebook.entity.contact.PreFriEntity;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.UserSession;

import app.socket.SocketManager2;

import data.ConfigOptions;

import event.ChatEvent;

import io.socket.emitter.Emitter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendManager {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    public static FriendManager instance = new FriendManager();

    public static FriendManager getInstance(){
        return instance;
    }

    public void loadContacts(BaseActivity activity, ResultCallback<Object> callback) {
        // Passed on so that LocalContactsCallback can log how long reading the address book took.
        long start = System.currentTimeMillis();
        ContactService.getInstance().loadContacts(activity, new LocalContactsCallback(FriendManager.this, start, callback));
    }

    public void addRequest(PreFriEntity contact) {
        // A request already in the list is not added twice; the change event is posted only when
        // the list grew.
        if (!ConfigOptions.preFriendList.contains(contact)) {
            ConfigOptions.preFriendList.add(contact);
            ChatEvent event = new ChatEvent(BaseEvent.EventType.SOCIAL_LIST_CHANGED, null);
            EventBus.getDefault().post(event);
        }
    }

    public void removeContact(PreFriEntity contact) {
        // indexOf matches through the element's equals. At -1 (not found) nothing is removed and
        // no event is posted, so removing the same contact twice notifies only once.
        int index = ConfigOptions.preFriendList.indexOf(contact);
        if (index > -1) {
            ConfigOptions.preFriendList.remove(index);
            ChatEvent event = new ChatEvent(BaseEvent.EventType.SOCIAL_LIST_CHANGED, null);
            EventBus.getDefault().post(event);
        }
    }

    public void showAddFriendDialog(final BaseActivity activity) {
        // The socket replies that lead here arrive off the main thread.
        activity.runOnUiThread(() -> activity.createTwoButtonMessageDialog(activity.getString(R.string.app_name),
                activity.getString(R.string.invite_unregistered_user),
                activity.getString(R.string.cancle),
                activity.getString(R.string.share),
                new AddFriendDialogListener(FriendManager.this, activity), false));
    }

    public void addFriend(final BaseActivity activity, final String phone) {
        // The checks run in this order, and each failure shows its own toast and returns before
        // any socket request: empty input, invalid mobile format, already a friend, then the
        // user's own number.
        if ("".equals(phone)) {
            activity.showToast2(activity.getString(R.string.phone_number_hint));
            return;
        }

        if (!InputValidator.isValidMobile(phone)) {
            activity.showToast2(activity.getString(R.string.phone_number_hint2));
            return;
        }

        // 已经为好友
        if (ContactDao.findFriend(phone) != null) {
            activity.showToast2(activity.getString(R.string.isfriend));
            return;
        }
        // 搜索自己
        if (phone.equals(UserSession.getCurrentUser().getUserPhone())) {
            activity.showToast2(activity.getString(R.string.can_not_add_self));
            return;
        }

        // Called by the socket with the reply. A nonzero code gets the same answer as an
        // unregistered number, the invite dialog. Only code 0 with data.isRegister true opens
        // UserDetailActivity, with the phone under detail_phonenumber_key.
        Emitter.Listener listener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                try {
                    JSONObject json = (JSONObject) args[0];
                    if (json.getInt("code") != 0) {
                        showAddFriendDialog(activity);
                    } else { // 注册过，跳转好友详情页面
                        boolean isRegister = json.getJSONObject("data").getBoolean("isRegister");
                        if (isRegister) {
                            Intent detailIntent = new Intent(activity, UserDetailActivity.class);
                            detailIntent.putExtra("detail_phonenumber_key", phone);
                            activity.startActivity(detailIntent);
                        } else {
                            showAddFriendDialog(activity);
                        }
                    }
                } catch (JSONException e) {

                }
            }
        };

        // The reply arrives later through the listener, so addFriend returns before the outcome is
        // known.
        SocketManager2.getInstance().findByPhone(phone, listener);
    }
}
