/*
 * Holds one question item read from a JSON object, with its question and answer content, display
 * sizes and ordering numbers, most of them kept as strings. The JSON constructor fills the fields
 * in a fixed order. update copies content from a freshly parsed Item onto an existing one.
 * setFavorite both changes the local flag and hands the item id to a FavoriteLog.
 */
package net.quavator.mathmaticalformula.vo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Item extends Base implements Serializable {
	String itemId;
	String parentItemId;
	String numOffset;
	String behaviorId;
	String correctAnswer;
	String point;
	String solutionTypeId;
	String similarItemId;
	String descript;
	String q;
	String a;
	/**
	 * sort, the four size fields and globalNumber start at 0, and they keep that value when their
	 * JSON keys are absent or not integers.
	 */
	int sort = 0;
	int qWidth = 0;
	int qHeight = 0;
	int aWidth = 0;
	int aHeight = 0;
	int globalNumber = 0;
	String rankTime;
	String subTitle;
	String ratio;
	/**
	 * Not read from JSON and not copied by update, so it only changes through setFavorite.
	 */
	boolean isFavorite = false;
	String levelId;

	public Item() {

	}

	public Item(JSONObject itemObject) {
		// Each getString throws JSONException for a missing key, and the outer catch only prints
		// the trace. Every field after the failing key then keeps its default: a missing point
		// leaves q, a and the later strings null.
		try {
			itemId = itemObject.getString("item_id");
			parentItemId = itemObject.getString("parent_item_id");
			numOffset = itemObject.getString("num_offset");
			behaviorId = itemObject.getString("behavior_id");
			correctAnswer = itemObject.getString("correct_answer");
			point = itemObject.getString("point");
			q = itemObject.getString("q");
			a = itemObject.getString("a");
			rankTime = itemObject.getString("rank_time");
			subTitle = itemObject.getString("sub_title");
			ratio = itemObject.getString("ratio");
			// width, height 속성
			try {
				// The four sizes share one try, so they stop at the first bad key. If q_height is
				// missing, qWidth keeps its value while qHeight, aWidth and aHeight stay 0.
				qWidth = itemObject.getInt("q_width");
				qHeight = itemObject.getInt("q_height");
				aWidth = itemObject.getInt("a_width");
				aHeight = itemObject.getInt("a_height");
			} catch (Exception e) {
			}
			similarItemId = itemObject.getString("similar_item_id");

			// 글로벌 문항번호
			try {
				// An absent or non-integer global_number falls back to 0 and does not stop the
				// reads that follow.
				globalNumber = itemObject.getInt("global_number");
			} catch (Exception e) {
				globalNumber = 0;
			}

			descript = itemObject.getString("descript");

			levelId = itemObject.getString("level_id");

			try {
				sort = itemObject.getInt("sort");
			} catch (Exception e) {
				sort = 0;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Overwrites the content fields with those of item but keeps itemId, parentItemId,
	 * solutionTypeId and isFavorite. It returns this so the call can be chained.
	 */
	public Item update(Item item) {
		a = item.getA();
		aHeight = item.getaHeight();
		aWidth = item.getaWidth();
		behaviorId = item.getBehaviorId();
		correctAnswer = item.getCorrectAnswer();
		numOffset = item.getNumOffset();
		point = item.getPoint();
		q = item.getQ();
		globalNumber = item.getGlobalNumber();
		qHeight = item.getqHeight();
		qWidth = item.getqWidth();
		rankTime = item.getRankTime();
		ratio = item.getRatio();
		similarItemId = item.getSimilarItemId();
		subTitle = item.getSubTitle();
		descript = item.getDescript();
		levelId = item.getLevelId();
		sort = item.getSort();
		return this;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getParentItemId() {
		return parentItemId;
	}

	public void setParentItemId(String parentItemId) {
		this.parentItemId = parentItemId;
	}

	public String getNumOffset() {
		return numOffset;
	}

	public void setNumOffset(String numOffset) {
		this.numOffset = numOffset;
	}

	public String getBehaviorId() {
		return behaviorId;
	}

	public void setBehaviorId(String behaviorId) {
		this.behaviorId = behaviorId;
	}

	public String getCorrectAnswer() {
		return correctAnswer;
	}

	public void setCorrectAnswer(String correctAnswer) {
		this.correctAnswer = correctAnswer;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getSolutionTypeId() {
		return solutionTypeId;
	}

	public void setSolutionTypeId(String solutionTypeId) {
		this.solutionTypeId = solutionTypeId;
	}

	public String getSimilarItemId() {
		return similarItemId;
	}

	public void setSimilarItemId(String similarItemId) {
		this.similarItemId = similarItemId;
	}

	public String getDescript() {
		return descript;
	}

	public void setDescript(String descript) {
		this.descript = descript;
	}

	public String getQ() {
		return q;
	}

	public void setQ(String q) {
		this.q = q;
	}

	public String getA() {
		return a;
	}

	public void setA(String a) {
		this.a = a;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getqWidth() {
		return qWidth;
	}

	public void setqWidth(int qWidth) {
		this.qWidth = qWidth;
	}

	public int getqHeight() {
		return qHeight;
	}

	public void setqHeight(int qHeight) {
		this.qHeight = qHeight;
	}

	public int getaWidth() {
		return aWidth;
	}

	public void setaWidth(int aWidth) {
		this.aWidth = aWidth;
	}

	public int getaHeight() {
		return aHeight;
	}

	public void setaHeight(int aHeight) {
		this.aHeight = aHeight;
	}

	public int getGlobalNumber() {
		return globalNumber;
	}

	public void setGlobalNumber(int globalNumber) {
		this.globalNumber = globalNumber;
	}

	public String getRankTime() {
		return rankTime;
	}

	public void setRankTime(String rankTime) {
		this.rankTime = rankTime;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getRatio() {
		return ratio;
	}

	public void setRatio(String ratio) {
		this.ratio = ratio;
	}

	public boolean isFavorite() {
		return isFavorite;
	}

	/**
	 * Each call, even with an unchanged value, creates a FavoriteLog and passes it itemId and the
	 * new flag. itemId is null on an Item built with the no-argument constructor until setItemId
	 * runs.
	 */
	public void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
		FavoriteLog favoriteLog = new FavoriteLog();
		favoriteLog.saveFavoriteLog(itemId, isFavorite);
	}

	public String getLevelId() {
		return levelId;
	}

	public void setLevelId(String levelId) {
		this.levelId = levelId;
	}
}
