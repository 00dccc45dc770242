/*
 * Captures the install referrer that the Play Store broadcasts and saves it in the application's
 * preference store. Each broadcast replaces the cached context and application fields with the
 * current ones before anything else runs.
 */
package net.quavator.mathmaticalformula.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import net.quavator.mathmaticalformula.util.Application;

public class InstallReferrerReceiver extends BroadcastReceiver {
	private String TAG = "InstallReferrerReceiver";
	private Context ctx;
	private Application app;


	@Override
	public void onReceive(Context ctx, Intent intent) {
		// Any exception in the body is logged with its message and swallowed, so onReceive never
		// rethrows.
		try{
			this.ctx = ctx;
			app = (Application)ctx.getApplicationContext();



			// Other actions fall through with nothing saved; a matching intent stores its
			// "referrer" extra under the key install_referrer.
			if("com.android.vending.INSTALL_REFERRER".equals(intent.getAction())){
				Bundle extras = intent.getExtras();
				String referrer = extras.getString("referrer");


				Log.e("[m-Log " + TAG + "]", "referrer receive  : " + referrer);
				app.pref.put("install_referrer",referrer);
			}




		} catch (Exception e){
			Log.e("[m-Log " + TAG + "]", "referer exception e : " + e.getMessage());
		}
	}
}
