/*
 * Receives the address book as a map keyed by phone number and keeps the entries that ContactDao
 * does not know as friends. It sends their numbers over the socket to learn which belong to
 * registered users. Each kept entry starts as a CANINVITE PreFriEntity. RegisteredContactsListener
 * upgrades the registered ones and then calls the caller's callback.
 */
package analytics;

import callback.ResultCallback;

import com.renralio.voicebook.entity.contact.PreFriEntity;
import com.renralio.voicebook.util.ThreadUtils;

import app.socket.SocketManager2;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class LocalContactsCallback implements ThreadUtils.ResultCallback<Map<String, String>> {
    public final ResultCallback<Object> callback;
    public final long startTime;

    public LocalContactsCallback(FriendManager owner, long startTime, ResultCallback<Object> callback) {
        this.startTime = startTime;
        this.callback = callback;
    }

    @Override
    public void onResult(Map<String, String> map) {
        long endTime = System.currentTimeMillis();
        // Measured from the start time FriendManager.loadContacts recorded before asking
        // ContactService.
        long diff = endTime - startTime;

        Logger.log("从本地获取通讯录用时：" + diff + "毫秒");

        // A null or empty address book finishes at once with onResult(null) and no socket request.
        if (map == null || map.size() < 1) {
            callback.onResult(null);
            return;
        }
        JSONArray array = new JSONArray();
        boolean isNotDBContacts;

        // Filled in step with array: each contact that findFriend does not find gets both a phone
        // number in array and an entity here.
        List friends = new ArrayList<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            isNotDBContacts = (ContactDao.findFriend(entry.getKey()) == null);
            if (isNotDBContacts) {
                array.put(entry.getKey());
                friends.add(new PreFriEntity(entry.getKey(), null, entry.getValue(), PreFriEntity.TypeEnum.CANINVITE));
            }
        }

        // Handed to RegisteredContactsListener so it can time the socket lookup separately from
        // the address-book read.
        long requestStart = System.currentTimeMillis();

        // If every contact is already a friend there is nothing to look up, so the callback gets
        // null without a socket round trip. On each path in this method the callback receives
        // null, and results reach the caller through ConfigOptions.preFriendList.
        if (array.length() > 0){
            SocketManager2.getInstance().listByPhoneNumbers(array, new RegisteredContactsListener(LocalContactsCallback.this, requestStart, friends));
        } else {
            callback.onResult(null);
        }
    }
}
