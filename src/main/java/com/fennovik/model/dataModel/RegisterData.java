/*
 * Holds a registration reply read from JSON and exposes its result code and ErrorMsg text through
 * getters.
 */
package com.fennovik.model.dataModel;

import com.fennovik.util.data.query.annotation.json.JsonValue;

public class RegisterData
{
    @JsonValue(name = "result")
    private Integer result;

    @JsonValue(name = "ErrorMsg")
    private String errorMsg;

    public Integer getResult() { return result; }

    public String getErrorMsg() { return errorMsg; }
}
