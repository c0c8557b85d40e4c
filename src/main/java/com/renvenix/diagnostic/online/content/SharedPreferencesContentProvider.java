/*
 * Exposes named SharedPreferences files through content URIs of the form
 * /<name>_<valueType>[/<id>], splitting the first path segment at its last underscore. query reads
 * either a whole file as key/value rows (type all) or one typed value into a single-column row,
 * and getType derives a MIME type from the same segment. insert, update and delete all go through
 * put, tagged with the operation name, which writes ContentValues, writes selection arguments as a
 * string set, hands ValueCodec a null value for one key, or clears the file, then commits. No
 * state is kept between calls; each request reopens the preferences by name.
 */
package com.renvenix.diagnostic.online.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.Logger;
import app.log.LoggerFactory;
import app.response.codes.ValueCodec;

import java.util.Arrays;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * <b>功能描述</b>：SharedPreferences读写的ContentProvider，方便用户通过URI读写SharedPreferences
 * <br><b>功能详细描述</b>：
 * <br>0、URI的格式为content://authority/sharedPreferencesName_valueType[/id]
 * <br>1、valueType为all时：返回指定的SharedPreferences的key和value列Cursor集合
 * <br>2、valueType为Boolean时：返回指定的SharedPreferences的key列值的value值Boolean类型 
 * <br>3、valueType为Float时：返回指定的SharedPreferences的key列值的value值Float类型
 * <br>4、valueType为Integer时：返回指定的SharedPreferences的key列值的value值Integer类型
 * <br>5、valueType为Long时：返回指定的SharedPreferences的key列值的value值Long类型
 * <br>6、valueType为String时：返回指定的SharedPreferences的key列值的value值String类型
 * <br>7、valueType为Set时：返回指定的SharedPreferences的key列值的编码后的Set值
 */
public class SharedPreferencesContentProvider extends ContentProvider 
{
    public static final String className = SharedPreferencesContentProvider.class.getName();
    public static final Logger logger = LoggerFactory.getLogger(className);

    /**
     * The authority string is the fully qualified class name; within this class it only appears in
     * exception messages.
     */
    public static final String authority = className;

    public static String getAuthority()
    {
    	return authority;
    }
    
    /**
     * Shared write path for insert, update and delete; opFrom enables the delete-only clear
     * branch, and the return value is the count passed back to the caller. Only the name before
     * the last underscore is used here; the valueType text is not read, so stored types come from
     * the values via ValueCodec.
     */
    public final int put(String opFrom, @NonNull Uri uri, @Nullable ContentValues values, @Nullable String where, @Nullable String[] whereArgs) 
    {
    	int result = -1;
		// A path like /my_prefs_Long/count splits into "", "my_prefs_Long" and "count", so the
		// file segment sits at index 1 and the key at index 2.
		String[] pathArr = uri.getPath().split("/");//{"", sharedPreferences_name_value_type"[", "id"]};
		int pathArrLength = pathArr == null ? -1 : pathArr.length;
		if(logger.isDebugEnabled())
		{
			logger.debug("put"+": opFrom="+opFrom+" uri="+uri+" pathArr="+Arrays.deepToString(pathArr));
		}
		String sharedPreferencesNameAndValueType = pathArr[1];
		// lastIndexOf lets names contain underscores: my_prefs_Long gives the name my_prefs; a
		// segment with no underscore, or one starting with it, is rejected.
		int index = sharedPreferencesNameAndValueType.lastIndexOf("_");
		if(index<=0) {
			throw new IllegalArgumentException("uri format error: content://"+authority+"/<sharedPreferencesName>_<valueType>[/<id>] uri="+uri);
		}
		String sharedPreferencesName = sharedPreferencesNameAndValueType.substring(0, index);
		if(sharedPreferencesName==null||"".equals(sharedPreferencesName)) {
			throw new IllegalArgumentException("uri format error: content://"+authority+"/<sharedPreferencesName>_<valueType>[/<id>] sharedPreferencesName="+sharedPreferencesName);
		}
		// Opening an unknown name gives an empty preferences file rather than an error.
		SharedPreferences preferences = getContext().getSharedPreferences(sharedPreferencesName,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		int valuesSize = values == null ? -1 : values.size();
		if(logger.isDebugEnabled()) {
			logger.d("put"+": opFrom="+opFrom+" uri="+uri+" pathArr="+Arrays.deepToString(pathArr)+" sharedPreferencesName="+sharedPreferencesName+" valuesSize="+valuesSize);
		}
		// With values present, every pair is written and any id in the URI is ignored; the result
		// is the key count, e.g. three ContentValues entries give 3.
		if(valuesSize>0) {
			Set<String> keys = values.keySet();
			for(String id : keys) {
				Object value = values.get(id);
				ValueCodec.putValue(editor, id, value);
			}
			int updateCount = keys.size();
			result = updateCount;
			if(logger.isDebugEnabled()) {
				logger.d("put"+": opFrom="+opFrom+" uri="+uri+" pathArr="+Arrays.deepToString(pathArr)+" keys="+keys+" result="+result);
			}
		}else {
			String id = null;
			// An id is taken only when the path has exactly three parts; /p_Long/a/b has four,
			// leaves id null and is rejected below.
			if(pathArrLength==3) {
				id = pathArr[2].trim();
			}
			if(id==null||"".equals(id)) {
				if(logger.isDebugEnabled()) {
					logger.d("put"+": opFrom="+opFrom+" uri="+uri+" pathArr="+Arrays.deepToString(pathArr)+" id="+id);
				}
				throw new IllegalArgumentException("uri format error: content://"+authority+"/<sharedPreferencesName>_<valueType>/<id> id="+id);
			}
			int whereArgsLength = whereArgs==null ? -1 : whereArgs.length;
			//非delete且带有selectionArgs时，按Set写入
			if(!"delete".equalsIgnoreCase(opFrom) && whereArgsLength>=1) {
				if(logger.isDebugEnabled()) {
					logger.d("put"+": opFrom="+opFrom+" uri="+uri+" pathArr="+Arrays.deepToString(pathArr)+" selectionArgsLength="+whereArgsLength);
				}
				ValueCodec.putValue(editor, id, ValueCodec.toSet(whereArgs));
				result = 1;
			}else if(!"delete".equalsIgnoreCase(opFrom) || !"clear*".equals(id)) {
				ValueCodec.putValue(editor, id, null);
				result = 1;
				if(logger.isDebugEnabled()) {
					logger.d("put"+": opFrom="+opFrom+" uri="+uri+" pathArr="+Arrays.deepToString(pathArr)+" 2 id="+id+" result="+result);
				}
			}else {
				// Only a delete with id clear* gets here; the entries are counted before clear so
				// the result reports how many keys were dropped, e.g. 5 stored entries give 5.
				Map<String,Object> map = (Map<String,Object>)preferences.getAll();
				result = map==null ? 0 : map.size();
				editor.clear();
				if(logger.isDebugEnabled()) {
					logger.d("put"+": opFrom="+opFrom+" uri="+uri+" pathArr="+Arrays.deepToString(pathArr)+" 1 id="+id+" result="+result);
				}
			}
		}
		
		// commit writes synchronously, so the change is stored before the count is returned.
		editor.commit();		
		return result;
	}

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) 
    {
    	// selection is forwarded as where but put does not read it; selectionArgs never trigger
    	// the Set write for a delete.
    	return put("delete", uri, null, selection, selectionArgs);
    }

    /**
     * Only the first path segment matters: all, in any case, maps to a directory type and anything
     * else to an item type, e.g. /p_Long/k gives vnd.android.cursor.item/Long.
     */
    @Nullable
    @Override
    public String getType(@NonNull Uri uri) 
    {
    	//vnd.android.cursor.dir/CONTENT_TYPE and vnd.android.cursor.item/CONTENT_TYPE
		String[] pathArr = uri.getPath().split("/");//{"", sharedPreferences_name_value_type"[", "id"]};
		if(logger.isDebugEnabled())
		{
			logger.debug("getType"+": uri="+uri+" pathArr="+Arrays.deepToString(pathArr));
		}
		String sharedPreferencesNameAndValueType = pathArr[1];
		int index = sharedPreferencesNameAndValueType.lastIndexOf("_");
		if(index<=0) {
			throw new IllegalArgumentException("uri format error: content://"+authority+"/<sharedPreferencesName>_<valueType>[/<id>] uri="+uri);
		}
		String valueType = sharedPreferencesNameAndValueType.substring(index+1);
		if("".equals(valueType)) {
			throw new IllegalArgumentException("uri format error: content://"+authority+"/<sharedPreferencesName>_<valueType>[/<id>] valueType="+valueType);
		}
		return ("all".equalsIgnoreCase(valueType) ? "vnd.android.cursor.dir/":"vnd.android.cursor.item/")+valueType;
	}

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) 
    {
    	// The count from put is dropped; the caller gets back the URI it passed, not one naming a
    	// new row.
    	put("insert", uri, values, null, null);
    	return uri;
    }

    @Override
    public boolean onCreate() 
    {
        // Nothing to prepare, since each call opens its preferences through getContext() on
        // demand.
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) 
    {
		String[] pathArr = uri.getPath().split("/");//{"", sharedPreferences_name_value_type"[", "id"]};
		if(logger.isDebugEnabled())
		{
			logger.debug("query"+": uri="+uri+" pathArr="+Arrays.deepToString(pathArr));
		}
		String sharedPreferencesNameAndValueType = pathArr[1];
		int index = sharedPreferencesNameAndValueType.lastIndexOf("_");
		if(index<=0) {
			throw new IllegalArgumentException("uri format error: content://"+authority+"/<sharedPreferencesName>_<valueType>[/<id>] uri="+uri);
		}
		String sharedPreferencesName = sharedPreferencesNameAndValueType.substring(0, index);
		if(sharedPreferencesName==null||"".equals(sharedPreferencesName)) {
			throw new IllegalArgumentException("uri format error: content://"+authority+"/<sharedPreferencesName>_<valueType>[/<id>] sharedPreferencesName="+sharedPreferencesName);
		}
		String valueType = sharedPreferencesNameAndValueType.substring(index+1);
		if("".equals(valueType)) {
			throw new IllegalArgumentException("uri format error: content://"+authority+"/<sharedPreferencesName>_<valueType>[/<id>] valueType="+valueType);
		}
		SharedPreferences preferences = getContext().getSharedPreferences(sharedPreferencesName,Context.MODE_PRIVATE);
		
		// all matches in any case, while the single-value types below must match exactly, so long
		// or string leave the cell null.
		if("all".equalsIgnoreCase(valueType))
		{
			Map<String, ?> map = preferences.getAll();
			int count = map == null ? -1 : map.size();
			// An empty file returns null instead of an empty cursor, so callers must handle a null
			// result.
			if(count<=0) {
				return null;
			}
			MatrixCursor mc = new MatrixCursor(new String[]{"key","value"});
			for(Entry<String, ?> entry : map.entrySet()) {
				Object value = entry.getValue();
				// A string set cannot fill one cursor cell, so ValueCodec encodes it into a single
				// string; other types go in as stored.
				if(value instanceof Set) {
					value = ValueCodec.encodeSet((Set<String>)value);
				}
				mc.addRow(new Object[]{entry.getKey(),value});
			}
			return mc;
		}else {
			Object[] value = new Object[1];
			MatrixCursor mc = new MatrixCursor(new String[]{"value"});
			// Single-value reads need a key segment; /p_Long alone throws.
			if(pathArr.length<3) {
				throw new IllegalArgumentException("uri format error: content://"+authority+"/<sharedPreferencesName>_<valueType>/<id> uri="+uri);
			}
			String id = pathArr[2];
			// A missing key still yields one row holding null, except for type contains, which
			// reports false; a stored value of another type makes the Android getter throw
			// ClassCastException.
			if(preferences.contains(id) || "contains".equals(valueType)) {
				if("Boolean".equals(valueType))
				{
	    			boolean v = preferences.getBoolean(id, false);
	    			value[0] = v;
				}else if("Float".equals(valueType))
				{
	    			float v = preferences.getFloat(id, 0F);
	    			value[0] = v;
				}else if("Integer".equals(valueType))
				{
	    			int v = preferences.getInt(id, 0);
	    			value[0] = v;
				}else if("Long".equals(valueType))
				{
	    			long v = preferences.getLong(id, 0L);
	    			value[0] = v;
				}else if("String".equals(valueType))
				{
					String v = preferences.getString(id, null);
	    			value[0] = v;
				}else if("contains".equals(valueType))
				{
					boolean v = preferences.contains(id);
	    			value[0] = v;
				}else if("Set".equals(valueType)) {
					Set<String> set = preferences.getStringSet(id, null);
					String str = ValueCodec.encodeSet(set);
					value[0] = str;
				}
			}
    		// Exactly one row is added, e.g. /p_Integer/count with count stored as 7 gives a
    		// single cell 7.
    		mc.addRow(value);
    		return mc;
		}
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) 
    {
    	// Same path as insert, but the count from put is returned; selectionArgs with no values
    	// write a string set under the id.
    	return put("update", uri, values, selection, selectionArgs);
    }
}
