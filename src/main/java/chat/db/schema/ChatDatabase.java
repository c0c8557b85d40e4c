/*
 * Keeps a local SQLite chat store in one app-wide helper. getInstance creates the helper once,
 * onCreate builds the chat, contact and kv tables, and each method then runs a single query or
 * write. insertChatItem adds a chat row with only its id, type and a zero unread count;
 * updateChatItem and saveChatInfo fill in the rest, and every one of them matches rows by chat_id.
 * Contacts are read into ContactUser beans column by column and written back with replace on
 * conflict.
 */
package chat.db.schema;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import app.core.item.ChatItem;
import app.home.user.ContactUser;
import app.user.bean.ChatHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * The local chat store: conversations (with their unread counts and the info the server sent for
 * them), contacts, and small keyed values.
 */
public class ChatDatabase extends SQLiteOpenHelper {
    public static final String DB_NAME = "chat.db";
    public static ChatDatabase instance;

    public ChatDatabase(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static synchronized ChatDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the shared instance does not hold on to
            // whichever short-lived context first asked for it.
            instance = new ChatDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // chat_id has no unique constraint, so inserting one chat twice gives two rows; the
        // update, delete and info methods then act on every row with that chat_id.
        db.execSQL("CREATE TABLE chat (id INTEGER PRIMARY KEY AUTOINCREMENT, chat_id TEXT, name TEXT,"
                + " type INTEGER, unread INTEGER DEFAULT 0, info TEXT)");
        // user_id is the primary key, which is what lets updateContact replace a stored contact
        // instead of adding a second row.
        db.execSQL("CREATE TABLE contact (user_id TEXT PRIMARY KEY, user_name TEXT, nick_name TEXT,"
                + " rename TEXT, face_thumb TEXT, roles TEXT, is_customer_service TEXT)");
        db.execSQL("CREATE TABLE kv (key TEXT PRIMARY KEY, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<ChatItem> getChatItems() {
        List<ChatItem> items = new ArrayList<>();
        // Ordering by the autoincrement id returns chats in insertion order; the cursor indexes 0
        // to 3 follow the projection array.
        try (Cursor c = getReadableDatabase().query("chat", new String[]{"chat_id", "name", "type", "unread"},
                null, null, null, null, "id")) {
            while (c.moveToNext()) {
                items.add(new ChatItem(c.getString(0), c.getString(1), c.getInt(2), c.getInt(3)));
            }
        }
        return items;
    }

    public void insertChatItem(String chatId, int type) {
        ContentValues values = new ContentValues();
        values.put("chat_id", chatId);
        values.put("type", type);
        values.put("unread", 0);
        // name and info stay NULL until updateChatItem and saveChatInfo set them.
        getWritableDatabase().insert("chat", null, values);
    }

    public void updateChatItem(ChatItem item) {
        ContentValues values = new ContentValues();
        values.put("name", item.getName());
        values.put("type", item.getType());
        values.put("unread", item.getUnread());
        getWritableDatabase().update("chat", values, "chat_id = ?", new String[]{item.getChatId()});
    }

    public void removeChatItem(ChatItem item) {
        deleteChatItem(item.getChatId());
    }

    public void deleteChatItem(String chatId) {
        getWritableDatabase().delete("chat", "chat_id = ?", new String[]{chatId});
    }

    public int getUnreadCount() {
        // SUM always yields exactly one row, so moveToFirst succeeds even when there are no chats;
        // the total covers the unread counts of all chat rows.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT SUM(unread) FROM chat", null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /**
     * Stores the info the server sent for a chat, as JSON.
     */
    public void saveChatInfo(String chatId, String infoJson) {
        ContentValues values = new ContentValues();
        values.put("info", infoJson);
        getWritableDatabase().update("chat", values, "chat_id = ?", new String[]{chatId});
    }

    /**
     * The stored info of a chat, or null when none was received yet.
     */
    public ChatHistory getHistory(String chatId) {
        // Only rows that already have info count, and id DESC picks the most recently inserted one
        // when several rows share the chat_id; Gson then maps the stored JSON onto ChatHistory.
        try (Cursor c = getReadableDatabase().query("chat", new String[]{"info"}, "chat_id = ? AND info IS NOT NULL",
                new String[]{chatId}, null, null, "id DESC")) {
            return c.moveToFirst() ? new Gson().fromJson(c.getString(0), ChatHistory.class) : null;
        }
    }

    public List<ContactUser> getContacts() {
        return queryContacts(null, null);
    }

    public List<ContactUser> getCustomerContacts() {
        // The stored text must match exactly, so only contacts saved with is_customer_service "1"
        // are returned.
        return queryContacts("is_customer_service = ?", new String[]{"1"});
    }

    private List<ContactUser> queryContacts(String where, String[] args) {
        List<ContactUser> contacts = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("contact", new String[]{"user_id", "user_name", "nick_name",
                "rename", "face_thumb", "roles", "is_customer_service"}, where, args, null, null, null)) {
            while (c.moveToNext()) {
                ContactUser user = new ContactUser();
                user.setUser_id(c.getString(0));
                user.setUser_name(c.getString(1));
                user.setNick_name(c.getString(2));
                user.setRename(c.getString(3));
                user.setFace_thumb(c.getString(4));
                user.setRoles(c.getString(5));
                user.setIs_customer_service(c.getString(6));
                contacts.add(user);
            }
        }
        return contacts;
    }

    /**
     * Inserts the contact, or replaces the stored one with the same user id.
     */
    public void updateContact(ContactUser user) {
        ContentValues values = new ContentValues();
        values.put("user_id", user.getUser_id());
        values.put("user_name", user.getUser_name());
        values.put("nick_name", user.getNick_name());
        values.put("rename", user.getRename());
        values.put("face_thumb", user.getFace_thumb());
        values.put("roles", user.getRoles());
        values.put("is_customer_service", user.getIs_customer_service());
        getWritableDatabase().insertWithOnConflict("contact", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public String queryByKey(String key) {
        try (Cursor c = getReadableDatabase().query("kv", new String[]{"value"}, "key = ?", new String[]{key},
                null, null, null)) {
            // Returns null both when the key is absent and when its stored value is NULL.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
