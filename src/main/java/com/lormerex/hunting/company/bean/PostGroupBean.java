/*
 * Group row of posts: a post id and title, the list of child sign-ups, and a checked flag that
 * toggle() flips. The "childs" accessors read and write the signUps field.
 */
package com.lormerex.hunting.company.bean;

import java.util.List;

/** 分组 */
public class PostGroupBean {
    private long postId;
    private String postTitle;
    private List<PostChildBean> signUps;
    private boolean isChecked; 
    
    public String getPostTitle() {
		return postTitle;
	}

	public void setPostTitle(String postTitle) {
		this.postTitle = postTitle;
	}

	public long getPostId() {
		return postId;
	}

	public void setPostId(long postId) {
		this.postId = postId;
	}

	/**
	 * Returns the stored list itself, so changes made by callers show up in this bean.
	 */
	public List<PostChildBean> getChilds() {
		return signUps;
	}

	public void setChilds(List<PostChildBean> signUps) {
		this.signUps = signUps;
	}
	
	
	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	
	/**
	 * Flips the flag: false becomes true, and a second call gives false again.
	 */
	public void toggle() {
        isChecked = !isChecked;
    }

	@Override
	public String toString() {
		return "PostGroupBean [postId=" + postId + ", postTitle=" + postTitle
				+ ", signUps=" + signUps + ", isChecked=" + isChecked + "]";
	}

			
}
