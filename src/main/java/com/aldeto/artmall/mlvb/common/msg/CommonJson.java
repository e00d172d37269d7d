package com.aldeto.artmall.mlvb.common.msg;

/**
 * The JSON of a custom IM message: its command and its payload.
 */
public class CommonJson<T> {

    public String cmd;

    public T data;
}
