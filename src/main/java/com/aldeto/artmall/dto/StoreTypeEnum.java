/*
 * Two store kinds, personal or enterprise, and SkimStoreDto's storeType field takes one of them.
 */
package com.aldeto.artmall.dto;

public enum StoreTypeEnum {
    //个人
    PERSONAL,

    //企业
    ENTERPRISE

}
