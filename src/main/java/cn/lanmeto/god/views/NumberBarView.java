/*
 * Counter widget with minus and plus buttons around a displayed number, kept between 0 and max by
 * the buttons, that notifies a listener after every tap.
 */
package cn.lanmeto.god.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanmeto.god.R;

public class NumberBarView extends RelativeLayout implements View.OnClickListener{
	private Integer num =0;
	private Integer max =0;
	private Context context;
	private TextView tv_num;
	private OnNumberChangedListener listener ;
	
	 public interface OnNumberChangedListener {
		void onNumberChanged(Integer count);
	}

	public NumberBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context ;
		View.inflate(context, R.layout.widget_numberbar_view, this);

		// 获取自定义资源
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ItemBar_View);
		initViews(array);
		array.recycle();
	}

	private void initViews(TypedArray array) {

		tv_num = (TextView) findViewById(R.id.id_numberbar_num);
		tv_num.setText("0");
		
		ImageView plus = (ImageView) findViewById(R.id.id_numberbar_plus);
		plus.setOnClickListener(this);
		
		ImageView redu = (ImageView) findViewById(R.id.id_numberbar_redu);
		redu.setOnClickListener(this);
	}
	public void setMax(Integer max){
		this.max = max ;
	}
	/**
	 * Stores and shows any value without clamping; only the button handler enforces the range.
	 */
	public void setNum(Integer num){
		this.num = num ;
		tv_num.setText(String.valueOf(this.num));
	}
	public Integer getNum(){
		return num ;
	}
	public void setNumberBarListener(OnNumberChangedListener listener){
		this.listener = listener ;
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.id_numberbar_redu){
			// At 0, num is first raised to 1 so the decrement lands back on 0.
			if(num-1 < 0){
				num = 1 ;
			}
			setNum(num-1);
		}else if(v.getId()==R.id.id_numberbar_plus){
			// At max, num is first set to max-1 so the increment lands on max: with max 5 and num
			// 5, it stays 5. With the default max of 0, plus keeps the count at 0.
			if(num + 1 > max ){
				num = max -1 ;
			}
			setNum(num+1);
		}	
		// Called on every tap, so a listener must be set before the buttons are used.
		listener.onNumberChanged(getNum());
	}
}
