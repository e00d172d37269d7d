package com.qiyukf.unicorn.api;

/** Stand-in for the customer-service SDK (Qiyu): its options. */
public class YSFOptions {
    public UICustomization uiCustomization;
}
