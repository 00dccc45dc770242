/*
 * Robolectric tests that drive WriteActivity through attaching one photo from the in-app gallery
 * or the camera, removing it through a confirm dialog, posting it with a comment, and closing when
 * permissions are refused. MediaImages answers MediaStore queries from an in-memory SQLite table,
 * and photo() writes a real JPEG and inserts its row so CustomGalleryActivity can list it. Each
 * test launches the activity, clicks views, and then feeds the started intent's result back with
 * receiveResult, as the system would after the picker or camera returns. setUp must run first, so
 * each test gets a fresh database, the network switched off and the provider registered.
 */
package net.quavator.mathmaticalformula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.quavator.mathmaticalformula.write.CustomGalleryActivity;
import net.quavator.mathmaticalformula.write.WriteActivity;

import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 13: the photo post (WriteActivity), up to the upload to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WriteActivityTest {
    /**
     * Granted or denied all together; deniedPermissionsCloseTheScreen checks that the request
     * carries exactly these three, in this order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /** The device's media store as far as the gallery reads it: image rows with a path and an age. */
    public static class MediaImages extends ContentProvider {
        /**
         * Lives only as long as this provider instance, so rows from one test never reach the
         * next.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path makes SQLiteDatabase.create open a database held in memory only.
            db = SQLiteDatabase.create(null);
            // The columns are MediaStore's _ID, DATA and DATE_ADDED, which are the ones photo()
            // fills.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, date_added INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The Uri is ignored, so every MediaStore images Uri reads this one table; projection,
            // selection and sort order pass straight to SQLite, so the gallery's own ordering is
            // what the first test sees.
            return db.query("images", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The row id from SQLite is appended to the Uri, so the first insert into
            // EXTERNAL_CONTENT_URI returns that Uri with /1 at the end.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri reports itself as a JPEG.
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is ever removed; the caller is told zero rows were affected.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Rows are never changed; zero rows are reported.
            return 0;
        }
    }

    /**
     * Set by each test before click() or shown() use it.
     */
    private Activity write;

    @Before
    public void setUp() throws Exception {
        // Each test starts from a fresh app database and with the network off; tests that post
        // switch a server on with Host.startServer().
        Host.freshDatabase();
        Host.networkOff();
        // Registers MediaImages under MediaStore.AUTHORITY, so EXTERNAL_CONTENT_URI resolves to
        // it.
        Robolectric.setupContentProvider(MediaImages.class, MediaStore.AUTHORITY);
    }

    /**
     * Takes ownership of the stream and closes it even if compress fails; the blank 40x30 bitmap
     * at quality 90 gives a small JPEG that is non-empty and decodes as a picture.
     */
    private static void jpeg(OutputStream out) throws Exception {
        try (OutputStream o = out) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
    }

    /**
     * Returns the file's path, which is the form the gallery adapter lists and the "all_path"
     * result extra carries.
     */
    private String photo(String name, long dateAdded) throws Exception {
        File file = new File(Host.app().getFilesDir(), "DCIM/" + name);
        // Creates DCIM on the first call; later calls find it already there.
        file.getParentFile().mkdirs();
        jpeg(new FileOutputStream(file));
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        row.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        Host.app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file.getPath();
    }

    /**
     * Waits up to 1000 ms for the next activity start; a null result means the click started
     * nothing, which is how the one-photo limit is checked.
     */
    private Intent click(int id) throws InterruptedException {
        write.findViewById(id).performClick();
        return Host.nextStarted(1000);
    }

    private String toast() {
        // Only the most recent toast is returned, so each check reads the message from the step
        // just before it.
        return ShadowToast.getTextOfLatestToast();
    }

    private boolean shown(int id) {
        // INVISIBLE and GONE both count as not shown.
        return write.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void galleryAddsOnePhotoThenRefusesASecondAndDeleteAsksFirst() throws Exception {
        // Granting before the launch means no permission screen comes in between.
        shadowOf(Host.app()).grantPermissions(PERMISSIONS);
        photo("older.jpg", 100);
        String newer = photo("newer.jpg", 200);
        write = Host.launch(new Intent(Host.app(), WriteActivity.class));

        Intent pick = click(R.id.gallery_button);
        assertEquals(CustomGalleryActivity.class.getName(), pick.getComponent().getClassName());
        Activity gallery = Host.launch(pick);
        GridView grid = gallery.findViewById(R.id.gvGallery);
        assertEquals(newer, grid.getAdapter().getItem(0));
        // Pressing OK with nothing selected only shows a toast and leaves the gallery open.
        gallery.findViewById(R.id.btnOk).performClick();
        assertEquals("사진을 선택해주세요.", toast());
        grid.performItemClick(null, 0, 0);
        // A second selection goes past the one-photo limit, so it is refused with the limit toast.
        grid.performItemClick(null, 1, 1);
        assertEquals("사진은 최대 1장까지 올릴 수 있습니다.", toast());
        gallery.findViewById(R.id.btnOk).performClick();
        assertTrue(gallery.isFinishing());
        ShadowActivity picked = shadowOf(gallery);
        // Only the first pick comes back, as a one-element "all_path" list.
        assertEquals(List.of(newer), picked.getResultIntent().getStringArrayListExtra("all_path"));

        // Hands the gallery's result to WriteActivity under the same request intent it started.
        shadowOf(write).receiveResult(pick, picked.getResultCode(), picked.getResultIntent());
        assertTrue(shown(R.id.ivImage) && shown(R.id.llDelete));
        // With a photo attached, neither the gallery button nor the camera button starts anything.
        assertNull(click(R.id.gallery_button));
        assertNull(click(R.id.camera_button));
        assertEquals("사진은 최대 1장까지 올릴 수 있습니다.", toast());

        write.findViewById(R.id.llDelete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("첨부한 사진을 삭제하시겠습니까?", ((TextView) ask.findViewById(R.id.tvPopupMessage)).getText().toString());
        // Declining the dialog keeps the photo.
        ask.findViewById(R.id.tvPopupNo).performClick();
        assertTrue(shown(R.id.ivImage));
        write.findViewById(R.id.llDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPopupYes).performClick();
        assertFalse(shown(R.id.ivImage) || shown(R.id.llDelete));

        // With the photo gone, a post is refused and the gallery opens again.
        ((EditText) write.findViewById(R.id.edtContent)).setText("공식을 올려주세요");
        // The comment is filled in but the photo was deleted, so the post is refused before any
        // upload.
        write.findViewById(R.id.llWrite).performClick();
        assertEquals("사진을 첨부해주세요.", toast());
        assertEquals(CustomGalleryActivity.class.getName(), click(R.id.gallery_button).getComponent().getClassName());
    }

    @Test
    public void cameraPhotoIsKeptAsTempCopyAndAPostWithoutCommentSendsNothing() throws Exception {
        shadowOf(Host.app()).grantPermissions(PERMISSIONS);
        write = Host.launch(new Intent(Host.app(), WriteActivity.class));

        // The capture intent carries an EXTRA_OUTPUT Uri whose file already exists under
        // filesDir/<package>/.
        Intent capture = click(R.id.camera_button);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File shot = new File(Host.app().getFilesDir(), Host.app().getPackageName() + "/" + output.getLastPathSegment());
        assertTrue(shot.exists());
        // The camera app writes its photo through the Uri it was given.
        jpeg(Host.app().getContentResolver().openOutputStream(output));
        // A camera result carries no data, so the activity has to read the photo from the Uri it
        // handed out.
        shadowOf(write).receiveResult(capture, Activity.RESULT_OK, null);

        assertTrue(shown(R.id.ivImage) && shown(R.id.llDelete));
        // Once accepted, the shot is moved into a temp/ folder under the same name, and the
        // original file is gone.
        assertFalse(shot.exists());
        assertTrue(new File(shot.getParentFile(), "temp/" + shot.getName()).length() > 0);

        // A photo without a comment is refused with a toast, with no progress bar and no finish.
        write.findViewById(R.id.llWrite).performClick();
        assertEquals("공식 신청할 내용을 입력해주세요.", toast());
        assertFalse(shown(R.id.llProgressbar) || write.isFinishing());
    }

    @Test
    public void aPostWithoutItsPhotoFileIsRefusedAndAPostUploadsPhotoAndCommentOverHttps() throws Exception {
        Host.startServer();
        shadowOf(Host.app()).grantPermissions(PERMISSIONS);
        write = Host.launch(new Intent(Host.app(), WriteActivity.class));
        Intent pick = click(R.id.gallery_button);
        String picked = photo("integral.jpg", 100);
        // Skips the gallery and hands the activity a picked path directly.
        shadowOf(write).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("all_path", new ArrayList<>(List.of(picked))));
        // The activity's temp copy of the pick: filesDir/<package>/temp/ plus the file name.
        File temp = new File(Host.app().getFilesDir(), Host.app().getPackageName() + "/temp/integral.jpg");
        ((EditText) write.findViewById(R.id.edtContent)).setText("적분 공식 정리");

        // The photo's file is gone by the time of the post, so it goes without one: refused.
        assertTrue(temp.delete());
        // Posting without the temp file still reaches the server but fails, and the screen stays
        // open.
        write.findViewById(R.id.llWrite).performClick();
        assertTrue(Host.waitFor(() -> "등록에 실패하였습니다.\n잠시후 다시 시도해주세요.".equals(toast()), 10000));
        assertFalse(write.isFinishing());

        // Rewriting the temp file lets the second post succeed.
        jpeg(new FileOutputStream(temp));
        write.findViewById(R.id.llWrite).performClick();
        assertTrue(Host.waitFor(write::isFinishing, 10000));
        assertEquals("학습인증이 등록되었습니다.", toast());
        // Index 1 is the second recorded upload; the refused first attempt is index 0.
        Map<String, String> post = Host.received("userpic_upload.php").get(1);
        assertEquals("적분 공식 정리", post.get("comment"));
        // file1 names a non-empty file, so the photo's bytes were sent.
        assertTrue(Files.size(Paths.get(post.get("file1"))) > 0);
    }

    @Test
    public void aPhotoPickedAfterADeleteShowsAndIsPosted() throws Exception {
        Host.startServer();
        shadowOf(Host.app()).grantPermissions(PERMISSIONS);
        write = Host.launch(new Intent(Host.app(), WriteActivity.class).putExtra("select_date", "2026-12-17"));
        ImageView image = write.findViewById(R.id.ivImage);
        Intent pick = click(R.id.gallery_button);
        shadowOf(write).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("all_path", new ArrayList<>(List.of(photo("first.jpg", 100)))));
        // The image loads asynchronously, so the test waits for the drawable before deleting.
        assertTrue(Host.waitFor(() -> image.getDrawable() != null, 5000));
        write.findViewById(R.id.llDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPopupYes).performClick();

        pick = click(R.id.gallery_button);
        shadowOf(write).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("all_path", new ArrayList<>(List.of(photo("second.jpg", 200)))));
        assertTrue(Host.waitFor(() -> image.getDrawable() != null && shown(R.id.ivImage), 5000));
        ((EditText) write.findViewById(R.id.edtContent)).setText("삼각함수 공식");
        write.findViewById(R.id.llWrite).performClick();
        assertTrue(Host.waitFor(write::isFinishing, 10000));
        Map<String, String> post = Host.received("userpic_upload.php").get(0);
        assertEquals("삼각함수 공식", post.get("comment"));
        // Only the photo picked after the delete is uploaded.
        assertTrue(post.get("file1").endsWith("second.jpg"));
    }

    @Test
    public void aFileThatIsNoPictureAddsNothingAndAnAnswerThatIsNoJsonKeepsTheScreen() throws Exception {
        Host.startServer();
        shadowOf(Host.app()).grantPermissions(PERMISSIONS);
        write = Host.launch(new Intent(Host.app(), WriteActivity.class));
        File broken = new File(Host.app().getFilesDir(), "DCIM/broken.jpg");
        broken.getParentFile().mkdirs();
        // A .jpg name over plain text that does not decode as an image.
        Files.writeString(broken.toPath(), "no picture");
        Intent pick = click(R.id.gallery_button);
        shadowOf(write).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("all_path", new ArrayList<>(List.of(broken.getPath()))));
        // The broken file is dropped: no delete button, so nothing is attached.
        assertFalse(shown(R.id.llDelete));

        pick = click(R.id.gallery_button);
        shadowOf(write).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("all_path", new ArrayList<>(List.of(photo("limit.jpg", 100)))));
        ((EditText) write.findViewById(R.id.edtContent)).setText("극한 공식");
        // The upload endpoint answers with HTML instead of JSON.
        Host.serverData("userpic_upload.txt", "<html>점검중</html>");
        write.findViewById(R.id.llWrite).performClick();
        assertTrue(Host.waitFor(() -> !shown(R.id.llProgressbar), 10000));
        assertFalse(write.isFinishing());
        // Exactly one upload was sent; the progress bar is gone and the screen stays open.
        assertEquals(1, Host.received("userpic_upload.php").size());
    }

    @Test
    public void deniedPermissionsCloseTheScreen() throws Exception {
        shadowOf(Host.app()).denyPermissions(PERMISSIONS);
        write = Host.launch(new Intent(Host.app(), WriteActivity.class));

        Intent ask = click(R.id.gallery_button);
        // Without permissions, the click opens the permission library's BridgeActivity instead of
        // the gallery.
        assertEquals(BridgeActivity.class.getName(), ask.getComponent().getClassName());
        Activity bridge = Host.launch(ask);
        ShadowActivity.PermissionsRequest request = shadowOf(bridge).getLastRequestedPermission();
        assertEquals(List.of(PERMISSIONS), List.of(request.requestedPermissions));
        // The person refuses in the system's dialog.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Delivers the denial straight to the bridge activity, as the system dialog would.
        bridge.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);

        assertTrue(Host.waitFor(write::isFinishing, 3000));
        // WriteActivity finishes and shows the permission toast.
        assertEquals("권한 승인이 필요합니다.", toast());
    }
}
