/*
 * Record of one pin exchange whose quick flag is fixed at construction; its getters turn the
 * stored fields into display text.
 */
package kr.co.weltalio.amasia.model;

import android.content.Context;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.util.DateUtil;

public class ExchangeModel {
	private String status;
	private int pin;
	private int charge;
	private String createdAt;

	private boolean isQuick;

	@Override
	public String toString() {
		return status + "," + pin + "," + charge + "," + isQuick;
	}

	public ExchangeModel(boolean isQuick) {
		this.isQuick = isQuick;
	}

	public int getCharge() {
		return charge;
	}

	public String getCreatedAt() {
		return DateUtil.formatDate(createdAt, DateUtil.exchangeDatePattern());
	}

	public int getPin() {
		return pin;
	}

	public String getStatus() {
		return status;
	}

	public String getType(Context context) {
		return isQuick ? context.getString(R.string.manage_pin_exchange_type2) : context.getString(R.string.manage_pin_exchange_type1);
	}

	public boolean isQuick() {
		return isQuick;
	}


}
