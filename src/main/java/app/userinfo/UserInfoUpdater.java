/*
 * Declares four profile updates, each taking the new value and a callback with two String type
 * parameters. UserInfoUpdaterImpl sends each update as a server setting change.
 */
package app.userinfo;

import app.socket.ResultCallback;

import com.renralio.voicebook.entity.user.UserEntity;

public interface UserInfoUpdater {

    void updateIdentity(UserEntity.UserGroupEnum userGroupEnum, ResultCallback<String, String> callback);

    void updateBirthday(String birthday, ResultCallback<String, String> callback);

    void updateJob(String job, ResultCallback<String, String> callback);

    void updateSex(UserEntity.UserSexEnum userSexEnum, ResultCallback<String, String> callback);
}
