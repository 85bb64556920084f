package com.dortavex;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The GetHomeWorks_new answer: the list under "Response".
 */
public class HomeWorkPojo {

	@SerializedName("Response")
	private List<Response> response;

	public List<Response> getResponse() {
		return response;
	}
}
