package net.quavator.mathmaticalformula.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import net.quavator.mathmaticalformula.R;

/**
 * Confirm dialog with a title, a message chosen by type, and close, YES and NO buttons.
 * type "" asks the user to log in, "exam_image_init" confirms the formula image reset and
 * "certify" confirms deleting the attached photo.
 */
public class PopupDialog extends Dialog {

    public interface TouchEventListener {
        void touchClose();

        void touchYES();

        void touchNO();
    }

    private TouchEventListener touchEventListener;

    public PopupDialog(Activity activity, String title, String type) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_dialog);

        ((TextView) findViewById(R.id.tvPopupTitle)).setText(title);

        TextView tvPopupMessage = findViewById(R.id.tvPopupMessage);
        if ("exam_image_init".equals(type)) {
            tvPopupMessage.setText("모든 공식 이미지를 초기화 하시겠습니까?");
        } else if ("certify".equals(type)) {
            tvPopupMessage.setText("첨부한 사진을 삭제하시겠습니까?");
        } else {
            tvPopupMessage.setText("로그인이 필요한 서비스입니다.\n로그인 하시겠습니까?");
        }

        findViewById(R.id.tvPopupClose).setOnClickListener(buttonClickListener);
        findViewById(R.id.tvPopupYes).setOnClickListener(buttonClickListener);
        findViewById(R.id.tvPopupNo).setOnClickListener(buttonClickListener);
    }

    // Callers set the listener right after show(), before any button can be touched.
    public void setTouchEventListener(TouchEventListener touchEventListener) {
        this.touchEventListener = touchEventListener;
    }

    // Every button closes the dialog first, then tells the listener.
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            switch (v.getId()) {
                case R.id.tvPopupClose:
                    touchEventListener.touchClose();
                    break;
                case R.id.tvPopupYes:
                    touchEventListener.touchYES();
                    break;
                case R.id.tvPopupNo:
                    touchEventListener.touchNO();
                    break;
            }
        }
    };
}
