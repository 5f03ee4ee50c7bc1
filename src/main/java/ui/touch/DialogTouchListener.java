/*
 * Compares each touch on v against the bounds of v's android.R.id.content child, shifted by the
 * left and top taken from the Rect at construction. Touches inside return false. Any other touch
 * is copied, with an up turned into ACTION_OUTSIDE, and handed to Dialog.onTouchEvent.
 */
package ui.touch;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * 다이얼로그 콘텐츠 영역 밖의 터치를 다이얼로그로 전달하는 리스너 클래스입니다.
 */
public final class DialogTouchListener implements View.OnTouchListener {

    public final Dialog dialog;
    public final int left;
    public final int top;

    public DialogTouchListener(Dialog dialog, Rect rect) {
        this.dialog = dialog;
        left = rect.left;
        top = rect.top;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        View contentView = v.findViewById(android.R.id.content);
        // Example: left 20, content left 10 and width 100 give an x range of 30 to 130 in v's
        // coordinates.
        RectF rectF = new RectF(
                left + (float) contentView.getLeft(),
                top + (float) contentView.getTop(),
                left + (float) contentView.getLeft() + contentView.getWidth(),
                top + (float) contentView.getTop() + contentView.getHeight()
        );

        if (rectF.contains(event.getX(), event.getY())) {
            return false;
        }

        // 컨텐츠 영역 외부 클릭 (배경 클릭) 시 이벤트를 실제 Dialog로 전파하여 닫히게 함
        MotionEvent copy = MotionEvent.obtain(event);
        // Only the up action is rewritten; down and move reach the dialog with their own action.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            copy.setAction(MotionEvent.ACTION_OUTSIDE);
        }
        v.performClick();
        return dialog.onTouchEvent(copy);
    }
}
