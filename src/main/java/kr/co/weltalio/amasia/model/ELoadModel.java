/*
 * Read-only description of one load item: price, category, codes and ids, texts, image, pin,
 * popularity and type. The class offers only getters, and no method assigns a field, so strings
 * stay null and ints stay 0 unless set from outside these methods.
 */
package kr.co.weltalio.amasia.model;

public class ELoadModel {
	/**
	 * basePrice is an int, so it holds only whole amounts.
	 */
	private int basePrice;
	private String category;
	private String code;
	private String description;
	private String eloadId;
	private String image;
	private String name;
	private int pin;
	private int popularity;
	private String priceType;
	private String shortDescription;
	private String sku;
	private String type;

	public int getBasePrice() {
		return basePrice;
	}

	public String getCategory() {
		return category;
	}

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	public String getEloadId() {
		return eloadId;
	}

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public int getPin() {
		return pin;
	}

	public int getPopularity() {
		return popularity;
	}

	public String getPriceType() {
		return priceType;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public String getSku() {
		return sku;
	}

	public String getType() {
		return type;
	}
}
