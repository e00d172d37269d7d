package com.qiyukf.unicorn.api;

/** Stand-in for the customer-service SDK (Qiyu): the look of its screen. */
public class UICustomization {
    public boolean titleCenter;
    public String leftAvatar;
    public String rightAvatar;
}
