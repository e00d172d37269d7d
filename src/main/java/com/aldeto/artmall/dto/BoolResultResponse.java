package com.aldeto.artmall.dto;

/**
 * An answer that carries one yes or no.
 */
public class BoolResultResponse extends BaseResponse {

    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
