package kr.co.weltalio.amasia.model;

/**
 * A star product from the startup info: star stars plus bonus stars for price pins.
 */
public class PurchaseStarModel {

    private String name;
    private int star;
    private int price;
    private int bonus;

    public int getStar() {
        return star;
    }

    public int getPrice() {
        return price;
    }

    public int getBonus() {
        return bonus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }
}
