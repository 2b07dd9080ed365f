/*
 * Read-only pairing of an ELoadModel list with a pin value; no method here assigns either field.
 */
package kr.co.weltalio.amasia.model;

import java.util.List;

public class ELoadList {
	private List<ELoadModel> coufuns;
	private int pin;
	
	public List<ELoadModel> getCoufuns() {
		return coufuns;
	}
	public int getPin() {
		return pin;
	}
}
