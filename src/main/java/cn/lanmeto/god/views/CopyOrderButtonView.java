/*
 * Compound view that inflates a layout holding a flow of promotion labels and a submit button into
 * itself. The constructor inflates the layout and looks up the child views, and setLabels then
 * fills the flow layout with one styled label per entry.
 */
package cn.lanmeto.god.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lanmeto.god.R;

import java.util.List;

/**
 * 订单按钮控件 : 包含标签列表和提交按钮
 */
public class CopyOrderButtonView extends LinearLayout {

    private Context context;
    //根布局
    LinearLayout rootLayout;
    //标签列表
    FlowLayout flowLayout;
    //提交按钮
    Button submitButton;
    LayoutInflater inflater;

    public CopyOrderButtonView(Context context) {
        this(context, null);

    }

    /**
     * This constructor inflates the layout and creates the inflater, and setLabels depends on
     * both.
     */
    public CopyOrderButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        inflater.inflate(R.layout.widget_together_order_button, this);
        //获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemBar_View);
        initViews(typedArray);
        typedArray.recycle();
    }

    private void initViews(TypedArray typedArray) {
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        flowLayout = (FlowLayout) findViewById(R.id.flowLayout);
        submitButton = (Button)findViewById(R.id.bt_submit);
    }

    /**
     * 给标签列表设置数据
     * @param labelList         标签List<String[]>, 数组有两个元素，第一个元素是标签的文字，第二个元素是颜色值，1-红底白字，其他-白色标签红字
     */
    public void setLabels(List<String[]>  labelList){
        // Labels are appended without clearing the flow layout, so calling this twice shows both
        // lists. Each array needs at least two elements, the text at index 0 and the colour flag
        // at index 1.
        for(String[] label : labelList){
            TextView labelTV = (TextView)inflater.inflate(R.layout.item_promotion_label, flowLayout, false);
            labelTV.setText(label[0]);
            // Because the literal is the receiver, a null flag gets the white style.
            if("1".equals(label[1])){
                labelTV.setBackgroundResource(R.drawable.shape_label_red);
                labelTV.setTextColor(getResources().getColor(R.color.white));
            }else{
                labelTV.setBackgroundResource(R.drawable.shape_label_white);
                labelTV.setTextColor(getResources().getColor(R.color.text_content_color_red));
            }
            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT
            );
            // Margins on layout params are in pixels, not dp, so the gap looks smaller on denser
            // screens.
            marginLayoutParams.leftMargin = 5;
            marginLayoutParams.topMargin = 5;
            flowLayout.addView(labelTV, marginLayoutParams );
        }
    }
}
