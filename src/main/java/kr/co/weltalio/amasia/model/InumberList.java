/*
 * Holds an int pin and a list of InumberModel entries, readable only through getters.
 */
package kr.co.weltalio.amasia.model;

import java.util.List;

public class InumberList {

    private int pin;
    private List<InumberModel> coufuns;

    public List<InumberModel> getCoufuns() {
        return coufuns;
    }

    public int getPin() {
        return pin;
    }
}
