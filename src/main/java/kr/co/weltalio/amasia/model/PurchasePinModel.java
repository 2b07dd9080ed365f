/*
 * Describes one purchasable pin package and converts it into an analytics event map whose keys use
 * the af_ prefix. Price is the amount charged, while pin plus bonus is what the buyer receives.
 */
package kr.co.weltalio.amasia.model;

import java.util.HashMap;
import java.util.Map;

import session.AppSession;

/**
 * Class make to get purchase pin model
 */

public class PurchasePinModel {

    private String id;
    private String name;
    private int price; // 결제 가격 (원)
    private int pin; // 구매수
    private int bonus; // 보너스

    public int getBonus() {
        return bonus;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPin() {
        return pin;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Returns the pins delivered including the bonus; for example, pin 100 with bonus 10 gives
     * 110.
     */
    public int getTotalCount(){
        return bonus + pin;
    }

    /**
     * Builds a new map on every call and reads user id, age and country from the current
     * AppSession user, so a logged-in session user is required. Revenue is the int price and the
     * currency is fixed to KRW.
     */
    public Map<String, Object> makeAppFlyersLog() {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("userId", AppSession.getInstance().user.getUserId());
        eventValue.put("age", AppSession.getInstance().user.getAge());
        eventValue.put("country", AppSession.getInstance().user.getCountry());
        eventValue.put("af_revenue", price); // number NOT string
        eventValue.put("af_content_type", "Pin");
        eventValue.put("af_content_id", id);
        eventValue.put("af_currency", "KRW");
        return eventValue;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPin(int pin) {
        this.pin = pin;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    @Override
    public String toString() {
        return "PurchasePinModel{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", price=" + price +
                ", pin=" + pin +
                ", bonus=" + bonus +
                '}';
    }
}
