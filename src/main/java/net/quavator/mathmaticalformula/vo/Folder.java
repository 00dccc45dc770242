/*
 * Holds one study folder. It combines fields from a server JSON object with lower-case keys, local
 * study state such as progress, score, last study date and the submitted flag, and a timer value
 * in seconds. Helpers turn the timer into mm : ss text and into a percentage of the allowed time.
 * getPapersId queries the Paper table for this folder's paper ids.
 */
package net.quavator.mathmaticalformula.vo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Folder extends Base {
    /**
     * satTime holds the allowed time in minutes as text; getSatExtTimerPercent parses it as an
     * integer.
     */
    String folderId, productId, folderTitle, paperList, saleType, content, itemGridShowName, satTime, incorrectFolderId, nRepeatDate;

    /**
     * satExtTime is in seconds. paperCount and itemCount stay 0 until set.
     */
    int paperCount = 0, itemCount = 0, nRepeatCount, satExtTime;
    private int progress;
    int score;

    Date lastStudyDate;
    boolean hasFile = false;
    boolean isSubmit = false;
    int ordinal = 0;

    public String getSatTime() {
        return satTime;
    }

    public void setSatTime(String satTime) {
        this.satTime = satTime;
    }

    /**
     * For example, 125 seconds gives min 2 and sec 5, shown as 02 : 05. Values of 100 minutes or
     * more print three minute digits.
     */
    public String getSatExtTimeToVal() {
        int min = satExtTime / 60;
        int sec = satExtTime % 60;

        return String.format("%02d : %02d", min, sec);
    }

    public int getSatExtTime() {
        return satExtTime;
    }

    public void setSatExtTime(int satExtTime) {
        this.satExtTime = satExtTime;
    }

    /**
     * Converts satTime from minutes to seconds and returns the share used in whole percent,
     * truncated by integer division. For example, satTime 30 is 1800 seconds, and satExtTime 900
     * gives 90000 / 1800 = 50. A satTime of 0 throws ArithmeticException, a non-numeric one throws
     * NumberFormatException, and null returns 0.
     */
    public int getSatExtTimerPercent() {
        if(satTime != null) {
            int satTimeSeconds = Integer.parseInt(satTime) * 60;
            int percent = satExtTime * 100 / satTimeSeconds;
            float tmpFloat = (float) percent;
            return (int) tmpFloat;
        } else {
            return 0;
        }
    }

    public Date getLastStudyDate() {
        return lastStudyDate;
    }

    /**
     * Returns an empty string when no study date is recorded, otherwise a dotted year.month.day
     * string.
     */
    public String getLastStudyDateFormated() {
        if (lastStudyDate == null)
            return "";
        else
            return new SimpleDateFormat("yyyy.MM.dd").format(lastStudyDate);
    }

    public void setLastStudyDate(Date lastStudyDate) {
        this.lastStudyDate = lastStudyDate;
    }

    public boolean isHasFile() {
        return hasFile;
    }

    public void setHasFile(boolean hasFile) {
        this.hasFile = hasFile;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getFolderTitle() {
        return folderTitle;
    }

    public void setFolderTitle(String folderTitle) {
        this.folderTitle = folderTitle;
    }

    public int getPaperCount() {
        return paperCount;
    }

    public void setPaperCount(int paperCount) {
        this.paperCount = paperCount;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Always reports no favorite items, whatever the folder holds.
     */
    public boolean hasFavorItem() {
        return false;
    }

    public String getSaleType() {
        return saleType;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    public boolean isSubmit() {
        return isSubmit;
    }

    public void setSubmit(boolean isSubmit) {
        this.isSubmit = isSubmit;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public String getItemGridShowName() {
        return itemGridShowName;
    }

    public void setItemGridShowName(String itemGridShowName) {
        this.itemGridShowName = itemGridShowName;
    }

    public String getIncorrectFolderId() {
        return incorrectFolderId;
    }

    public void setIncorrectFolderId(String incorrectFolderId) {
        this.incorrectFolderId = incorrectFolderId;
    }

    public String getnRepeatDate() {
        return nRepeatDate;
    }

    public void setnRepeatDate(String nRepeatDate) {
        this.nRepeatDate = nRepeatDate;
    }

    public int getnRepeatCount() {
        return nRepeatCount;
    }

    public void setnRepeatCount(int nRepeatCount) {
        this.nRepeatCount = nRepeatCount;
    }

    public String getPaperList() {
        return paperList;
    }

    public void setPaperList(String paperList) {
        this.paperList = paperList;
    }

    public Folder() {
        
    }

    /**
     * The first missing key throws; the exception is printed and swallowed, and that field and
     * every later one stay unset. For instance, without content, satTime stays null and
     * getSatExtTimerPercent returns 0.
     */
    public Folder(JSONObject object) {
        try {
            folderId = object.getString("folder_id");
            productId = object.getString("product_id");
            folderTitle = object.getString("folder_title");
            paperList = object.getString("paper_list");
            paperCount = object.getInt("paper_count");
            itemCount = object.getInt("item_count");
            content = object.getString("content");
            satTime = object.getString("sat_time");
            saleType = object.getString("sale_type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes only the fields the server provides and keeps folderId, productId and all local
     * study state. Nothing is saved here.
     */
    public void update(Folder folder) {
        folderTitle = folder.getFolderTitle();
        paperCount = folder.getPaperCount();
        itemCount = folder.getItemCount();
        content = folder.getContent();
        satTime = folder.getSatTime();
        saleType = folder.getSaleType();
        paperList = folder.getPaperList();
    }
    
    /**
     * Collects the ids of Paper rows whose folder_id column equals this folder's id, in query
     * order, and joins them with commas. For example, ids p1 and p2 build p1,p2, and cutting the
     * final comma gives p1,p2. No rows yields an empty string.
     */
    public String getPapersId() {
    	String ids="";
		List<Paper> list = Paper.find(Paper.class, " folder_id = ?", folderId);
		
		for(Paper paper : list) {
			ids += paper.getPaperId()+",";
		}

		return ids.equals("") ? "" : ids.substring(0, ids.length()-1);
    }
}
