/*
 * Records a search term together with the time it was saved.
 */
package net.quavator.mathmaticalformula.vo;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SearchData extends Base {
	String searchText;
	String datetime;

	public String getSearchText() {
		return searchText;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	/**
	 * Builds and saves a new SearchData and leaves this one unchanged. Every '#' is stripped
	 * first, so "#sum#" is saved as "sum". Null text throws inside the try and is only logged.
	 */
	public void saveSearchData(String searchText) {
		try {
			SearchData searchData = new SearchData();
			if(searchText.contains("#")) {
                searchText = searchText.replaceAll("#", "");
            }
            searchData.setSearchText(searchText);
			searchData
					.setDatetime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
							Locale.KOREA).format(new Date()));
			searchData.save();
		} catch (Exception e) {
			e.printStackTrace();
            Log.e("m-Log", "saveSearchData e : " + searchText + " -- " + e.getMessage());
		}
	}
}
