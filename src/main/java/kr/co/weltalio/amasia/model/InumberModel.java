/*
 * Holds one coupon's id, name, image URL, sell price and use term, exposed only through getters
 * with no setters here.
 */
package kr.co.weltalio.amasia.model;

public class InumberModel {
    private String couponId;
    private String couponName;
    private String imageUrl;
    private int sellPrice;
    private int useTerm;

    public String getCouponId() {
        return couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getSellPrice() {
        return sellPrice;
    }

    public int getUseTerm() {
        return useTerm;
    }
}
