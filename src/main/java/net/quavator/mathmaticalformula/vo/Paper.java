/*
 * Represents a paper record read from six JSON keys, with its item list and count kept as strings.
 * update refreshes content from another Paper, the getters clean the title and parse the count,
 * and setFavorite reports the flag change to a FavoriteLog keyed by paperId.
 */
package net.quavator.mathmaticalformula.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class Paper extends Base {
	String paperId;
	String folderId;
	String paperTitle;
	String itemCount;
	String descript;
	String itemList;
	/**
	 * conceptItemId, conceptSimilarId, levelStep and isFavorite are never set from JSON. They come
	 * only from setters or, for the two concept ids, from update.
	 */
	String conceptItemId;
	String conceptSimilarId;
	String similarItemList = "";
	String levelStep;
	boolean isFavorite;

	public Paper() {
	}

	public Paper(JSONObject paperObject) {
		// A missing key throws and the catch only prints the trace, so the fields after it stay
		// null.
		try {
			paperId = paperObject.getString("paper_id");
			folderId = paperObject.getString("folder_id");
			paperTitle = paperObject.getString("paper_title");
			itemCount = paperObject.getString("item_count");
			itemList = paperObject.getString("item_list");
			descript = paperObject.getString("descript");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * paperId, folderId, levelStep, similarItemList and isFavorite are kept. The title goes
	 * through getPaperTitle, so a source title of "{Intro}" is stored as "Intro" and a null one as
	 * an empty string.
	 */
	public void update(Paper paper) {
		paperTitle = paper.getPaperTitle();
		itemCount = paper.getItemCount();
		itemList = paper.getItemList();
		descript = paper.getDescript();
		conceptItemId = paper.getConceptItemId();
		conceptSimilarId = paper.getConceptSimilarId();
	}

	public void setSimilarItemList(String similarItemList) {
		this.similarItemList = similarItemList;
	}

	public String getPaperId() {
		return paperId;
	}

	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}

	public String getConceptSimilarId() {
		return conceptSimilarId;
	}

	public void setConceptSimilarId(String conceptSimilarId) {
		this.conceptSimilarId = conceptSimilarId;
	}

	public String getFolderId() {
		return folderId;
	}

	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}

	public String getPaperTitle() {
		if (paperTitle == null) {
			return "";
		}
		return paperTitle.replace("{", "").replace("}", "");
	}

	public void setPaperTitle(String paperTitle) {
		this.paperTitle = paperTitle;
	}

	public String getItemCount() {
		return itemCount;
	}

	/**
	 * parseInt throws on null or non-numeric text, so "12" gives 12 while null or "12a" gives 0.
	 */
	public int getItemCountToInt() {
		try {
			int itemCnt = Integer.parseInt(itemCount);
			return itemCnt;
		} catch (Exception e) {
			return 0;
		}
	}

	public void setItemCount(String itemCount) {
		this.itemCount = itemCount;
	}

	public String getDescript() {
		return descript;
	}

	public void setDescript(String descript) {
		this.descript = descript;
	}

	public String getItemList() {
		return itemList;
	}

	public void setItemList(String itemList) {
		this.itemList = itemList;
	}

	public String getConceptItemId() {
		return conceptItemId;
	}

	public void setConceptItemId(String conceptItemId) {
		this.conceptItemId = conceptItemId;
	}

	public String getLevelStep() {
		return levelStep;
	}

	public void setLevelStep(String levelStep) {
		this.levelStep = levelStep;
	}

	public boolean isFavorite() {
		return isFavorite;
	}

	/**
	 * Each call logs paperId and the flag through a new FavoriteLog, whether or not the value
	 * changed.
	 */
	public void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
		FavoriteLog favoriteLog = new FavoriteLog();
		favoriteLog.saveFavoriteLog(paperId, isFavorite);
	}
}
