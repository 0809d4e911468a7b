/*
 * Mutable holder for one saved work: its JSON, template, thumbnail and saved-work paths, its
 * background category, a new-template flag, a Template object, and separate viewport and device
 * sizes. Nothing here links those values or checks them; fields start null, 0 or false until set.
 */
package com.jalbeza.app.coloring.data;

public class JsonSavedData {
	
	private String jsonPath;
	private BackgroundsCategories categoriesData;
	private boolean isNewTemplate;
	private String templatePath;
	private String thumbnailPath;
	private Template template;
	/**
	 * The viewport sizes and device sizes are independent floats, and this class derives neither
	 * pair from the other.
	 */
	private float viewportWidth;
	private float viewportHeight;
	private float deviceWidth;
	private float deviceHeight;
	private String savedWorkPath;
	
	
	public BackgroundsCategories getCategoriesData() {
		return categoriesData;
	}
	public float getDeviceHeight() {
		return deviceHeight;
	}
	public float getDeviceWidth() {
		return deviceWidth;
	}
	public String getJsonPath() {
		return jsonPath;
	}
	public String getSavedWorkPath() {
		return savedWorkPath;
	}
	public Template getTemplate() {
		return template;
	}
	public String getTemplatePath() {
		return templatePath;
	}
	public String getThumbnailPath() {
		return thumbnailPath;
	}
	public float getViewportHeight() {
		return viewportHeight;
	}
	public float getViewportWidth() {
		return viewportWidth;
	}
	public boolean isNewTemplate() {
		return isNewTemplate;
	}
	public void setCategoriesData(BackgroundsCategories categoriesData) {
		this.categoriesData = categoriesData;
	}
	public void setDeviceHeight(float deviceHeight) {
		this.deviceHeight = deviceHeight;
	}
	public void setDeviceWidth(float deviceWidth) {
		this.deviceWidth = deviceWidth;
	}
	public void setJsonPath(String jsonPath) {
		this.jsonPath = jsonPath;
	}
	public void setNewTemplate(boolean isNewTemplate) {
		this.isNewTemplate = isNewTemplate;
	}
	public void setSavedWorkPath(String savedWorkPath) {
		this.savedWorkPath = savedWorkPath;
	}
	public void setTemplate(Template template) {
		this.template = template;
	}
	public void setTemplatePath(String templatePath) {
		this.templatePath = templatePath;
	}
	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}
	public void setViewportHeight(float viewportHeight) {
		this.viewportHeight = viewportHeight;
	}
	public void setViewportWidth(float viewportWidth) {
		this.viewportWidth = viewportWidth;
	}
	/**
	 * Leaves out isNewTemplate, template and savedWorkPath, so two objects that differ only in
	 * those fields print the same.
	 */
	@Override
	public String toString() {
		return "JsonSavedData{" +
				"jsonPath='" + jsonPath + '\'' +
				", categoriesData=" + categoriesData +
				", templatePath='" + templatePath + '\'' +
				", thumbnailPath='" + thumbnailPath + '\'' +
				", viewportWidth=" + viewportWidth +
				", viewportHeight=" + viewportHeight +
				", deviceWidth=" + deviceWidth +
				", deviceHeight=" + deviceHeight +
				'}';
	}
}
