package kr.co.weltalio.amasia.model;

/**
 * A pin payment record sent as the JSON body of POST payment: pin is the amount credited
 * (negative for a spend), type its kind ("day_pin", "reward", "userlist", ...) and description
 * what it was for.
 */
public class PaymentModel {
    private String userId;
    private String type;
    private int pin;
    private String description;

    public PaymentModel(String userId, String type, int pin, String description) {
        this.userId = userId;
        this.type = type;
        this.pin = pin;
        this.description = description;
    }

    public PaymentModel(String type, int pin) {
        this.type = type;
        this.pin = pin;
    }

    public String getType() {
        return type;
    }

    public int getPin() {
        return pin;
    }

    public String getDescription() {
        return description;
    }
}
