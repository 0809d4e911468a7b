/*
 * Collects template values through chained setters, each of which stores one field and returns
 * this; createTemplate then passes them to the Template constructor. Fields never set keep Java
 * defaults: null for the Strings and categoriesData, false for the booleans and 0 for unlockValue.
 * The builder keeps its values after createTemplate, so it can be called again to produce further
 * Template instances with the same contents.
 */
package com.jalbeza.app.coloring.data;

public class TemplateBuilder {

    private String templatePath;
    private String templateURL;
    private String templateThumbPath;
    private String templateThumbURL;
    private BackgroundsCategories categoriesData;
    private boolean isNewTemplate;
    private boolean isLocked;
    private boolean templateLockedByAdRewards;
    private String key;
    private int unlockValue;
    private boolean isCMAd;
    private String adUrl;
    private String adPackage;

    public TemplateBuilder() {
    }

    public Template createTemplate() {
        // Arguments follow the constructor's parameter order, where isLocked and
        // templateLockedByAdRewards come before isNewTemplate. Reordering these three booleans
        // here would still compile but would set the wrong flags.
        return new Template(
                templatePath,
                templateURL,
                templateThumbPath,
                templateThumbURL,
                categoriesData,
                isLocked,
                templateLockedByAdRewards,
                isNewTemplate,
                key,
                unlockValue,
                isCMAd,
                adUrl,
                adPackage);
    }

    /**
     * Despite its name this is a setter: it stores the flag and returns the builder for chaining.
     */
    public TemplateBuilder isCMAd(boolean CMAd) {
        isCMAd = CMAd;
        return this;
    }

    public TemplateBuilder setAdPackage(String adPackage) {
        this.adPackage = adPackage;
        return this;
    }

    public TemplateBuilder setAdUrl(String adUrl) {
        this.adUrl = adUrl;
        return this;
    }

    public TemplateBuilder setCategoriesData(BackgroundsCategories categoriesData) {
        this.categoriesData = categoriesData;
        return this;
    }

    public TemplateBuilder setIsLocked(boolean isLocked) {
        this.isLocked = isLocked;
        return this;
    }

    public TemplateBuilder setIsNewTemplate(boolean newTemplate) {
        isNewTemplate = newTemplate;
        return this;
    }

    public TemplateBuilder setKey(String key) {
        this.key = key;
        return this;
    }

    public TemplateBuilder setTemplateLockedByAdRewards(boolean templateLockedByAdRewards) {
        this.templateLockedByAdRewards = templateLockedByAdRewards;
        return this;
    }

    public TemplateBuilder setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
        return this;
    }

    public TemplateBuilder setTemplateThumbPath(String templateThumbPath) {
        this.templateThumbPath = templateThumbPath;
        return this;
    }

    public TemplateBuilder setTemplateThumbURL(String templateThumbURL) {
        this.templateThumbURL = templateThumbURL;
        return this;
    }

    /**
     * Writes the templateURL field, which createTemplate passes on as the Template's URL.
     */
    public TemplateBuilder setTemplateUrl(String templateUrl) {
        this.templateURL = templateUrl;
        return this;
    }

    public TemplateBuilder setUnlockValue(int unlockValue) {
        this.unlockValue = unlockValue;
        return this;
    }
}
