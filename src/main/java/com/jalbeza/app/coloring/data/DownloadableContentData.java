/*
 * Mutable bean describing one downloadable template entry: its thumbnail and template URLs, key
 * and category, several flags, a list position, an unlock value, ad fields and a timestamp. It can
 * be filled either through the full constructor or through the no-argument constructor and
 * setters. No field is validated, so nulls and any numbers pass straight through.
 */
package com.jalbeza.app.coloring.data;

public class DownloadableContentData {

	private String templateThumbUrl;
	private String templateUrl;
	private String key;
	private String category;
	private boolean isNewTemplate;
	private boolean isTemplateLockedByAdrewards;
	private boolean testContent;
	private int listIndex;
	private int unlockValue;

	private boolean isCMAd;
	private String adUrl;
	private String adPackage;

	private long timestamp;

	/**
	 * Leaves strings null, ints and the timestamp 0, and every flag false.
	 */
	public DownloadableContentData() {
	}

	/**
	 * The parameters take category before key, the reverse of the field order, so arguments passed
	 * in field order would swap the two.
	 */
	public DownloadableContentData(String templateThumbUrl, String templateUrl, String category, String key,
			boolean isNewTemplate, boolean isTemplateLockedByAdrewards, boolean testContent, int listIndex,
			int unlockValue, boolean isCMAd, String adUrl, String adPackage, long timestamp) {
		this.templateThumbUrl = templateThumbUrl;
		this.templateUrl = templateUrl;
		this.key = key;
		this.category = category;
		this.isNewTemplate = isNewTemplate;
		this.isTemplateLockedByAdrewards = isTemplateLockedByAdrewards;
		this.testContent = testContent;
		this.listIndex = listIndex;
		this.unlockValue = unlockValue;
		this.isCMAd = isCMAd;
		this.adUrl = adUrl;
		this.adPackage = adPackage;
		this.timestamp = timestamp;
	}

	public String getAdPackage() {
		return adPackage;
	}

	public String getAdUrl() {
		return adUrl;
	}

	public String getCategory() {
		return category;
	}

	public String getKey() {
		return key;
	}

	public int getListIndex() {
		return listIndex;
	}
	public String getTemplateThumbUrl() {
		return templateThumbUrl;
	}
	public String getTemplateUrl() {
		return templateUrl;
	}
	public long getTimestamp() {
		return timestamp;
	}

	public int getUnlockValue() {
		return unlockValue;
	}

	public boolean isCMAd() {
		return isCMAd;
	}

	public boolean isNewTemplate() {
		return isNewTemplate;
	}

	public boolean isTemplateLockedByAdrewards() {
		return isTemplateLockedByAdrewards;
	}

	public boolean isTestContent() {
		return testContent;
	}

	public void setAdPackage(String adPackage) {
		this.adPackage = adPackage;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * Paired with isCMAd; together they read and write the isCMAd flag.
	 */
	public void setCMAd(boolean isCMAd) {
		this.isCMAd = isCMAd;
	}

	public void setKey(String key) {
		this.key = key;
	}
	public void setListIndex(int listIndex) {
		this.listIndex = listIndex;
	}
	public void setNewTemplate(boolean isNewTemplate) {
		this.isNewTemplate = isNewTemplate;
	}

	public void setTemplateLockedByAdrewards(boolean isTemplateLockedByAdrewards) {
		this.isTemplateLockedByAdrewards = isTemplateLockedByAdrewards;
	}

	public void setTemplateThumbUrl(String templateThumbUrl) {
		this.templateThumbUrl = templateThumbUrl;
	}

	public void setTemplateUrl(String templateUrl) {
		this.templateUrl = templateUrl;
	}

	public void setTestContent(boolean testContent) {
		this.testContent = testContent;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setUnlockValue(int unlockValue) {
		this.unlockValue = unlockValue;
	}

	/**
	 * Lists every field, printing null strings as null. The long timestamp is wrapped in quotes
	 * like a string.
	 */
	@Override
	public String toString() {
		return "DownloadableContentData{" +
				"templateThumbUrl='" + templateThumbUrl + '\'' +
				", templateUrl='" + templateUrl + '\'' +
				", key='" + key + '\'' +
				", category='" + category + '\'' +
				", isNewTemplate=" + isNewTemplate +
				", isTemplateLockedByAdrewards=" + isTemplateLockedByAdrewards +
				", testContent=" + testContent +
				", listIndex=" + listIndex +
				", unlockValue=" + unlockValue +
				", isCMAd=" + isCMAd +
				", adUrl='" + adUrl + '\'' +
				", adPackage='" + adPackage + '\'' +
				", timestamp='" + timestamp + '\'' +
				'}';
	}
}
