/*
 * Handles the socket reply to the phone-number lookup started by LocalContactsCallback. For each
 * reply entry marked registered, it finds the local PreFriEntity with the same phone, fills in
 * avatar, nickname and uid, and moves it from CANINVITE to CANADD. It then appends each local
 * entity that ConfigOptions.preFriendList lacks, sorts that list, and logs the time of each stage.
 * After that, the owner's callback receives null.
 */
package analytics;

import android.annotation.SuppressLint;

import com.renralio.voicebook.entity.contact.PreFriEntity;

import data.ConfigOptions;

import logging.Logger;

import io.socket.emitter.Emitter;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisteredContactsListener implements Emitter.Listener {
    public final LocalContactsCallback owner;
    public final long requestStart;
    /**
     * Raw list of PreFriEntity objects built by LocalContactsCallback. The same objects are put
     * into the shared list, so the updates made here show up there.
     */
    public final List localFriends;

    public RegisteredContactsListener(LocalContactsCallback owner, long requestStart, List localFriends){
        this.owner = owner;
        this.requestStart = requestStart;
        this.localFriends = localFriends;
    }

    @SuppressLint("CheckResult")
    @Override
    public void call(Object... args) {
        // args[0] must be a JSONObject; the cast is outside the try, so any other type throws
        // before onResult is reached.
        JSONObject json = (JSONObject) args[0];
        try {
            if (json.getInt("code") == 0) {

                long end = System.currentTimeMillis();
                long diff = end - requestStart;

                Logger.log("从网络检验联系人用时：" + diff + "毫秒");

                JSONArray contacts = json.getJSONArray("data");
                // An empty data array skips merging altogether, so no contact, not even an
                // unregistered one, is added to the shared list.
                if (contacts.length() > 0) {

                    long before = System.currentTimeMillis();

                    for (int i = 0; i < contacts.length(); i++) {

                        JSONObject item = contacts.getJSONObject(i);
                        // Entries with isRegister false leave their local entity as CANINVITE. A
                        // missing field throws JSONException, which ends the merge and skips the
                        // add and sort steps, though entities updated so far keep their changes.
                        if (item.getBoolean("isRegister")) {
                            // Linear search that stops at the first match. n reply entries against
                            // m local contacts cost up to n*m comparisons; for example, 200
                            // entries against 500 contacts is up to 100,000 checks.
                            for (Object obj : localFriends) {
                                PreFriEntity preFriEntity = (PreFriEntity) obj;
                                if (preFriEntity.getPhone().equals(item.getString("phoneNumber"))) {
                                    preFriEntity.setAvatar(item.getString("avatar"));
                                    preFriEntity.setTypeEnum(PreFriEntity.TypeEnum.CANADD);
                                    preFriEntity.setName(item.getString("nickName"));
                                    preFriEntity.setUid(item.getString("uid"));
                                    break;
                                }
                            }
                        }
                    }

                    long after = System.currentTimeMillis();
                    long time = after - before;

                    Logger.log("修改联系人用时：" + time + "毫秒");

                    before = System.currentTimeMillis();

                    for (Object obj : localFriends){
                        PreFriEntity preFriEntity = (PreFriEntity) obj;
                        // indexOf uses PreFriEntity equality. An entity already present, for
                        // example one added through addRequest, is not added again, and the
                        // existing entry keeps its place instead of being replaced.
                        if (ConfigOptions.preFriendList.indexOf(preFriEntity) < 0) {
                            ConfigOptions.preFriendList.add(preFriEntity);
                        }
                    }

                    after = System.currentTimeMillis();
                    time = after - before;

                    Logger.log("应用联系人用时：" + time + "毫秒");


                    before = System.currentTimeMillis();
                    // The whole list is put in PreFriEntity's natural order, including entries
                    // that were already there.
                    Collections.sort(ConfigOptions.preFriendList);
                    after = System.currentTimeMillis();
                    time = after - before;
                    Logger.log("排序联系人用时：" + time + "毫秒");

                    long sum = System.currentTimeMillis() - end;
                    Logger.log("客户端处理用时：" + sum + "毫秒");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached after a merge, after a nonzero code and after a JSONException, so the caller is
        // told once in each of those cases. No SOCIAL_LIST_CHANGED event is posted for this bulk
        // change.
        owner.callback.onResult(null);
    }
}
