/*
 * Office category record with id, index, name and icon. The name and icon accessors read and write
 * categoryName and image.
 */
package com.lormerex.hunting.company.bean;

public class OfficeType {
	private int id;
	private int index;
	private String categoryName;
	private String image;
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTypeName() {
		return categoryName;
	}
	public void setTypeName(String typeName) {
		this.categoryName = typeName;
	}
	public String getTypeIcon() {
		return image;
	}
	public void setTypeIcon(String typeIcon) {
		this.image = typeIcon;
	}
	
	/**
	 * Matches on id, index and type name; o and its type name must be non-null or this throws a
	 * NullPointerException.
	 */
	public boolean equals(OfficeType o) {
		return o.getId() == this.getId() && o.getIndex() == this.getIndex() && o.getTypeName().equals(this.getTypeName());
	}
	@Override
	public String toString() {
		// The index field is not included in this text.
		return "OfficeType [id=" + id + ", categoryName=" + categoryName
				+ ", image=" + image + "]";
	}
	
}
