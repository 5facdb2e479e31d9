/*
 * Holds a server reply's numeric result and ErrorMsg text; the wishlist form treats result 0 as
 * success and shows errorMsg otherwise.
 */
package com.fennovik.model.dataModel;

import com.fennovik.util.data.query.annotation.json.JsonValue;

public class GeneralResultData {
	@JsonValue(name = "result")
	private Integer result;

	public Integer getResult() {
		return result;
	}

	@JsonValue(name = "ErrorMsg")
	private String errorMsg;

	public String getErrorMsg() {
		return errorMsg;
	}

	
}
