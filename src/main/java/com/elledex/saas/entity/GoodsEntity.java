/*
 * Holds a goods card's five values as plain strings, each with a getter and setter. Nothing is
 * checked or converted, so a field never set reads as null.
 */
package com.elledex.saas.entity;

/**
 * The goods a goods-card chat message shows.
 */
public class GoodsEntity {
    private String title;
    private String stockCode;
    private String fontPic;
    private String degree;
    /**
     * Kept as text, so whatever form the price arrives in passes through unchanged; nothing here
     * does arithmetic on it.
     */
    private String price;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getFontPic() {
        return fontPic;
    }

    public void setFontPic(String fontPic) {
        this.fontPic = fontPic;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
