/*
 * Holds one category's code, name, load text and description, plus a mutable selected flag that
 * controls whether the description is shown.
 */
package app.nsc.ui;

public final class CategoryDescModal {
    public final String category;
    public final String categoryName;
    public final String categoryLoad;
    public final String categoryDesc;

    /**
     * Starts false and is flipped by each tap on the card; it is the only field that changes.
     */
    public boolean selected;

    public CategoryDescModal(String category, String categoryName, String categoryLoad, String categoryDesc) {
        this.category = category;
        this.categoryName = categoryName;
        this.categoryLoad = categoryLoad;
        this.categoryDesc = categoryDesc;
        selected = false;
    }

    @Override
    public String toString() {
        return new StringBuilder("CategoryDescModal{").append("category='").append(this.category).append("'").
                append(", categoryName='").append(this.categoryName).append("'").
                append(", categoryLoad='").append(this.categoryLoad).append("'").
                append(", categoryDesc='").append(this.categoryDesc).append("'").append("}").toString();
    }
}
