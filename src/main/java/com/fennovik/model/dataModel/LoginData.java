/*
 * Holds a login reply: the numeric result, the ErrorMsg text and the isFirstTime flag, all read
 * from JSON by key, with isFirstTime kept as a String rather than a Boolean.
 */
package com.fennovik.model.dataModel;

import com.fennovik.util.data.query.annotation.json.JsonValue;

public class LoginData {
	@JsonValue(name = "result")
	private Integer result;

	@JsonValue(name = "ErrorMsg")
	private String errorMsg;
	
	@JsonValue(name = "isFirstTime")
	private String isFirstTime;
	
	public Integer getResult() {
		return result;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
	
	public String getIsFirstTime() {
		return isFirstTime;
	}
	

	
}
