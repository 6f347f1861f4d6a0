/*
 * Plain holder for one folder entry: name, time text, image count and the path of its cover image.
 * SaveAdapter reads the name, time and cover path, and shows a placeholder when the cover path is
 * null.
 */
package com.valdatec.yeexm;

/**
 * 一个文件夹：名称、时间、图片数和顶部图片的路径
 */
public class ImageBean {
	private String folderName;
	private String time;
	private int imageCounts;
	private String topImagePath;

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getImageCounts() {
		return imageCounts;
	}

	public void setImageCounts(int imageCounts) {
		this.imageCounts = imageCounts;
	}

	public String getTopImagePath() {
		return topImagePath;
	}

	public void setTopImagePath(String topImagePath) {
		this.topImagePath = topImagePath;
	}
}
