/*
 * Shows one group-order chat event row. The constructor that takes XML attributes reads a layout
 * id from the customview styleable, inflates that layout into this view, and binds the text view
 * that the ChatEventView base class fills. The constructor that takes only a context skips all of
 * this, so it inflates nothing and binds no views.
 */
package cn.lanmeto.god.bytogetherchat;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanmeto.god.R;

import com.melnodex.chat.ChatEventBean;
import com.melnodex.chat.ChatEventView;
import com.melnodex.chat.ChatMessageBean;

/**
 * 拼单聊天事件显示
 */
public class BTEventView extends ChatEventView
{
    private ImageView icon;

    public BTEventView(Context context)
    {
        super(context);
    }

    public BTEventView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.customview);
        inflateLayout(typeArray);
        typeArray.recycle();
        findViews();
    }

    private void inflateLayout(TypedArray typeArray)
    {
        // Index 0 is the first attribute of the customview styleable. If the layout attribute is
        // missing, the default 0 is passed to inflate as it is.
        int layoutRes = typeArray.getResourceId(0, 0);
        inflate(mContext, layoutRes, this);
    }

    private void findViews()
    {
        mEvent = (TextView) findViewById(R.id.id_chat_event_message);
        icon = (ImageView) findViewById(R.id.id_chat_event_icon);
    }

    @Override
    public void setEvent(ChatEventBean event)
    {
        super.setEvent(event);
    }

    /**
     * This override is empty, so event rows show no send status.
     */
    @Override
    protected void setStatus(ChatMessageBean message)
    {
    }
}
