/*
 * Holds a group of folders for one product, with the folder ids kept as one comma-separated
 * string. Both the JSON constructor and update strip a single trailing comma from that string.
 */
package net.quavator.mathmaticalformula.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class FolderGroup extends Base {
    private String productId, groupTitle, folderList;
    private int itemCount;

    public FolderGroup() {
        
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * A missing key throws and the exception is printed. The remaining fields stay null or 0, and
     * the comma trim is skipped.
     */
    public FolderGroup(JSONObject object) {
        try {
            groupTitle = object.getString("group_title");
            itemCount = object.getInt("item_count");
            productId = object.getString("product_id");
            folderList = object.getString("folder_list");

            if (folderList.endsWith(","))
                folderList = folderList.substring(0, folderList.length() - 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other entities' update, this also overwrites productId, and group.getFolderList()
     * must not be null. Given f1,f2, with a trailing comma, the stored list becomes f1,f2. Only
     * one trailing comma is removed, so f1,, becomes f1,.
     */
    public void update(FolderGroup group) {
        groupTitle = group.getGroupTitle();
        itemCount = group.getItemCount();
        productId = group.getProductId();
        folderList = group.getFolderList();

        if (folderList.endsWith(","))
            folderList = folderList.substring(0, folderList.length() - 1);
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String group_title) {
        this.groupTitle = group_title;
    }

    public String getFolderList() {
        return folderList;
    }

    public void setFolderList(String folder_list) {
        this.folderList = folder_list;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int item_count) {
        this.itemCount = item_count;
    }
}
