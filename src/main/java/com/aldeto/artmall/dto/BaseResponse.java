package com.aldeto.artmall.dto;

/**
 * Every answer of the mall back end: a result code and a message.
 */
public class BaseResponse {

    private ResultCode code;
    private String message;

    public ResultCode getCode() {
        return code;
    }

    public void setCode(ResultCode code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
