/*
 * Immutable record of one promoted app. The constructor takes its arguments as name, link, image,
 * id, which is a different order from the field declaration.
 */
package com.jaltario.admodapps1pro;

public class GetData {
	String id, name, linkch, linkimage;

	public GetData(String name, String linkch, String linkimage, String id) {
		this.id = id;
		this.name = name;
		this.linkch = linkch;
		this.linkimage = linkimage;

	}

	public String getid() {
		return id;
	}

	public String getname() {
		return name;
	}

	public String getlinkch() {
		return linkch;
	}

	public String getlinkimage() {
		return linkimage;
	}
}
