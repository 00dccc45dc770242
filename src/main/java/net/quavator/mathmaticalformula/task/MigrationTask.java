/*
 * Runs each line of the bundled asset sugar_upgrades/migration.sql as a SQL statement through
 * SugarRecord on a background thread, then calls the registered MigrationCallback on the UI
 * thread. The activity must be set with setContext or setActivity before execute, because
 * doInBackground opens the asset through it.
 */
package net.quavator.mathmaticalformula.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.orm.SugarRecord;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class MigrationTask extends AsyncTask<String, Integer, String> {
    private Activity activity;
    private MigrationCallback callback;
    private String migrationSQL ;
    private String curVersion = "";
    private boolean isUpdateFlag = false;

    public void setContext(Activity value){
        this.activity = value;
    }

    public void setCallback(MigrationCallback callback) {
        this.callback = callback;
    }

    public void setActivity(Activity value, String currentVer){
        this.activity = value;
        this.curVersion = currentVer;
    }

    public void setUpdateFlag(boolean updateFlag) {
        isUpdateFlag = updateFlag;
    }

    @Override
    protected String doInBackground(String... params) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(activity.getAssets().open("sugar_upgrades/migration.sql")));

            // Execute each line of the migration script as a separate statement
            String mLine;
            // Each line is sent as one whole statement, so every statement in the script must fit
            // on a single line.
            while ((mLine = reader.readLine()) != null) {
                // The try sits inside the loop, so a statement that throws is printed and skipped
                // and the later lines still run.
                try{
                    SugarRecord.executeQuery(mLine);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        } catch (IOException e) {
            //log the exception
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }

        return "";
    }

    @Override
    protected void onPostExecute(String s) {
        // The callback is optional; onPostExecute ignores the returned string.
        if (callback != null) {
            callback.done();
        }
    }

    public interface MigrationCallback {
        public void done();
    }
}
