package com.aldeto.artmall.tim;

/**
 * The goods card that a chat message carries: the goods, and whether it is still to be sent.
 */
public class CustomGoodsMessage {

    private String goodsId;
    private String title;
    private String image;
    private Double price;
    private Boolean send;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Boolean getSend() {
        return send;
    }

    public void setSend(Boolean send) {
        this.send = send;
    }
}
