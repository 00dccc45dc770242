/*
 * Records a favorite toggle as a stored row holding the item id, the new state and a local
 * timestamp string.
 */
package net.quavator.mathmaticalformula.vo;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FavoriteLog extends Base {
	String itemId, datetime;
    boolean isFavorite;

    public String getItemId() {
	    return itemId;
    }

    public void setItemId(String itemId) {
	    this.itemId = itemId;
    }

    public boolean isFavorite() {
	    return isFavorite;
    }

    public void setFavorite(boolean isFavorite) {
	    this.isFavorite = isFavorite;
    }

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	
    /**
     * Builds and saves a separate FavoriteLog rather than changing this instance, so any
     * FavoriteLog, even an empty one, can act as the logger. A failed save is logged and not
     * rethrown.
     */
    public void saveFavoriteLog(String itemId, boolean isFavorite) {
        try {
            FavoriteLog fav = new FavoriteLog();
            fav.setItemId(itemId);
            fav.setFavorite(isFavorite);

            Date now = new Date();
            // Produces a 19-character yyyy-MM-dd HH:mm:ss string in the device's time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
            fav.setDatetime(format.format(now));

            fav.save();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("m-Log", "saveFavoriteLog e : " + itemId + " -- " + isFavorite + " -- " + e.getMessage());
        }
    }
}
