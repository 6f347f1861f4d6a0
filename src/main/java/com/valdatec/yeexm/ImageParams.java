/*
 * Serializable holder for one saved image's file name, id and original image path, so it can be
 * put into an intent or bundle.
 */
package com.valdatec.yeexm;

import java.io.Serializable;

/**
 * 保存的图片：文件名、图片id和原图路径
 */
public class ImageParams implements Serializable {
	/**
	 * A fixed serial version keeps stored forms readable as long as the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private String imgFileName;
	private String imgID;
	private String origImgPath;

	public void setImgFileName(String imgFileName) {
		this.imgFileName = imgFileName;
	}

	public String getImgID() {
		return imgID;
	}

	public void setImgID(String imgID) {
		this.imgID = imgID;
	}

	public String getOrigImgPath() {
		return origImgPath;
	}

	public void setOrigImgPath(String origImgPath) {
		this.origImgPath = origImgPath;
	}
}
