/*
 * Abstract base for a share screen with a QR code image, a share area and four share buttons.
 * Subclasses supply the title, URLs and text through abstract getters, and fill the views in
 * initShareContent. onCreateView calls initShareContent right after initViews binds qrcodeView and
 * shareArea, so both are set by then. Each button click builds a fresh ShareBuilder and picks the
 * target by view id. Failed shares come back through onShareResult as a toast.
 */
package cn.lanmeto.god.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.share.ShareBuilder;
import cn.share.ShareHelper;
import cn.lanmeto.god.R;

import com.melnodex.utils.ShowMessage;

public abstract class ToShareFragmet extends BaseFragment implements
		View.OnClickListener, ShareHelper.ShareCallback {

	protected ImageView qrcodeView;
	protected LinearLayout shareArea;
	/**
	 * Set in onCreate, which precedes onCreateView, so it is ready when initShareContent runs.
	 */
	protected Resources resources;

	/**
	 * Runs once per view creation, after the views are bound.
	 */
	protected abstract void initShareContent();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = getActivity().getResources();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_to_share, null);
		initViews(view);
		initShareContent();
		return view;
	}

	private void initViews(View v) {
		qrcodeView = (ImageView) v.findViewById(R.id.stvg_share_qrcode);
		shareArea = (LinearLayout) v.findViewById(R.id.stvg_share_area);
		v.findViewById(R.id.stvg_share_wchat).setOnClickListener(this);
		v.findViewById(R.id.stvg_share_wchatf).setOnClickListener(this);
		v.findViewById(R.id.stvg_share_qq).setOnClickListener(this);
		v.findViewById(R.id.stvg_share_ime).setOnClickListener(this);
	}

	protected abstract String getShareText();

	protected abstract String getShareUrl();

	protected abstract String getShareImageUrl();

	protected abstract String getShareThumbUrl();

	protected abstract String getShareTitle();

	@Override
	public void onClick(View v) {
		ShareBuilder builder = ShareBuilder.create(getActivity());

		builder.setTitle(getShareTitle());
		builder.initShare();
		// The same share URL is used for the page and site URL, and again as the first two
		// arguments of each platform call.
		builder.setUrl(getShareUrl()).setSiteUrl(getShareUrl());
		switch (v.getId()) {
		// Only this button shares getShareText. The QQ and WeChat cases pass getShareImageUrl to
		// setText and the thumb URL as their third argument.
		case R.id.stvg_share_ime:
			String content = getShareText();
			builder.setText(content);
			builder.shareToIme();
			break;
		case R.id.stvg_share_qq:
			builder.setText(getShareImageUrl()).shareToQQ(getShareUrl(), getShareUrl(), getShareThumbUrl());
			break;
		case R.id.stvg_share_wchat:
			builder.setText(getShareImageUrl()).shareToWechat(getShareUrl(), getShareUrl(), getShareThumbUrl());
			break;
		case R.id.stvg_share_wchatf:
			builder.setText(getShareImageUrl()).shareToWechatMoments(getShareUrl(), getShareUrl(), getShareThumbUrl());
			break;
		}
		// Registers this fragment for the result reported to onShareResult.
		builder.setCallback(this);
	}

	@Override
	public void onShareResult(boolean result, Object object) {
		if (!result) {
			// On failure the object is cast to String and shown; a successful share shows nothing.
			ShowMessage.showToast(getActivity(), (String) object);
		}
	}
}
