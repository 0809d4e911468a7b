/*
 * Holds the data for one template as mutable fields: two String paths, two String URLs, a
 * BackgroundsCategories reference, three boolean flags, a String key, an int unlockValue and three
 * ad-related fields. Instances come either from the all-arguments constructor, which
 * TemplateBuilder calls, or from the empty constructor followed by setters. No field is validated,
 * so any of them may be null, false or zero.
 */
package com.jalbeza.app.coloring.data;

public class Template {

    /**
     * Paths and URLs are kept as separate pairs, one for the full template and one for its
     * thumbnail, and the class never derives one from the other.
     */
    private String templatePath;
    private String templateURL;
    private String templateThumbPath;
    private String templateThumbURL;
    /**
     * The constructor and setCategoriesData both store this by reference, so changes made through
     * another holder of the same BackgroundsCategories object show up here.
     */
    private BackgroundsCategories categoriesData;
    private boolean isNewTemplate;
    private boolean isLocked;
    private boolean templateLockedByAdRewards;
    private String key;
    /**
     * Accepted as any int, including zero or a negative value, because nothing in this class
     * checks its range.
     */
    private int unlockValue;
    private boolean isCMAd;
    private String adUrl;
    private String adPackage;

    public Template() {
    }

    /**
     * Parameter order differs from field order: the three booleans arrive as isLocked,
     * templateLockedByAdRewards, then isNewTemplate. They share a type, so swapping two of them
     * still compiles, and callers must match this order, as TemplateBuilder.createTemplate does.
     */
    public Template(String templatePath, String templateURL, String templateThumbPath, String templateThumbURL, BackgroundsCategories categoriesData,
                    boolean isLocked, boolean templateLockedByAdRewards, boolean isNewTemplate, String key, int unlockValue,
                    boolean isCMAd, String adUrl, String adPackage) {
        this.templatePath = templatePath;
        this.templateURL = templateURL;
        this.templateThumbPath = templateThumbPath;
        this.templateThumbURL = templateThumbURL;
        this.categoriesData = categoriesData;
        this.isNewTemplate = isNewTemplate;
        this.isLocked = isLocked;
        this.templateLockedByAdRewards = templateLockedByAdRewards;
        this.key = key;
        this.unlockValue = unlockValue;
        this.isCMAd = isCMAd;
        this.adUrl = adUrl;
        this.adPackage = adPackage;
    }

    public String getAdPackage() {
        return adPackage;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public BackgroundsCategories getCategoriesData() {
        return categoriesData;
    }

    public String getKey() {
        return key;
    }

    public String getTemplatePath() {
        return templatePath;
    }

    public String getTemplateThumbPath() {
        return templateThumbPath;
    }

    public String getTemplateThumbURL() {
        return templateThumbURL;
    }

    public String getTemplateURL() {
        return templateURL;
    }

    public int getUnlockValue() {
        return unlockValue;
    }

    public boolean isCMAd() {
        return isCMAd;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public boolean isNewTemplate() {
        return isNewTemplate;
    }

    public boolean isTemplateLockedByAdRewards() {
        return templateLockedByAdRewards;
    }

    public void setAdPackage(String adPackage) {
        this.adPackage = adPackage;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public void setCMAd(boolean CMAd) {
        isCMAd = CMAd;
    }

    public void setCategoriesData(BackgroundsCategories categoriesData) {
        this.categoriesData = categoriesData;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public void setNewTemplate(boolean newTemplate) {
        isNewTemplate = newTemplate;
    }

    public void setTemplateLockedByAdRewards(boolean templateLockedByAdRewards) {
        this.templateLockedByAdRewards = templateLockedByAdRewards;
    }

    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    public void setTemplateThumbPath(String templateThumbPath) {
        this.templateThumbPath = templateThumbPath;
    }

    public void setTemplateThumbURL(String templateThumbURL) {
        this.templateThumbURL = templateThumbURL;
    }

    public void setTemplateURL(String templateURL) {
        this.templateURL = templateURL;
    }

    public void setUnlockValue(int unlockValue) {
        this.unlockValue = unlockValue;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, while booleans and ints are printed bare. A
        // template with only key set to "cat" gives key='cat', templatePath='null' and
        // unlockValue=0. categoriesData is printed through its own toString, or as null.
        return "Template{" +
                "templatePath='" + templatePath + '\'' +
                ", templateURL='" + templateURL + '\'' +
                ", templateThumbPath='" + templateThumbPath + '\'' +
                ", templateThumbURL='" + templateThumbURL + '\'' +
                ", categoriesData=" + categoriesData +
                ", isNewTemplate=" + isNewTemplate +
                ", isLocked=" + isLocked +
                ", templateLockedByAdRewards=" + templateLockedByAdRewards +
                ", key='" + key + '\'' +
                ", unlockValue=" + unlockValue +
                ", isCMAd=" + isCMAd +
                ", adUrl='" + adUrl + '\'' +
                ", adPackage='" + adPackage + '\'' +
                '}';
    }
}
