package com.fennovik.util.data.agent.get;

import android.database.Cursor;

import com.fennovik.TApplication;
import com.fennovik.util.data.query.annotation.sql.Column;
import com.fennovik.util.data.query.annotation.sql.JoinTable;
import com.fennovik.util.data.query.annotation.sql.JoinWith;
import com.fennovik.util.data.query.annotation.sql.Table;
import com.fennovik.util.data.query.postProcess.PostProcessSql;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads rows into view models from their @Table, @Column and @JoinWith annotations. Columns are
 * read back by their position in the select list, not by name.
 */
public class DatabaseQuery {

	public static <T> List<T> select(Class<T> c, String where, String orderBy) {
		return select(c, where, orderBy, null, false);
	}

	public static <T> List<T> select(Class<T> c, String where, String orderBy, String limit) {
		return select(c, where, orderBy, limit, false);
	}

	/**
	 * limit is SQLite's "offset,count"; distinct drops the repeats that joins produce.
	 */
	public static <T> List<T> select(Class<T> c, String where, String orderBy, String limit, boolean distinct) {
		List<Field> fields = getColumnFields(c);
		StringBuilder sql = new StringBuilder(distinct ? "SELECT DISTINCT " : "SELECT ");
		for (int i = 0; i < fields.size(); i++) {
			Column column = fields.get(i).getAnnotation(Column.class);
			if (i > 0)
				sql.append(", ");
			sql.append(column.table().trim()).append('.').append(column.name().trim());
		}
		sql.append(fromClause(c, where));
		if (orderBy != null)
			sql.append(" ORDER BY ").append(orderBy);
		if (limit != null)
			sql.append(" LIMIT ").append(limit);

		List<T> list = new ArrayList<T>();
		Cursor cursor = TApplication.database.rawQuery(sql.toString(), null);
		try {
			while (cursor.moveToNext()) {
				T item = c.getDeclaredConstructor().newInstance();
				for (int i = 0; i < fields.size(); i++) {
					if (!cursor.isNull(i))
						fields.get(i).set(item, readValue(cursor, i, fields.get(i).getType()));
				}
				if (item instanceof PostProcessSql)
					((PostProcessSql) item).postSelectProcess();
				list.add(item);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * Counts distinct rows of the main table, so a join does not count one row per joined match.
	 */
	public static int countRecord(Class<?> c, String where) {
		String table = c.getAnnotation(Table.class).name();
		Cursor cursor = TApplication.database.rawQuery(
				"SELECT COUNT(DISTINCT " + table + ".rowid)" + fromClause(c, where), null);
		try {
			cursor.moveToFirst();
			return cursor.getInt(0);
		} finally {
			cursor.close();
		}
	}

	public static void deleteRecord(Class<?> c, String where) {
		TApplication.database.delete(c.getAnnotation(Table.class).name(), where, null);
	}

	/**
	 * For example ("a'b", "name", "tags") gives (name LIKE '%a''b%' OR tags LIKE '%a''b%').
	 */
	public static String makeLikeClause(String term, String... columns) {
		StringBuilder clause = new StringBuilder("(");
		for (int i = 0; i < columns.length; i++) {
			if (i > 0)
				clause.append(" OR ");
			clause.append(likeTerm(columns[i], term));
		}
		return clause.append(")").toString();
	}

	/**
	 * Matches a row having any of the terms in the column.
	 */
	public static String makeLikeClause(String[] terms, String column) {
		StringBuilder clause = new StringBuilder("(");
		for (int i = 0; i < terms.length; i++) {
			if (i > 0)
				clause.append(" OR ");
			clause.append(likeTerm(column, terms[i]));
		}
		return clause.append(")").toString();
	}

	private static String likeTerm(String column, String term) {
		return column + " LIKE '%" + term.replace("'", "''") + "%'";
	}

	private static List<Field> getColumnFields(Class<?> c) {
		List<Field> fields = new ArrayList<Field>();
		for (Field f : c.getDeclaredFields()) {
			if (f.isAnnotationPresent(Column.class)) {
				f.setAccessible(true);
				fields.add(f);
			}
		}
		return fields;
	}

	/**
	 * " FROM main [JOIN t ON main.local = t.join]... [WHERE where]". Unqualified join columns
	 * belong to the main table (local) and to the joined table (join).
	 */
	private static String fromClause(Class<?> c, String where) {
		String table = c.getAnnotation(Table.class).name();
		StringBuilder from = new StringBuilder(" FROM ").append(table);
		JoinWith joinWith = c.getAnnotation(JoinWith.class);
		if (joinWith != null) {
			for (JoinTable join : joinWith.value()) {
				from.append(' ').append(join.joinType().getSql()).append(' ').append(join.name())
						.append(" ON ").append(qualify(join.localColumn(), table))
						.append(" = ").append(qualify(join.joinColumn(), join.name()));
			}
		}
		if (where != null)
			from.append(" WHERE ").append(where);
		return from.toString();
	}

	private static String qualify(String column, String table) {
		return column.contains(".") ? column : table + "." + column;
	}

	private static Object readValue(Cursor cursor, int i, Class<?> type) {
		if (type == Integer.class)
			return cursor.getInt(i);
		if (type == Float.class)
			return cursor.getFloat(i);
		if (type == Double.class)
			return cursor.getDouble(i);
		if (type == Boolean.class) {
			String value = cursor.getString(i);
			return "true".equalsIgnoreCase(value) || "1".equals(value);
		}
		return cursor.getString(i);
	}
}
