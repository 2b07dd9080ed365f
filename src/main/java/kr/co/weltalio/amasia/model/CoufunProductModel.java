/*
 * Mutable holder for one product entry: branch, category and goods ids, name, original and selling
 * price, image URL, send type and a validity value. Every field has a plain getter and setter with
 * no checks, so callers fill it field by field and read each value back unchanged.
 */
package kr.co.weltalio.amasia.model;

public class CoufunProductModel {
    private String branch;
    private String catId;
    private String goodsId;
    private String goodsName;
    /**
     * The two prices and validDate start at 0, so a field never set reads as 0; the setters accept
     * any int, negatives included, and no relation between original and selling price is enforced.
     */
    private int goodsOriPrice = 0;
    private int goodsPrice = 0;
    private String imageUrl;
    private String sendType;
    private int validDate = 0;

    public String getBranch() {
        return branch;
    }

    public String getCatId() {
        return catId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getGoodsOriPrice() {
        return goodsOriPrice;
    }

    public int getGoodsPrice() {
        return goodsPrice;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSendType() {
        return sendType;
    }

    public int getValidDate() {
        return validDate;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsOriPrice(int goodsOriPrice) {
        this.goodsOriPrice = goodsOriPrice;
    }

    public void setGoodsPrice(int goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public void setValidDate(int validDate) {
        this.validDate = validDate;
    }

}
