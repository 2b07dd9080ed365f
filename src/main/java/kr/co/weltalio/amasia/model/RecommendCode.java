/*
 * Holds a recommendation code together with its count and pin values, exposed through getters
 * only.
 */
package kr.co.weltalio.amasia.model;

public class RecommendCode {

    private String code;
    private int count;
    private int pin;

    public String getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public int getPin() {
        return pin;
    }

}
