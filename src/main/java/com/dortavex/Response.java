package com.dortavex;

import com.google.gson.annotations.SerializedName;

/**
 * One homework upload in the GetHomeWorks_new answer. ImageUrl carries the file name after its
 * "?"; ImageCaption may be absent.
 */
public class Response {

	@SerializedName("AutoId")
	private String autoId;
	@SerializedName("UploadDate")
	private String uploadDate;
	@SerializedName("ImageUrl")
	private String imageUrl;
	@SerializedName("ImageName")
	private String imageName;
	@SerializedName("ImageCaption")
	private String imageCaption;

	public String getAutoId() {
		return autoId;
	}

	public String getUploadDate() {
		return uploadDate;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getImageName() {
		return imageName;
	}

	public String getImageCaption() {
		return imageCaption;
	}
}
