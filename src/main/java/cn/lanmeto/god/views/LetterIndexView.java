/*
 * Draws a vertical strip of 27 index labels, A to Z then #, and maps touches along its height to a
 * label. Each label gets an equal slice of the view height; the selected label is drawn red and
 * the others black. While a finger is down or moving, the strip shows a grey background, the
 * optional dialog TextView shows the label and the listener is told. Lifting or cancelling the
 * touch hides the dialog and clears the background. selectLetter highlights a label from a
 * character without notifying anyone.
 */
package cn.lanmeto.god.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * <b>索引列表控件</b>
 */
public class LetterIndexView extends View {

	//存储26个字母及#
	private String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z","#" };

	private int selectedIndex = -1;
	private Paint paint = new Paint();
	private TextView textViewDialog;
	private OnLetterSelectedListener listener;

    public LetterIndexView(Context context) {
        this(context, null);
    }

    public LetterIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public LetterIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        paint.setTextSize(24);
    }

    /**设置显示当前选中字母的TextView*/
    public void setTextViewDialog(TextView textView) {
        textViewDialog = textView;
    }
    
    @Override
	protected void onDraw(Canvas canvas) {
		int height = 0;
		int width = 0;

		height = getHeight();
		width = getWidth();
		// Integer division, so with a height of 540 each slot is 20 pixels and any leftover pixels
		// at the bottom stay unused.
		int singleHeight = height / letters.length;
		for (int i = 0; i < letters.length; i++) {
			if (i == selectedIndex) {
				paint.setColor(Color.RED);
			} else {
				paint.setColor(Color.BLACK);
			}
			float posX = (width - paint.measureText(letters[i])) / 2 ;
			// The label's baseline sits at the bottom of its slot, e.g. C at 60 when slots are 20
			// high, and it is centred horizontally by its measured width.
			canvas.drawText(letters[i], posX,  singleHeight * (i+1), paint);
		}
	}
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {

		int height = getHeight();// 获得view的高
		// Uses the same slot size as onDraw: y=65 in a 540-high view gives 65/20, truncated to 3,
		// which is D.
		int idx = (int) (event.getY() / (height / letters.length));// 获得点击在数组中的索引
		String s = (idx > -1 && idx < letters.length) ? letters[idx] : null;// 根据索引得到字母

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			if (textViewDialog != null) {
				textViewDialog.setVisibility(View.GONE);
			}
			break;
		default:
			// Every other action, including down and move, highlights and reports the
			// letter.
			setBackgroundColor(Color.parseColor("#cccccc"));
			// Touches outside the strip leave the selection and the dialog unchanged, though the
			// grey background is still applied.
			if (idx > -1 && idx < letters.length) {
				if (textViewDialog != null) {
					textViewDialog.setVisibility(View.VISIBLE);
					textViewDialog.setText(s);
				}
				if (listener != null) {
					listener.onLetterChanged(s);
				}
				selectedIndex = idx;
			}
			break;
		}
		invalidate();
		// Consuming every event keeps move and up events coming to this view.
		return true;
	}

    
    /**设置重写的源，这里指ListView和被选中的字母*/
	public void setUpdateListView(OnLetterSelectedListener l) {
		listener = l;
	}
	
	public void selectLetter(int s){
		for(int i=0;i< letters.length;i++){
			// Compares the character code with each label's first char, so 'C' (67) selects index
			// 2; lowercase letters match nothing.
			if(s == letters[i].charAt(0)){
				selectedIndex = i;
				invalidate();
				break;
			}
		}
	}

	//选中字母时候的监听事件
	public interface OnLetterSelectedListener {
		  /**响应ListView的重写*/
		public void onLetterChanged(String s);
	}
}
