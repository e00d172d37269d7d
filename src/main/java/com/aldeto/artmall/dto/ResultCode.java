/*
 * Result codes of BaseResponse; Gson matches the JSON name and yields null for any other.
 */
package com.aldeto.artmall.dto;

public enum ResultCode {
    SUCCESS,
    FAIL
}
