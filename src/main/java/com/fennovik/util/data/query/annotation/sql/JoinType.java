package com.fennovik.util.data.query.annotation.sql;

/**
 * Kind of join declared by a JoinTable; each constant carries its SQL keyword.
 */
public enum JoinType {
	INNER("INNER JOIN");

	private final String sql;

	JoinType(String sql) {
		this.sql = sql;
	}

	public String getSql() {
		return sql;
	}
}
