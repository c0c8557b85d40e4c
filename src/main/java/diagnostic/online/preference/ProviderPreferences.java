package diagnostic.online.preference;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.renvenix.diagnostic.online.content.SharedPreferencesContentProvider;

import app.log.Logger;
import app.log.LoggerFactory;
import app.response.codes.AppContextUtil;
import app.response.codes.ValueCodec;
import app.util.StringUtil;

import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 *  共享参数
 */
public class ProviderPreferences {
    public static final Logger LOGGER = LoggerFactory.getLogger(ProviderPreferences.class.getName());
    /**
     * Getters take the read lock and putValue takes the write lock, each released in a finally
     * block. It does not coordinate with other processes that use the provider.
     */
    public static final ReadWriteLock lock = new ReentrantReadWriteLock();

    public static boolean getBoolean(String scope, String key) {
        // Defaults to false when the value is absent or unreadable.
        return getBooleanWithDefault(scope, key, false);
    }
    public static boolean getBooleanWithDefault(String scope, String key, boolean defaultValue) {
        try {
            lock.readLock().lock();
            ContentResolver contentResolver = AppContextUtil.getGlobalApplicationContext().getContentResolver();
            Uri uri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + SharedPreferencesContentProvider.getAuthority() + '/' + scope + '_' + "Boolean" + '/' + key);
            Cursor cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor != null) {
                // Only the first row is considered; the break ends the loop whether or not its
                // cell was null.
                while (cursor.moveToNext()) {
                    if (!cursor.isNull(0)) {
                        String valueStr = cursor.getString(0);
                        if (LOGGER.isDebugEnabled()) {
                            LOGGER.debug("getBoolean: uri=" + uri + " valueStr=" + valueStr + " defaultValue=" + defaultValue);
                        }
                        defaultValue = StringUtil.parseBoolean(valueStr, defaultValue);
                    }
                    break;
                }
            }
        } catch (Throwable t) {
            // Any failure is logged as a warning and the default is returned, so callers cannot
            // tell it apart from an absent value.
            LOGGER.warn(t.getMessage(), t);
        }
        finally {
            lock.readLock().unlock();
        }
        return defaultValue;
    }


    public static float getFloat(String scope, String key) {
        return getFloatWithDefault(scope, key, 0);
    }
    /**
     * Same lookup as the boolean getter, but with the Float segment and Cursor.getFloat on column
     * 0; getFloat passes 0 as the default.
     */
    public static float getFloatWithDefault(String scope, String key, float defaultValue) {
        try {
            lock.readLock().lock();
            ContentResolver contentResolver = AppContextUtil.getGlobalApplicationContext().getContentResolver();
            Uri uri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + SharedPreferencesContentProvider.getAuthority() + '/' + scope + '_' + "Float" + '/' + key);
            Cursor cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if (!cursor.isNull(0)) {
                        defaultValue = cursor.getFloat(0);
                    }
                    break;
                }
            }
        } catch (Throwable t) {
            LOGGER.warn(t.getMessage(), t);
        }
        finally {
            lock.readLock().unlock();
        }
        return defaultValue;
    }


    public static int getInt(String scope, String key) {
        return getIntWithDefault(scope, key, 0);
    }
    /**
     * Integer segment, read with Cursor.getInt, so getInt yields 0 when nothing is stored.
     */
    public static int getIntWithDefault(String scope, String key, int defaultValue) {
        try {
            lock.readLock().lock();
            ContentResolver contentResolver = AppContextUtil.getGlobalApplicationContext().getContentResolver();
            Uri uri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + SharedPreferencesContentProvider.getAuthority() + '/' + scope + '_' + "Integer" + '/' + key);
            Cursor cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if (!cursor.isNull(0)) {
                        defaultValue = cursor.getInt(0);
                    }
                    break;
                }
            }
        } catch (Throwable t) {
            LOGGER.warn(t.getMessage(), t);
        }
        finally {
            lock.readLock().unlock();
        }
        return defaultValue;
    }


    public static long getLong(String scope, String key) {
        return getLongWithDefault(scope, key, 0L);
    }
    /**
     * Long segment, read with Cursor.getLong; getLong defaults to 0L.
     */
    public static long getLongWithDefault(String scope, String key, long defaultValue) {
        try {
            lock.readLock().lock();
            ContentResolver contentResolver = AppContextUtil.getGlobalApplicationContext().getContentResolver();
            Uri uri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + SharedPreferencesContentProvider.getAuthority() + '/' + scope + '_' + "Long" + '/' + key);
            Cursor cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if (!cursor.isNull(0)) {
                        defaultValue = cursor.getLong(0);
                    }
                    break;
                }
            }
        } catch (Throwable t) {
            LOGGER.warn(t.getMessage(), t);
        }
        finally {
            lock.readLock().unlock();
        }
        return defaultValue;
    }


    public static Set<String> getStringSet(String scope, String key) {
        return getStringSetWithDefault(scope, key, null);
    }
    /**
     * The stored cell is an encoded string decoded by ValueCodec.decodeStringSet. A null decode
     * keeps the default, which getStringSet passes as null.
     */
    public static Set<String> getStringSetWithDefault(String scope, String key, Set<String> defaultValue) {
        try {
            lock.readLock().lock();
            ContentResolver contentResolver = AppContextUtil.getGlobalApplicationContext().getContentResolver();
            Uri uri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + SharedPreferencesContentProvider.getAuthority() + '/' + scope + '_' + "Set" + '/' + key);
            Cursor cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if (!cursor.isNull(0)) {
                        String valueStr = cursor.getString(0);
                        Set<String> value = ValueCodec.decodeStringSet(valueStr);
                        if (value != null) {
                            defaultValue = value;
                        }
                    }
                    break;
                }
            }
        } catch (Throwable t) {
            LOGGER.warn(t.getMessage(), t);
        }
        finally {
            lock.readLock().unlock();
        }
        return defaultValue;
    }

    public static <T> int putValue(String scope, String key, T value) {
        try {
            lock.writeLock().lock();
            String valueType = ValueCodec.getValueType(value);
            ContentValues contentValues = new ContentValues();
            // selection stays null on every path; only selectionArgs is ever set.
            String selection = null;
            String[] selectionArgs = null;
            // A null value is stored as a null cell under key; the URI then carries whatever type
            // name ValueCodec returns for null.
            if (value == null) {
                contentValues.put(key, (String) null);
            } else if ("Boolean".equals(valueType)) {
                contentValues.put(key, (Boolean) value);
            } else if ("Float".equals(valueType)) {
                contentValues.put(key, (Float) value);
            } else if ("Integer".equals(valueType)) {
                contentValues.put(key, (Integer) value);
            } else if ("Long".equals(valueType)) {
                contentValues.put(key, (Long) value);
            } else if ("String".equals(valueType)) {
                contentValues.put(key, (String) value);
            } else if ("Set".equals(valueType)) {
                // Set 的值通过 selectionArgs 传给 provider
                selectionArgs = ValueCodec.encodeStringSet((Set<String>) value);
            } else {
                // Thrown inside the try, so an unsupported type lands in the catch below and the
                // method returns -1 instead of propagating.
                throw new IllegalArgumentException("update: Unsupported valueType=" + valueType);
            }
            ContentResolver contentResolver = AppContextUtil.getGlobalApplicationContext().getContentResolver();
            Uri uri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + SharedPreferencesContentProvider.getAuthority() + '/' + scope + '_' + valueType + '/' + key);
            return contentResolver.update(uri, contentValues, selection, selectionArgs);
        } catch (Throwable t) {
            LOGGER.warn(t.getMessage(), t);
            return -1;
        } finally {
            lock.writeLock().unlock();
        }
    }


    public static String getString(String fileName, String key_login_info_account_list) {
      return   getStringWithDefault( fileName, key_login_info_account_list, null);
    }
    /**
     * String segment, read with Cursor.getString. getString passes null as the default, so a
     * missing value returns null.
     */
    public static String getStringWithDefault(String scope, String key, String defaultValue) {

        try {
            lock.readLock().lock();
            ContentResolver contentResolver = AppContextUtil.getGlobalApplicationContext().getContentResolver();
            Uri uri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + SharedPreferencesContentProvider.getAuthority() + '/' + scope + '_' + "String" + '/' + key);
            Cursor cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if (!cursor.isNull(0)) {
                        defaultValue = cursor.getString(0);
                    }
                    break;
                }
            }
        } catch (Throwable t) {
            LOGGER.warn(t.getMessage(), t);
        }
        finally {
            lock.readLock().unlock();
        }
        return defaultValue;
    }
}
