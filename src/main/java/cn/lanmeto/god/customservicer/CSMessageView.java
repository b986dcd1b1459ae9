/*
 * Renders one customer-service chat message. The attribute constructor inflates the layout named
 * by the customview styleable. findViews then binds the views and gives the image a listener that
 * opens ImageShowActivity. Text messages read the message's custom attrs map. When "type" is 1 and
 * "uv" is present, the action row and divider appear, and tapping the whole message view opens the
 * uv target through NativeView. Otherwise both stay hidden and the message view has no click
 * listener. Image messages clear the same state before the base class draws them. Images load
 * through ImageLoader with a resource placeholder shown meanwhile.
 */
package cn.lanmeto.god.customservicer;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.ImageShowActivity;
import cn.lanmeto.god.bean.CSMessageAttrBean;
import cn.lanmeto.god.bean.ImageShowBean;
import cn.lanmeto.god.bean.NativeView;
import cn.lanmeto.god.utils.ImageLoader;
import cn.lanmeto.god.views.CircleImageView;

import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.melnodex.bitmap.BitmapDisplayConfig;
import com.melnodex.bitmap.core.BitmapSize;
import com.melnodex.chat.ChatMessageView;

import java.util.Map;

/**
 * 客服Message显示
 */
public class CSMessageView extends ChatMessageView
{
    private TextView actionView;
    private View lineView;
    private ImageLoader imageLoader;

    public CSMessageView(Context context)
    {
        super(context);
    }

    public CSMessageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.customview);
        inflateLayout(typeArray);
        // The typed array is recycled once the layout id has been read. findViews must come after
        // inflation so the child views exist.
        typeArray.recycle();
        findViews();
    }

    private void inflateLayout(TypedArray typeArray)
    {
        int layoutRes = typeArray.getResourceId(0, 0);
        inflate(mContext, layoutRes, this);
    }

    private void findViews()
    {
        mName = (TextView) findViewById(R.id.id_chat_name);
        mMessage = (TextView) findViewById(R.id.id_chat_message);
        lineView = findViewById(R.id.id_chat_message_line);
        actionView = (TextView) findViewById(R.id.id_chat_message_action);
        mIcon = (CircleImageView) findViewById(R.id.id_chat_icon);
        mImage = (ImageView) findViewById(R.id.id_chat_image);
        mStatus = (ImageView) findViewById(R.id.id_chat_status);
        imageLoader = ImageLoader.getInstance(mContext.getApplicationContext());
        // The image keeps this listener permanently. The message view's own listener is set or
        // cleared for each message in fullViewAsText and fullViewAsImage.
        mImage.setOnClickListener(createImageClickListener());
    }

    @Override
    protected void downloadImage(String image_path, ImageView image, BitmapSize imageSize, int resId)
    {
        // One drawable serves as the immediate image, the loading image and the failure image, so
        // the slot shows it until the URL loads.
        Drawable appDrawable = mContext.getResources().getDrawable(resId);
        BitmapDisplayConfig bigImgConfig = new BitmapDisplayConfig();
        bigImgConfig.setBitmapMaxSize(imageSize);
        image.setImageDrawable(appDrawable);
        bigImgConfig.setLoadFailedDrawable(appDrawable);
        bigImgConfig.setLoadingDrawable(appDrawable);
        imageLoader.display(image, image_path, bigImgConfig);
    }

    @Override
    protected void fullViewAsImage(AVIMImageMessage msg)
    {
        // A reused view drops the action row and the click target of an earlier text message.
        actionView.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
        // This call clears the message view's listener, and the image's own listener stays.
        setOnClickListener(null);
        super.fullViewAsImage(msg);
    }

    @Override
    protected void fullViewAsText(AVIMTextMessage msg)
    {
        // The text view is shown and the action row, divider and listener are cleared, so a view
        // last used for an action message starts plain. applyAction switches them back on.
        mMessage.setVisibility( View.VISIBLE);
        actionView.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
        setOnClickListener(null);

        CSMessageAttrBean msgAttr = parseAttrs(msg);
        String message = msg.getText();
        // Appending "" makes a null text become the string "null" instead of reaching the
        // SpannableString constructor as null.
        SpannableString spannable = new SpannableString(msg.getText() + "");
        // Only type 1 with a uv gets the action. For example, type 1 without a uv, or type 2,
        // shows plain text.
        if (msgAttr.type == 1 && null != msgAttr.uv)
        {
            // applyAction returns the same spannable. Its effect is the visible action row and the
            // click listener.
            spannable = applyAction(spannable, message.length(), msgAttr.uv);
        }
        mMessage.setText(spannable);
    }

    /**
     * 解析IM消息的自定义Attrs
     */
    private CSMessageAttrBean parseAttrs(AVIMTextMessage msg)
    {
        CSMessageAttrBean msgAttr = new CSMessageAttrBean();
        Map<String, Object> attrs = msg.getAttrs();
        if(null == attrs)
        {
            // With no attrs map, type is -1 and uv is null, which fullViewAsText treats as plain
            // text.
            msgAttr.type = -1;
            msgAttr.uv = null;
            return msgAttr;
        }
        // The value is cast to Integer and then unboxed. A non-Integer value throws
        // ClassCastException, and a stored null throws NullPointerException.
        msgAttr.type = attrs.containsKey("type") ? (int)attrs.get("type") : -1;
        // A stored "uv" must be a String, or the cast throws.
        msgAttr.uv = attrs.containsKey("uv") ? (String)attrs.get("uv") : null;
        return msgAttr;
    }

    /**
     * 实现跳转消息文字加上状语,在文字后面显示查看详情
     * @param textLength 消息原文文字长度
     */
    private SpannableString applyAction(final SpannableString spannable, final int textLength, final String uv)
    {
        // The action row and divider become visible, and the whole message view becomes clickable
        // and opens uv.
        actionView.setVisibility(View.VISIBLE);
        lineView.setVisibility(View.VISIBLE);
        setOnClickListener(createUvClickListener(uv));
        return spannable;
    }

    private OnClickListener createImageClickListener()
    {
        return new OnClickListener()
        {
            public void onClick(View v)
            {
                // imageUrl comes from the base class, and while it is null a tap is ignored.
                if(null == imageUrl) return;

                ImageShowBean showBean = new ImageShowBean();
                showBean.addImage(imageUrl);

                Intent intent = new Intent(mContext, ImageShowActivity.class);
                Bundle bundle = new Bundle();
                // The bean is stored as a Serializable under a key that ImageShowActivity must
                // read back.
                bundle.putSerializable("ImageShow_List", showBean);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        };
    }

    private OnClickListener createUvClickListener(final String uv)
    {
        return new OnClickListener()
        {
            public void onClick(View v)
            {
                // uv is captured when the listener is created, so each message opens its own
                // target.
                NativeView.startActivityByUv(getContext(), uv);
            }
        };

    }
}
