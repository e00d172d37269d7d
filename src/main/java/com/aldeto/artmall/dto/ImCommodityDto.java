/*
 * Goods shown in a chat, returned by getImCommodity. presentPrice is a Long in cents, so 12345 is
 * 123.45 in the main unit; every field stays null when its JSON key is missing.
 */
package com.aldeto.artmall.dto;

/**
 * 聊天中展示的商品, price in cents
 */
public class ImCommodityDto {

    private String id;
    private String title;
    private String snapshot;
    private Long presentPrice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(String snapshot) {
        this.snapshot = snapshot;
    }

    public Long getPresentPrice() {
        return presentPrice;
    }

    public void setPresentPrice(Long presentPrice) {
        this.presentPrice = presentPrice;
    }
}
