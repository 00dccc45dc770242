package net.quavator.mathmaticalformula.formula;

/**
 * One cell of the formula grid. type is "f" (folder heading), "p" (paper), "b" (product heading
 * in the note) or "blank" (padding). id is the folder, paper or product id; count is the
 * folder's item count as text; item_id is the paper's item list.
 */
public class FormulaGridViewDataModel {

    private String title;
    private String type;
    private String id;
    private String count;
    private String folder_id;
    private String item_id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setFolder_id(String folder_id) {
        this.folder_id = folder_id;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }
}
