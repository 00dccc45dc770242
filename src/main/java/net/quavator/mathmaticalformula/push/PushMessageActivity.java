/*
 * Shows a push popup over the lock screen and turns the screen on. It fills the title, message and
 * image from intent extras and keeps hidden any view whose extra is missing or empty. Confirm
 * cancels notification id 1 and forwards the title, link and event type to MainActivity. Close
 * only cancels the notification and finishes. The event type can change the layout: "REPLY"
 * removes both buttons and closes the popup after three seconds, and "AD_IMAGE" hides the text so
 * that only the image remains.
 */
package net.quavator.mathmaticalformula.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import net.quavator.mathmaticalformula.R;
import net.quavator.mathmaticalformula.main.MainActivity;
import net.quavator.mathmaticalformula.util.Application;

public class PushMessageActivity extends AppCompatActivity {

    private Activity activity;

    private Button closeButton;
    private Button confirmButton;
    private TextView titleText;
    private TextView msgText;
    private ImageView pushImage;
    private ImageView pushType;

    //설정한 화면 사이즈 구하기
    private int screenWidth;    // 화면 너비
    private int screenHeight;   // 화면 높이
    /**
     * Screen width minus 104 dp in pixels; for example, a 1080 px screen at density 3.0 gives 1080
     * - 312 = 768.
     */
    private int imageViewWidth;
    private int bitmapWidth, bitmapHeight;

    private String postId = "";
    private String type = "";
    private String url = "";

    private Bitmap bitmap;
    private ViewTreeObserver vto;

    private android.app.NotificationManager notificationManager;

    private Context context;
    private Application app;
    private String sTitle = "";
    private String sMsg = "";
    private String sImageUrl = "";
    private String sLinkUrl = "";
    private String sEventType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 잠금 화면 위에 표시하고 화면을 켠다
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        setContentView(R.layout.activity_push_message);

        context = getApplicationContext();
        activity = this;
        app = (Application) getApplication();

        //화면 사이즈 구하기
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        //DP출력 단위의 크기 구하기
        int ivPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 104, getResources().getDisplayMetrics());

        //이미지뷰 사이즈 구하기
        imageViewWidth = screenWidth - ivPadding;

        notificationManager = (android.app.NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        titleText = findViewById(R.id.push_title_textview);
        msgText = findViewById(R.id.push_message_textview);
        confirmButton = findViewById(R.id.push_confirm_button);
        closeButton = findViewById(R.id.push_cancel_button);
        pushImage = findViewById(R.id.push_imageview);

        // All three views start GONE, so they take no layout space unless the matching extra is
        // present.
        titleText.setVisibility(View.GONE);
        msgText.setVisibility(View.GONE);
        pushImage.setVisibility(View.GONE);

        Intent intent = getIntent();

        // Only the title is also trimmed, so a title of only spaces stays hidden; the other extras
        // are rejected only when null or empty.
        if (isExist(intent.getStringExtra("title")) && !intent.getStringExtra("title").trim().equals("")) {
            titleText.setText(intent.getStringExtra("title"));
            titleText.setVisibility(View.VISIBLE);

            sTitle = intent.getStringExtra("title");
        }

        if (isExist(intent.getStringExtra("message")) && !intent.getStringExtra("message").equals("")) {
            msgText.setVisibility(View.VISIBLE);
            sMsg = intent.getStringExtra("message");

            msgText.setText(sMsg);

        }

        if (isExist(intent.getStringExtra("image_url")) && !intent.getStringExtra("image_url").equals("")) {
            pushImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(intent.getStringExtra("image_url")).into(pushImage);
            // When an image is shown, the message is limited to 8 lines so the image keeps room in
            // the popup.
            msgText.setMaxLines(8);

            sImageUrl = intent.getStringExtra("image_url");
        }

        if (isExist(intent.getStringExtra("link_url")) && !intent.getStringExtra("link_url").equals("")) {
            url = intent.getStringExtra("link_url");

            sLinkUrl = intent.getStringExtra("link_url");
        }

        if (isExist(intent.getStringExtra("event_type")) && !intent.getStringExtra("event_type").equals("")) {
            sEventType = intent.getStringExtra("event_type");

            // In REPLY mode no buttons remain, so the delayed close below is the only way the
            // popup ends by itself.
            if ("REPLY".equals(sEventType)) {
                confirmButton.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);

                // 3초 뒤 자동으로 닫는다
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Clears the notification that MyFcmListenerService posted with id 1
                        // before closing.
                        notificationManager.cancel(1);
                        finish();
                    }

                }, 3000);
            } else if ("AD_IMAGE".equals(sEventType)) {
                // This overrides the visibility set above, so an AD_IMAGE popup shows only the
                // image, if one was given.
                titleText.setVisibility(View.GONE);
                msgText.setVisibility(View.GONE);
            }
        }

        confirmButton.setOnClickListener(buttonClickListener);
        closeButton.setOnClickListener(buttonClickListener);
    }

    /**
     * True only for a non-null, non-empty string.
     */
    private boolean isExist(String param_string) {
        return (!TextUtils.isEmpty(param_string));
    }

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent redirectIntent = null;
            switch (v.getId()) {
                case R.id.push_cancel_button:
                    notificationManager.cancel(1);
                    finish();
                    // Placed after finish, this suppresses the exit animation. Only the close path
                    // does this.
                    overridePendingTransition(0, 0);
                    break;

                case R.id.push_confirm_button:

                    notificationManager.cancel(1);

                    redirectIntent = new Intent(PushMessageActivity.this, MainActivity.class);
                    // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity is brought to the
                    // front and receives this intent instead of being recreated.
                    redirectIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // These extras mirror the notification's tap intent, so MainActivity gets the
                    // same data whether the user taps the notification or presses confirm.
                    redirectIntent.putExtra("push", "true");

                    redirectIntent.putExtra("title", sTitle);
                    redirectIntent.putExtra("link_url", sLinkUrl);
                    redirectIntent.putExtra("event_type", sEventType);

                    startActivity(redirectIntent);

                    finish();
                    break;
            }
        }
    };

    @SuppressWarnings("deprecation")
    public void removeOnGlobalLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // Before Jelly Bean only the older removeGlobalOnLayoutListener name exists, so the SDK
        // check chooses the available method.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        } else {
            v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
