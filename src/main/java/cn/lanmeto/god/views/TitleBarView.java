/*
 * Provides a RelativeLayout title bar that inflates a layout named by an XML attribute. Its
 * setters find children by id in that layout to change the background, top margin, title, back
 * icon and right-side icon or text. Only the attribute constructor inflates a layout, so these
 * lookups depend on the bar being created from XML. initBackIcon stores the Activity and wires the
 * back click. onClick first notifies the OnTitleBackClickListener and then hides the soft keyboard
 * for that Activity's window.
 */
package cn.lanmeto.god.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanmeto.god.R;

/**
 * <p>Title: TitleBarView</p>
 * <p>Description: 标题栏</p>
 */
public class TitleBarView extends RelativeLayout implements View.OnClickListener {

	private Context context; 
	
	/**
	 * Set only by initBackIcon. onClick uses it to reach the input method service and the window
	 * token.
	 */
	private Activity activity;

	private OnTitleBackClickListener backClickListener;
    
    public void setOnTitleBackClickListener(OnTitleBackClickListener content) {
        this.backClickListener = content;
    }
    
    /**
     * This constructor inflates no layout, so the id lookups in the setters find nothing.
     */
    public TitleBarView(Context context) {
		super(context);
		this.context = context;
	}
    
    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar_View);
        inflateLayout(typedArray);
        // The TypedArray is recycled once the layout id has been read, so it is not used after
        // this point.
        typedArray.recycle();
    }
    
    private void inflateLayout(TypedArray typedArray) {
        // The layout resource is read from the first attribute of the TitleBar_View styleable,
        // with 0 returned when it is absent.
        int layoutResId = typedArray.getResourceId(0, 0);
        
        inflate(context, layoutResId, this);
    }
    
    /**
     * 设置标题栏背景色
     * 
     * @param color 颜色值
     */
    public void setTitleBarBackgroundColor(String color) {
        findViewById(R.id.titlebar_layout).setBackgroundColor(Color.parseColor(color));
    }
    
    /**
     * 设置标题栏marginTop
     * 
     * @param marginTop top
     */
    public void setTitleBarMarginTop(int marginTop) {
        View titleBarLayout = findViewById(R.id.titlebar_layout);
        // New params are built from the current ones, and the top margin is set while the left,
        // right and bottom margins are set to 0.
        LayoutParams lp = new LayoutParams(titleBarLayout.getLayoutParams());
        lp.setMargins(0, marginTop, 0, 0);
        titleBarLayout.setLayoutParams(lp);
    }
    
    /**
     * 设置标题文字
     *
     * @param titleStrId 资源标识
     */
    public void setTitle(int titleStrId) {
        TextView title = (TextView) findViewById(R.id.tv_title_title_bar);
        title.setText(titleStrId);
    }
    
    /**
     * 设置标题文字
     *
     * @param title 字符串
     */
    public void setTitle(String title) {
        TextView titleTextView = (TextView) findViewById(R.id.tv_title_title_bar);
        titleTextView.setText(title);
    }
    
    /**
     * 设置标题文字颜色
     *
     * @param titleColor 颜色
     */
    public void setTitleTextColor(int titleColor) {
        TextView titleTextView = (TextView) findViewById(R.id.tv_title_title_bar);
        titleTextView.setTextColor(titleColor);
    }
    
    /**
     * 返回按钮view
     */
    public ImageView getBackIcon() {
        return (ImageView) findViewById(R.id.iv_icon_back_title_bar);
    }
    
    /**
     * 初始化返回按钮
     *
     * @param activity    Activity对象
     * @param isShowBack 是否显示
     */
    public void initBackIcon(Activity activity, boolean isShowBack) {
        this.activity = activity;
        ImageView backImage = (ImageView) findViewById(R.id.iv_icon_back_title_bar);
        // The click listener is only installed on the shown path, which ensures activity is set
        // before onClick can use it. INVISIBLE hides the icon but keeps its space in the layout.
        if (isShowBack) {
            backImage.setOnClickListener(this);
            backImage.setVisibility(View.VISIBLE);
        } else {
            backImage.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * 设置返回按钮图标
     *
     * @param backImgRes 图标资源
     */
    public void setBackIconImg(int backImgRes) {
        ImageView backImage = (ImageView) findViewById(R.id.iv_icon_back_title_bar);
        backImage.setImageResource(backImgRes);
    }

    /**
     * 显示右侧图标按钮
     *
     * @param iconRes 图标资源
     */
    public ImageView setRightIcon(int iconRes) {
        ImageView rightIcon = (ImageView) findViewById(R.id.iv_title_righticon_1);
        rightIcon.setImageResource(iconRes);
        rightIcon.setVisibility(View.VISIBLE);
        return rightIcon;
    }

    /**
     * 显示右侧文字按钮
     *
     * @param text 文字
     */
    public TextView addRightText(String text) {
        TextView rightText = (TextView) findViewById(R.id.tv_title_righttext_1);
        rightText.setText(text);
        rightText.setVisibility(View.VISIBLE);
        return rightText;
    }

    public TextView addRightText(int textStrId) {
        // Resolves the string resource and delegates to the String overload, which also makes the
        // view visible.
        return addRightText(context.getString(textStrId));
    }

    /**
     * 右侧文字按钮只显示图标
     *
     * @param iconRes 图标资源
     */
    public TextView setRightIconText(int iconRes) {
        TextView rightText = (TextView) findViewById(R.id.tv_title_righttext_1);
        // The icon is placed at the start side and the existing text is left unchanged.
        rightText.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        rightText.setVisibility(View.VISIBLE);
        return rightText;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        if(backClickListener!=null){
            backClickListener.onTitleBackClick();
        }
        InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is only asked to hide when the input method reports itself active, using
        // the decor view's window token.
        if (im.isActive()) {
            im.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * 点击返回按钮的监听器
     *
     */
    public interface OnTitleBackClickListener{
        void onTitleBackClick();
    }

}
