/*
 * Declares a runtime-kept annotation that tags a field with a required name, readable by
 * reflection.
 */
package com.fennovik.util.data.query.annotation.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface JsonValue {
	String name();
}
