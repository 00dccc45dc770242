/*
 * Runs a screen where the user writes a text, attaches one picture from the camera or from a
 * gallery screen, and posts both with two stored member values and a chosen date to a server.
 * onCreate reads the optional date and calls setLayout, which binds the views and hides the
 * picture area, delete button and loading views. The picture buttons check the one-picture limit,
 * ask for runtime permissions and launch the camera or gallery. onActivityResult hands each
 * returned path to setImageTemp, which saves a downsized copy, records it in imageFileArray and
 * shows a preview. The write button checks the text and picture, then FileUpload sends them and
 * finishes the screen when the server answers with a true result.
 */
package net.quavator.mathmaticalformula.write;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quavator.mathmaticalformula.R;
import net.quavator.mathmaticalformula.model.ImageFileInfo;
import net.quavator.mathmaticalformula.util.Application;
import net.quavator.mathmaticalformula.util.FileUtil;
import net.quavator.mathmaticalformula.util.HttpClient;
import net.quavator.mathmaticalformula.util.PopupDialog;
import net.quavator.mathmaticalformula.util.ToastUtils;

/**
 * imageFileArray and imageCount are shared by the picture buttons, both delete paths and the
 * upload. A picture is added only in setImageTemp and removed only at index 0, so the list holds
 * zero or one entry.
 */
public class WriteActivity extends Activity {
    private Context                 context;
    private Activity                activity;
    private Application             app;
    private Intent                  intent;
    private FileUtil                fileUtil;

    // TOOL BAR
    private Toolbar                 toolbar;
    private TextView                toolbar_title;

    // 버튼
    private LinearLayout            llBack;
    private LinearLayout            llWrite, llDelete;
    private LinearLayout            llLoading, llProgressbar;
    private ImageView               ivImage;
    private EditText                edtContent;



    private ProgressBar             pbLoading;

    // Image Upload
    private ArrayList<ImageFileInfo> imageFileArray = new ArrayList<>();
    /**
     * These codes tag the launched screens so that onActivityResult can tell a gallery result from
     * a camera result.
     */
    private final int REQ_CODE_GALLERY_PICTURE  = 1;
    private final int REQ_CODE_CAMERA_PICTURE   = 2;
    private final int REQ_CODE_CROP_FROM_CAMERA = 3;
    /**
     * Counts added pictures and becomes each picture's tag before it is incremented, so the first
     * picture gets the tag "0". Both delete paths decrement it.
     */
    private int imageCount = 0;
    /**
     * Stays empty unless the launching intent carries a non-empty select_date, and is sent
     * unchanged as study_date.
     */
    private String sSelectDate = "";
    /**
     * Set just before the camera starts and read back in onActivityResult, because the camera
     * writes to this file and the result intent is not used for the path.
     */
    private static String cameraPath ="";
    private LinearLayout            llImageAdd;
    private File file;

    /**
     * 72dp converted to pixels: on a screen with density 3.0 this gives 216.
     */
    private int width;
    private int height;

    String imagePath ="";
    /**
     * A 300dp square in pixels: with density 2.0 it becomes 600 by 600.
     */
    private ImageSize targetSize;

    Uri imageUri;

    // 액티비티 동작 1회
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.write_activity);

        // The application context is used for toasts, Glide and permission requests. Dialogs need
        // the activity itself, which is why activity is kept as well.
        context = getApplicationContext();
        activity = this;

        app = (Application)getApplication();

        // gallery Library
        ImageLoaderConfiguration config       = new ImageLoaderConfiguration.Builder(this).build();
        // Sets up the shared image loader singleton with a default configuration built from this
        // activity.
        ImageLoader imageLoader                 = ImageLoader.getInstance();
        imageLoader.init(config);

        // FileUtil
        fileUtil = new FileUtil(activity);

        // applyDimension returns a float, and the cast drops the fraction: 300dp at density 2.625
        // is 787.5, which becomes 787.
        targetSize = new ImageSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics()));
        // image width & height
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        width                   = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, displayMetrics);
        height                  = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, displayMetrics);

        intent               = getIntent();
        // 선택날짜 받아오기
        if( WriteActivity.this.getIntent().getStringExtra("select_date") != null && !"".equals(WriteActivity.this.getIntent().getStringExtra("select_date")) ) {
            // The extra is read again here. When it is null or empty, sSelectDate keeps its empty
            // default.
            sSelectDate = WriteActivity.this.getIntent().getStringExtra("select_date");
        }

        // This must follow setContentView, because setLayout looks up views from that layout.
        setLayout();
    }
    /**
     * Binds the toolbar, buttons and input and attaches the click listeners. The picture area,
     * delete button and all loading views start hidden and show only after a picture is added or
     * an upload begins.
     */
    public void setLayout() {
        toolbar             = findViewById(R.id.toolbar);
        toolbar_title       = findViewById(R.id.toolbar_title);

        llBack              = findViewById(R.id.llBack);

        llBack.setOnClickListener(buttonClickListener);
        llWrite             = findViewById(R.id.llWrite);
        llWrite.setOnClickListener(buttonClickListener);

        ImageButton        btnGallery         = findViewById(R.id.gallery_button);
        ImageButton        btnCamera           = findViewById(R.id.camera_button);
        // Both picture buttons share one listener, which branches on the view id.
        btnGallery.setOnClickListener(linstener);
        btnCamera.setOnClickListener(linstener);

        ivImage             = findViewById(R.id.ivImage);
        llImageAdd          = findViewById(R.id.llImageAdd);
        // The delete confirmation later uses this view's visibility as the sign that a picture has
        // been shown.
        llImageAdd.setVisibility(View.GONE);
        llDelete            = findViewById(R.id.llDelete);
        llDelete.setOnClickListener(buttonClickListener);
        llDelete.setVisibility(View.GONE);

        edtContent           = findViewById(R.id.edtContent);

        llLoading           = findViewById(R.id.llLoading);
        llLoading.setVisibility(View.GONE);
        llProgressbar       = findViewById(R.id.llProgressbar);
        llProgressbar.setVisibility(View.GONE);
        pbLoading           = findViewById(R.id.pbLoading);
        pbLoading.setVisibility(View.GONE);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds the multipart form only when a picture exists. The picture goes in as file1, the text
     * as comment, the stored memberGrade and memberKey as type and app_uuid, and the date as
     * study_date. A FileNotFoundException from adding the file is only printed, and the request is
     * still sent.
     */
    private void FileUpload() {
        RequestParams params = new RequestParams();
        try
        {
            if(imageFileArray.size() != 0)
            {
                params.put("file1", imageFileArray.get(0).getImageFile());
                params.put("comment", edtContent.getText().toString());
                params.put("type", app.pref.getValue("memberGrade",""));
                params.put("app_uuid", app.pref.getValue("memberKey",""));
                params.put("study_date", sSelectDate);
            }
        }catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }

        Log.e("m-Log","학습인증 param : "+imageFileArray.get(0).getImageFile()+" -- "+edtContent.getText().toString()+" -- "+app.pref.getValue("memberGrade","") + " -- "+app.pref.getValue("memberKey","") + " -- "+sSelectDate );

        // The caller has already shown the progress bar. Both callbacks hide it again.
        HttpClient.postSync("https://www.edu-service.example/service/app/api/userpic_upload.php", params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                Log.e("m-Log","학습인증 업로드 response  : "+res);

                Gson gson = new Gson();

                try {
                    // Gson fills a plain HashMap, so values come back as general objects. A JSON
                    // string "true" and a JSON boolean true both turn into the text "true" through
                    // toString, and either one counts as success.
                    Map<String, Object> map = gson.fromJson(res,new HashMap<String, Object>().getClass());

                    // If the answer is no JSON object, or its "result" key is absent, the exception
                    // lands in the catch below. In that case there is no toast and no finish, but
                    // the progress bar is still hidden.
                    if ("true".equals(map.get("result").toString())) {
                        // On success the result is RESULT_OK with the launching intent. Because
                        // finish is overridden to set the same result, the outcome would be
                        // unchanged without this line.
                        setResult(RESULT_OK, intent);
                        finish();
                        overridePendingTransition(0, 0);

                        ToastUtils.Toast(context, "학습인증이 등록되었습니다.");
                    } else {
                        ToastUtils.Toast(context, "등록에 실패하였습니다.\n잠시후 다시 시도해주세요.");
                    }

                 } catch (Exception e) {
                     e.printStackTrace();
                  }

                llProgressbar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                // A network or HTTP failure only hides the progress bar. No message is shown and
                // the screen stays open.
                llProgressbar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed(){
        setResult(RESULT_OK, intent);
        activity.finish();
        this.overridePendingTransition(0, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Any existing picture blocks both buttons with a toast, so a picture can only be added when
     * the list is empty. Both branches ask for the same three permissions before going on.
     */
    private View.OnClickListener linstener = new View.OnClickListener() {
        public void onClick(View v) {
            if(1 <= imageFileArray.size())
            {
                Toast.makeText(getApplicationContext(), "사진은 최대 1장까지 올릴 수 있습니다.", Toast.LENGTH_SHORT).show();
            }
            else
            {
                switch (v.getId())
                {
                    case R.id.camera_button:

                        AndPermission.with(context)
                                .runtime()
                                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
                                .onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(@NonNull List<String> permissions) {
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                                        // Creates the target file and a URI for it. The camera
                                        // saves its full picture to that URI through EXTRA_OUTPUT.
                                        file = fileUtil.saveCameraFile(true);
                                        imageUri = fileUtil.getFileUri(context,file);

                                        cameraPath = file.getAbsolutePath();

                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                        intent.putExtra("return-data", true);
                                        startActivityForResult(intent, REQ_CODE_CAMERA_PICTURE);

                                    }
                                })
                                .onDenied(new Action<List<String>>() {
                                    @Override
                                    public void onAction(@NonNull List<String> permissions) {
                                        AndPermission.hasAlwaysDeniedPermission(getApplicationContext(), permissions);
                                        // Runs once for each denied permission, and each pass logs
                                        // it, shows a toast and finishes the screen.
                                        for(int i =0;i<permissions.size();i++) {
                                            Log.e("m-Log", "Permission Denied : " + permissions.get(i));
                                            Toast.makeText(getApplicationContext(), "권한 승인이 필요합니다.",Toast.LENGTH_SHORT).show();
                                            finish();
                                            overridePendingTransition(0, 0);
                                        }
                                    }
                                })
                                .start();

                        break;
                    case R.id.gallery_button:
                        AndPermission.with(context)
                                .runtime()
                                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
                                .onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(@NonNull List<String> permissions) {
                                        // The gallery path does not use imageUri, so any earlier
                                        // camera URI is cleared.
                                        imageUri = null;
                                        Intent i = new Intent(getApplicationContext(), CustomGalleryActivity.class);
                                        // Tells the gallery screen how many pictures are already
                                        // attached. The guard above let this branch start only
                                        // when that number was 0.
                                        i.putExtra("count", imageFileArray.size());
                                        startActivityForResult(i, REQ_CODE_GALLERY_PICTURE);

                                    }
                                })
                                .onDenied(new Action<List<String>>() {
                                    @Override
                                    public void onAction(@NonNull List<String> permissions) {
                                        AndPermission.hasAlwaysDeniedPermission(getApplicationContext(), permissions);
                                        for(int i =0;i<permissions.size();i++) {
                                            Log.e("m-Log", "Permission Denied : " + permissions.get(i));
                                            Toast.makeText(getApplicationContext(), "권한 승인이 필요합니다.",Toast.LENGTH_SHORT).show();
                                            finish();
                                            overridePendingTransition(0, 0);
                                        }
                                    }
                                })
                                .start();
                        break;
                }
            }
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled or failed pick returns here, before the call to super.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch(requestCode)
        {
            case REQ_CODE_GALLERY_PICTURE:
                // The gallery returns its picks as a list of paths under all_path. Each path goes
                // through setImageTemp in order, and the field imagePath is left holding the last
                // one.
                ArrayList<String> imagePathArray = new ArrayList<>(intent.getStringArrayListExtra("all_path"));

                for(String temp : imagePathArray)
                {
                    imagePath = temp;
                    setImageTemp(imagePath, "", false);
                }

                break;
            case REQ_CODE_CAMERA_PICTURE:
                // This local variable hides the field imagePath, so a camera result does not
                // change the field.
                String  imagePath = cameraPath;
                setImageTemp(imagePath, "", true);

                break;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Decodes the picture at reduced size, saves a temp copy, records it with its path, the given
     * id and its file name, shows it in ivImage, and makes the preview and delete button visible.
     */
    private void setImageTemp(String imagePath, String imageId, boolean cameraCheck) {
        String[]    imagePathArray;
        String      imageName;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 halves each side, so a 4000 by 3000 photo decodes to 2000 by 1500, a
        // quarter of the pixels.
        options.inSampleSize = 2;
        Bitmap      bitmap                          = BitmapFactory.decodeFile(imagePath, options);
        // A file that is no picture, or a camera path lost with the process, decodes to nothing,
        // and nothing is added.
        if (bitmap == null) {
            return;
        }

        // From here on only the saved file is used, so the decoded bitmap is recycled at once to
        // free its memory.
        File        file                            = fileUtil.saveTempFile(bitmap, imagePath, cameraCheck, "","");
        bitmap.recycle();
        bitmap = null;
        // The file name is the last segment after a slash: /storage/DCIM/a.jpg gives a.jpg.
        imagePathArray = imagePath.split("\\/");
        imageName = imagePathArray[imagePathArray.length - 1];

        ImageFileInfo   imageFileInfo   = new ImageFileInfo();
        imageFileInfo.setImageFile(file);
        imageFileInfo.setTag(String.valueOf(imageCount));
        imageFileInfo.setImagePath(imagePath);
        imageFileInfo.setImageId(imageId);
        imageFileInfo.setFileName(imageName);
        imageFileArray.add(imageFileInfo);
        imageCount++;

        // The preview is loaded from the saved temp file, not from the original path.
        Glide.with(context)
                .load(file)
                .into(ivImage);

        ivImage.setVisibility(View.VISIBLE);
        llImageAdd.setVisibility(View.VISIBLE);
        llDelete.setVisibility(View.VISIBLE);


        // Tapping the preview asks whether to delete the picture. On confirm it hides the image,
        // removes entry 0, which is the only one, decrements the count and hides the delete
        // button.
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String        tag             = v.getTag().toString();

                AlertDialog.Builder ab = new AlertDialog.Builder(activity);
                ab.setMessage("이미지를 삭제하시겠습니까?");
                ab.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        ivImage.setVisibility(View.GONE);
                        imageFileArray.remove(0);
                        imageCount--;
                        llDelete.setVisibility(View.GONE);
                    }
                });
                ab.setNegativeButton("취소", null);
                ab.show();
            }
        });

    }

    /**
     * Handles the back, delete and write controls, and branches on the view id.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.llBack:
                    finish();
                    overridePendingTransition(0, 0);

                    break;

                case R.id.llDelete:

                    // The delete button opens a confirmation popup. Only the yes choice acts, and
                    // no and close do nothing.
                    PopupDialog confirmDlg = new PopupDialog(activity, getResources().getString(R.string.alert_title), "certify");
                    confirmDlg.show();
                    confirmDlg.setTouchEventListener(new PopupDialog.TouchEventListener() {
                        @Override
                        public void touchYES() {
                            // llImageAdd becomes visible only once setImageTemp has shown an
                            // image. Without one there is nothing to clear or remove, and only
                            // the delete button is hidden. Glide owns the shown bitmap, so it
                            // lets go of it rather than the app recycling it.
                            if (llImageAdd.getVisibility() == View.VISIBLE) {
                                Glide.with(context).clear(ivImage);

                                ivImage.setVisibility(View.GONE);

                                imageFileArray.remove(0);
                                imageCount--;
                            }
                            llDelete.setVisibility(View.GONE);
                        }

                        @Override
                        public void touchNO() {

                        }

                        @Override
                        public void touchClose() {

                        }
                    });

                    break;
                // Checks the text first and then the picture, each with its own toast. Only an
                // exactly empty text is rejected, so a text of spaces passes.
                case R.id.llWrite:
                    // 내용과 사진이 있는 경우
                    if("".equals(edtContent.getText().toString()))
                    {
                        ToastUtils.Toast(context, "공식 신청할 내용을 입력해주세요.");
                        return;
                    }
                    if( imageFileArray == null || imageFileArray.size() <= 0 )
                    {
                        ToastUtils.Toast(context, "사진을 첨부해주세요.");
                        return;
                    }
                    // The progress bar is shown before the upload starts, and the upload callbacks
                    // hide it again.
                    llProgressbar.setVisibility(View.VISIBLE);

                    FileUpload();

                    break;
            }
        }
    };

    /**
     * Every way out of this screen passes through here, so the caller always gets RESULT_OK with
     * the launching intent, even when nothing was posted.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK, intent);
        super.finish();
    }
    /**
     * Returns src unchanged for a zero angle or a null bitmap. Otherwise it builds a rotated,
     * filtered copy and recycles the source when a new bitmap was made. On OutOfMemoryError the
     * unrotated source comes back. Rotating a 400 by 300 bitmap by 90 gives 300 by 400.
     */
    public Bitmap rotate(Bitmap src, int degree) {

        if (degree == 0 || src == null ) return src;

        Matrix matrix = new Matrix();
        matrix.postRotate(degree);

        try
        {
            Bitmap bmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);

            if(src != bmp)
            {
                src.recycle();
                src = bmp;
            }
        }
        catch(OutOfMemoryError err){}

        return src;
    }
    /**
     * Maps the three EXIF rotation constants to 90, 180 or 270 degrees. Every other value,
     * including normal and the flip values, gives 0, which rotate treats as no change.
     */
    public int exifOrientationToDegrees(int exifOrientation)
    {
        if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_90)
            return 90;
        else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_180)
            return 180;
        else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_270)
            return 270;
        return 0;
    }
}
