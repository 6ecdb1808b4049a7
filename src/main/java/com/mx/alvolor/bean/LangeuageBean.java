/*
 * One selectable language entry: an id string, a display name and an int drawable resource. All
 * three are given to the constructor and can be replaced later through the setters.
 */
package com.mx.alvolor.bean;

/**
 * 语言设置里的一种语言：名称和图片资源id
 */
public class LangeuageBean {

	private String id;// 1 中文 2 英文 3 日文
	private String languageName;
	/**
	 * This is a resource id, not an image. Pass it to a call that takes a resource, such as
	 * setImageResource.
	 */
	private int languagePic;// drawable 资源id

	/**
	 * There is no no-argument constructor, so every instance is built in code with all three
	 * values.
	 */
	public LangeuageBean(String id, String languageName, int languagePic) {
		super();
		this.id = id;
		this.languageName = languageName;
		this.languagePic = languagePic;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLanguageName() {
		return languageName;
	}

	public void setLanguageName(String languageName) {
		this.languageName = languageName;
	}

	public int getLanguagePic() {
		return languagePic;
	}

	public void setLanguagePic(int languagePic) {
		this.languagePic = languagePic;
	}
}
