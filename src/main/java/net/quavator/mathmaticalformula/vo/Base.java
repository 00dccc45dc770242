/*
 * Common base for the app's SugarRecord entities. Every subclass gets a creation timestamp set at
 * construction and an asynchronous save that reports back through a listener held on the record
 * itself.
 */
package net.quavator.mathmaticalformula.vo;

import android.os.AsyncTask;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Base extends SugarRecord {
	private Date CreateItem = new Date();
	private SaveAsyncListener saveAsyncListener;
	
	@Ignore
	public boolean multiDex;
	
	public Date getCreateItem() {
		return CreateItem;
	}
	    
    /**
     * Returns an empty string instead of throwing when the pattern is invalid or the timestamp is
     * null.
     */
    public String getCreateItem(String format) {
	    try {
	    	return new SimpleDateFormat(format).format(CreateItem);
	    } catch(Exception e) {
	    	return "";
	    }
    }
	    
	public void setCreateItem(Date createItem) {
		this.CreateItem = createItem;
	}
	
	public SaveAsyncListener getSaveAsyncListener() {
		return saveAsyncListener;
	}
	
	public void removeSaveAsyncListener() {
		saveAsyncListener = null;
	}
	
	/**
	 * Looks rows up by any column name and value, and returns the first match or null when nothing
	 * matches.
	 */
	public static <T> T findById(Class<T> type, String id, String value) {
		 List<T> list = Select.from(type).where(Condition.prop(id).eq(value)).list();
		 
		 if(list != null && list.size() != 0) {
			 return type.cast(list.get(0));
		 } else {
			 return null;
		 }
	}
	
	/**
	 * The save runs off the main thread. onPostExecute calls saveDone on the main thread only if
	 * the listener is still set, so calling removeSaveAsyncListener before then drops the
	 * callback.
	 */
	public void saveAsync(SaveAsyncListener listener) {
		saveAsyncListener = listener;
		new SaveTask().execute(this);
	}
	
	public interface SaveAsyncListener {
        public void saveDone();
    }
	
	private class SaveTask extends AsyncTask<Object, Integer, Long> {
		private Base base;
		
		@Override
		protected Long doInBackground(Object... params) {
			base = (Base) params[0];
			return base.save();
		}
		
		@Override
		protected void onPostExecute(Long result) {
			if(base.getSaveAsyncListener() != null) {
				base.getSaveAsyncListener().saveDone();	
			}
		}
	}
}
