package com.fennovik.util.data.agent.set;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.fennovik.TApplication;
import com.fennovik.util.data.query.annotation.serialize.ToChildTable;
import com.fennovik.util.data.query.annotation.serialize.ToColumn;
import com.fennovik.util.data.query.annotation.serialize.ToTable;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.List;

/**
 * Writes models to the database through their @ToTable, @ToColumn and @ToChildTable annotations.
 * Booleans are stored as the text "true"/"false", which the queries compare against.
 */
public class ToDbSerializer {

	/**
	 * Inserts one row per item, and the items of every @ToChildTable list into that table, all in
	 * one transaction. A row whose unique key is already stored (a wishlist id) is skipped. A null
	 * list writes nothing.
	 */
	public static <T> void saveToDb(Class<T> c, List<T> items) {
		if (items == null)
			return;
		SQLiteDatabase db = TApplication.database;
		db.beginTransaction();
		try {
			insertRows(db, c.getAnnotation(ToTable.class).name(), items);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Empties the class's table and, recursively, every @ToChildTable table under it.
	 */
	public static void clearData(Class<?> c) {
		TApplication.database.delete(c.getAnnotation(ToTable.class).name(), null, null);
		clearChildTables(c);
	}

	private static void clearChildTables(Class<?> c) {
		for (Field f : c.getDeclaredFields()) {
			ToChildTable child = f.getAnnotation(ToChildTable.class);
			if (child != null) {
				TApplication.database.delete(child.name(), null, null);
				clearChildTables(getElementType(f));
			}
		}
	}

	private static void insertRows(SQLiteDatabase db, String table, List<?> items) {
		for (Object item : items) {
			ContentValues values = new ContentValues();
			for (Field f : item.getClass().getDeclaredFields()) {
				ToColumn column = f.getAnnotation(ToColumn.class);
				if (column != null) {
					Object value = getField(f, item);
					if (value == null)
						values.putNull(column.name());
					else if (value instanceof Integer)
						values.put(column.name(), (Integer) value);
					else if (value instanceof Double)
						values.put(column.name(), (Double) value);
					else
						values.put(column.name(), String.valueOf(value));
				}
			}
			db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);

			for (Field f : item.getClass().getDeclaredFields()) {
				ToChildTable child = f.getAnnotation(ToChildTable.class);
				if (child != null)
					insertRows(db, child.name(), (List<?>) getField(f, item));
			}
		}
	}

	private static Object getField(Field f, Object item) {
		try {
			f.setAccessible(true);
			return f.get(item);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static Class<?> getElementType(Field f) {
		return (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
	}
}
