/*
 * Holds one FAQ entry; getCreatedAt reformats the stored time with the FAQ pattern on each read,
 * while the other getters return raw values.
 */
package kr.co.weltalio.amasia.model;

import kr.co.weltalio.amasia.util.DateUtil;

public class FaqModel {
	private String category;
	private String title;
	private String content;
	private String createdAt;

	public String getCategory() {
		return category;
	}

	public String getContent() {
		return content;
	}

	public String getCreatedAt() {
		return DateUtil.formatDate(createdAt, DateUtil.faqDatePattern());
	}

	public String getTitle() {
		return title;
	}
}
