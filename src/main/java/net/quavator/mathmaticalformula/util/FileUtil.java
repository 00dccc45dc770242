package net.quavator.mathmaticalformula.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files for the photo post. Camera shots and temp copies live in a folder named after the
 * package under Application.getSdcardDirFile(); temp copies go in its "temp" subfolder.
 */
public class FileUtil {

    private static final String AUTHORITY = "net.quavator.mathmaticalformula.fileprovider";

    private File dir;

    public FileUtil(Activity activity) {
        dir = new File(Application.getSdcardDirFile(), activity.getPackageName());
    }

    /**
     * A new file for the camera app to write its photo into. With create true the file is made
     * empty on disk, so a Uri can be built for it.
     */
    public File saveCameraFile(boolean create) {
        File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        if (create) {
            try {
                dir.mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * A content Uri for file that another app (the camera) can be granted access to.
     */
    public Uri getFileUri(Context context, File file) {
        return FileProvider.getUriForFile(context, AUTHORITY, file);
    }

    /**
     * Writes bitmap as a JPEG temp file named prefix + the name of imagePath + suffix and returns
     * it. A camera shot is this app's own file, so with camera true the original is deleted and
     * only the temp copy is kept.
     */
    public File saveTempFile(Bitmap bitmap, String imagePath, boolean camera, String prefix, String suffix) {
        File original = new File(imagePath);
        File tempDir = new File(dir, "temp");
        tempDir.mkdirs();
        File file = new File(tempDir, prefix + original.getName() + suffix);

        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (camera) {
            original.delete();
        }
        return file;
    }
}
