/*
 * Describes one join by table name, local and joined columns, and join type.
 */
package com.fennovik.util.data.query.annotation.sql;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface JoinTable {
	String name();

	String localColumn();

	String joinColumn();

	JoinType joinType();
}
