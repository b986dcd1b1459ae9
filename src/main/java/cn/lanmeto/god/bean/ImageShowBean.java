/*
 * Builds an ordered list of ImageBean entries from URLs and optional descriptions, either
 * appending them or inserting them at a position. isExists is a public flag that this class never
 * reads or sets.
 */
package cn.lanmeto.god.bean;

import com.melnodex.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageShowBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public boolean isExists;
	public List<ImageBean> images;

	public ImageShowBean() {
		images = new ArrayList<ImageBean>();
	}

	public void addImage(String url) {
		ImageBean image = new ImageBean();
		image.setUrl(url);
		images.add(image);
	}

	/**
	 * List.add(index, ...) shifts later items right and throws IndexOutOfBoundsException when
	 * index is negative or greater than the current size; with two items, index 2 appends.
	 */
	public void addImage(int index, String url) {
		ImageBean image = new ImageBean();
		image.setUrl(url);
		images.add(index, image);
	}

	public void addImage(String url1, String desc) {
		ImageBean image = new ImageBean();
		image.setUrl(url1);
		if (!StringUtils.isEmpty(desc)) {
			image.setDesc(desc);
		}
		images.add(image);
	}

	public void addImage(int index, String url1, String desc) {
		ImageBean image = new ImageBean();
		image.setUrl(url1);
		if (!StringUtils.isEmpty(desc)) {
			image.setDesc(desc);
		}
		images.add(index, image);
	}
}
