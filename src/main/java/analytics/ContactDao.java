package analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.entity.contact.ContactEntity;
import com.renralio.voicebook.util.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.List;

import data.ConfigOptions;
import event.ChatEvent;

/**
 * The user's contacts, kept in a SQLite table and mirrored in {@link ConfigOptions#contacts}, the
 * list the screens show. Every change posts CONTACT_CHANGED. The socket pushes "lock"
 * ({roomId, isRoomLocked}), "owner" ({roomId, isMasterIn}) and "change" ({uid, key, value}, or the
 * same inside "data") update the contact they name; a "lock" of the user's own room sets the user's
 * lock and posts SELF_ROOM_LOCK_CHANGED.
 */
public class ContactDao {
    private static final String TABLE = "contacts";

    private static ContactDao instance;

    private final SQLiteOpenHelper helper;

    public static synchronized ContactDao getInstance() {
        if (instance == null) {
            instance = new ContactDao(RenraLioApplication.getAppContext());
        }
        return instance;
    }

    private ContactDao(Context context) {
        helper = new SQLiteOpenHelper(context, "contacts.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (uid TEXT PRIMARY KEY, phoneNumber TEXT, nickName TEXT,"
                        + " avatar TEXT, setName TEXT, isRoomLocked INTEGER, isMasterIn INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        load();
    }

    private void load() {
        List<ContactEntity> contacts = ConfigOptions.contacts;
        synchronized (contacts) {
            contacts.clear();
            Cursor cursor = helper.getReadableDatabase().query(TABLE, null, null, null, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    contacts.add(new ContactEntity(
                            cursor.getString(cursor.getColumnIndexOrThrow("uid")),
                            cursor.getString(cursor.getColumnIndexOrThrow("phoneNumber")),
                            cursor.getString(cursor.getColumnIndexOrThrow("nickName")),
                            cursor.getString(cursor.getColumnIndexOrThrow("avatar")),
                            cursor.getString(cursor.getColumnIndexOrThrow("setName")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("isRoomLocked")) != 0,
                            cursor.getInt(cursor.getColumnIndexOrThrow("isMasterIn")) != 0));
                }
            } finally {
                cursor.close();
            }
        }
    }

    /** Adds the contact, or replaces the stored one with the same uid. */
    public void insert(ContactEntity contact) {
        save(contact);
        List<ContactEntity> contacts = ConfigOptions.contacts;
        synchronized (contacts) {
            int index = indexOf(contact.getUid());
            if (index >= 0) {
                contacts.set(index, contact);
            } else {
                contacts.add(contact);
            }
        }
        notifyChanged();
    }

    public void remove(ContactEntity contact) {
        helper.getWritableDatabase().delete(TABLE, "uid = ?", new String[]{contact.getUid()});
        List<ContactEntity> contacts = ConfigOptions.contacts;
        synchronized (contacts) {
            int index = indexOf(contact.getUid());
            if (index >= 0) {
                contacts.remove(index);
            }
        }
        notifyChanged();
    }

    public void onLock(JSONObject json) {
        if (json.optString("roomId").equals(UserSession.getUid())) {
            UserSession.getCurrentUser().setLocked(json.optBoolean("isRoomLocked"));
            EventBus.getDefault().post(new ChatEvent(BaseEvent.EventType.SELF_ROOM_LOCK_CHANGED, null));
            return;
        }
        ContactEntity contact = findByUid(json.optString("roomId"));
        if (contact == null) return;
        contact.setRoomLocked(json.optBoolean("isRoomLocked"));
        save(contact);
        notifyChanged();
    }

    public void onOwner(JSONObject json) {
        ContactEntity contact = findByUid(json.optString("roomId"));
        if (contact == null) return;
        contact.setMasterIn(json.optBoolean("isMasterIn"));
        save(contact);
        notifyChanged();
    }

    public void onChange(JSONObject json) {
        JSONObject data = json.optJSONObject("data") != null ? json.optJSONObject("data") : json;
        ContactEntity contact = findByUid(data.optString("uid"));
        if (contact == null) return;
        String value = data.optString("value");
        switch (data.optString("key")) {
            case "nickName":
                contact.setNickName(value);
                break;
            case "avatar":
                contact.setAvatar(value);
                break;
            case "phoneNumber":
                contact.setPhoneNumber(value);
                break;
            case "setName":
                contact.setSetName(value);
                break;
            default:
                return;
        }
        save(contact);
        notifyChanged();
    }

    public static ContactEntity findByUid(String uid) {
        getInstance();
        List<ContactEntity> contacts = ConfigOptions.contacts;
        synchronized (contacts) {
            for (ContactEntity contact : contacts) {
                if (contact.getUid() != null && contact.getUid().equals(uid)) return contact;
            }
        }
        return null;
    }

    /** The contact with this phone number, if the user has one. */
    public static ContactEntity findFriend(String phoneNumber) {
        getInstance();
        List<ContactEntity> contacts = ConfigOptions.contacts;
        synchronized (contacts) {
            for (ContactEntity contact : contacts) {
                if (contact.getPhoneNumber() != null && contact.getPhoneNumber().equals(phoneNumber)) return contact;
            }
        }
        return null;
    }

    public static int count() {
        getInstance();
        return ConfigOptions.contacts.size();
    }

    private void save(ContactEntity contact) {
        ContentValues values = new ContentValues();
        values.put("uid", contact.getUid());
        values.put("phoneNumber", contact.getPhoneNumber());
        values.put("nickName", contact.getNickName());
        values.put("avatar", contact.getAvatar());
        values.put("setName", contact.getSetNameOrigin());
        values.put("isRoomLocked", contact.isRoomLocked() ? 1 : 0);
        values.put("isMasterIn", contact.isMasterIn() ? 1 : 0);
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static int indexOf(String uid) {
        List<ContactEntity> contacts = ConfigOptions.contacts;
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).getUid() != null && contacts.get(i).getUid().equals(uid)) return i;
        }
        return -1;
    }

    private static void notifyChanged() {
        EventBus.getDefault().post(new ChatEvent(BaseEvent.EventType.CONTACT_CHANGED, null));
    }
}
