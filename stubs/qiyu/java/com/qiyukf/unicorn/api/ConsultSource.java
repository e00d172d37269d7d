package com.qiyukf.unicorn.api;

import java.io.Serializable;

/** Stand-in for the customer-service SDK (Qiyu): where the user came from. */
public class ConsultSource implements Serializable {
    public final String uri;
    public final String title;
    public final String custom;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
