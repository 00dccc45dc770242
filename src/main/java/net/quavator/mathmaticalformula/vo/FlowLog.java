/*
 * Records a screen flow event as a stored row with an activity name, a type string and a formatted
 * local timestamp.
 */
package net.quavator.mathmaticalformula.vo;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FlowLog extends Base {
	String activity, datetime, type;

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
    /**
     * Saves a new FlowLog stamped with the current time instead of changing this one. Any failure
     * is logged and swallowed.
     */
    public void saveFlowLog(String acName, String t) {
		try {
			FlowLog fl = new FlowLog();
			fl.setActivity(acName);

			Date now = new Date();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
			fl.setDatetime(format.format(now));
			fl.setType(t);

			fl.save();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("m-Log", "saveFlowLog e : " + acName + " -- " + t + " -- " + e.getMessage());
		}
	}

	public FlowLog() {
    	
    }
    
	/**
	 * Builds an unsaved entry with a datetime supplied by the caller; call save to store it.
	 */
	public FlowLog(String activity, String datetime, String type) {
		try {
			this.activity = activity;
			this.datetime = datetime;
			this.type = type;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
