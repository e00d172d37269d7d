package com.tencent.imsdk;

/** Stand-in for the IM SDK (Tencent IM): a part with the app's own bytes. */
public class TIMCustomElem extends TIMElem {
    private byte[] data = new byte[0];

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
