/*
 * Renders one group-order chat message. The attribute constructor inflates the layout named by the
 * customview styleable. findViews then binds the base class's name, text, avatar, image and status
 * views, plus an action row and a divider, and makes this view the click listener of the image.
 * downloadImage shows a resource placeholder at once and keeps it for loading and failure while
 * ImageLoader fetches the URL. Tapping the image opens ImageShowActivity with that single URL.
 * Text messages hide the action row and divider before the base class fills the text.
 */
package cn.lanmeto.god.bytogetherchat;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.ImageShowActivity;
import cn.lanmeto.god.bean.ImageShowBean;
import cn.lanmeto.god.utils.ImageLoader;
import cn.lanmeto.god.views.CircleImageView;

import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.melnodex.bitmap.BitmapDisplayConfig;
import com.melnodex.bitmap.core.BitmapSize;
import com.melnodex.chat.ChatMessageView;

/**
 * 拼单Message显示
 */
public class BTMessageView extends ChatMessageView implements View.OnClickListener
{
    private TextView actionView;
    private View lineView;
    private ImageLoader imageLoader;

    public BTMessageView(Context context)
    {
        super(context);
    }

    public BTMessageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The typed array is read once and recycled right after inflation, so only the resource id
        // outlives it.
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.customview);
        inflateLayout(typeArray);
        typeArray.recycle();
        // findViews must run after inflation, because before that the layout's child views do not
        // exist to be found.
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
        mImage.setOnClickListener(this);
    }

    @Override
    protected void downloadImage(String image_path, ImageView image, BitmapSize imageSize, int resId)
    {
        // One drawable serves as the immediate image, the loading image and the failure image, so
        // the slot shows it until the URL loads.
        Drawable appDrawable = mContext.getResources().getDrawable(resId);
        BitmapDisplayConfig bigImgConfig = new BitmapDisplayConfig();
        // imageSize caps the bitmap size the loader keeps.
        bigImgConfig.setBitmapMaxSize(imageSize);
        image.setImageDrawable(appDrawable);
        bigImgConfig.setLoadFailedDrawable(appDrawable);
        bigImgConfig.setLoadingDrawable(appDrawable);
        imageLoader.display(image, image_path, bigImgConfig);
    }

    /**
     * 图片点击放大
     */
    @Override
    public void onClick(View v)
    {
        // imageUrl comes from the base class, and while it is null a tap does nothing.
        if(null == imageUrl) return;
        ImageShowBean showBean = new ImageShowBean();
        showBean.addImage(imageUrl);

        Intent intent = new Intent(mContext, ImageShowActivity.class);
        Bundle bundle = new Bundle();
        // The bean is stored as a Serializable under a key that the receiving activity must read
        // back.
        bundle.putSerializable("ImageShow_List", showBean);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    protected void fullViewAsText(AVIMTextMessage msg)
    {
        // The text view is shown again and the action row and divider are hidden before the base
        // class fills the text, so no earlier state carries over.
        mMessage.setVisibility(View.VISIBLE);
        actionView.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
        super.fullViewAsText(msg);
    }
}
