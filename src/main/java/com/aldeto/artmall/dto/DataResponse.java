package com.aldeto.artmall.dto;

/**
 * An answer that carries one payload.
 */
public class DataResponse<T> extends BaseResponse {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
