/*
 * Each update forwards to SocketManager2.changeSetting with a fixed setting key and the value as a
 * string, passing the caller's callback through unchanged. This class does no checking or
 * conversion of its own beyond turning the identity enum into its number and the sex enum into a
 * word.
 */
package app.userinfo;

import app.socket.ResultCallback;
import app.socket.SocketManager2;

import com.renralio.voicebook.entity.user.UserEntity;

public class UserInfoUpdaterImpl implements UserInfoUpdater {

    @Override
    public void updateIdentity(UserEntity.UserGroupEnum value, ResultCallback<String, String> callback) {
        // The identity is sent as the enum's numeric value in string form, not as its name.
        SocketManager2.getInstance().changeSetting("identity", String.valueOf(value.getValue()),
                callback);
    }
    @Override
    public void updateBirthday(String birthday, ResultCallback<String, String> callback) {
        SocketManager2.getInstance().changeSetting("birthday", birthday, callback);
    }
    @Override
    public void updateJob(String job, ResultCallback<String, String> callback) {
        SocketManager2.getInstance().changeSetting("job", job, callback);
    }
    @Override
    public void updateSex(UserEntity.UserSexEnum sex, ResultCallback<String, String> callback) {
        // Only GIRL maps to "女". Every other value, including null, which == compares without
        // throwing, is sent as "男".
        String value = sex == UserEntity.UserSexEnum.GIRL ? "女" : "男";
        SocketManager2.getInstance().changeSetting("sex", value, callback);
    }
}
