package com.fennovik.util.data.query.annotation.sql;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime so each annotated field's column name and owning table can be read reflectively.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
	/**
	 * 
	 * @return Return name of the column
	 */
	String name();

	/**
	 * 
	 * @return return table name that column belongs to
	 */
	String table();
}
