package app.userinfo;

import socket.ResponseCallback;

import com.renralio.voicebook.entity.user.UserEntity;

public interface UserInfoUpdater {

    void updateIdentity(UserEntity.UserGroupEnum userGroupEnum, ResponseCallback<String, String> callback);

    void updateBirthday(String birthday, ResponseCallback<String, String> callback);

    void updateJob(String job, ResponseCallback<String, String> callback);

    void updateSex(UserEntity.UserSexEnum userSexEnum, ResponseCallback<String, String> callback);
}
