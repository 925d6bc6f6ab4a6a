/*
 * Serializable record of one comment: the id of the blog it belongs to, its own id, the user name,
 * the add date and the text.
 */
package com.gartavio.carkhabri.model;

import java.io.Serializable;

public class CommentOnBlogs implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * AddDate is kept as text and not parsed into a date.
	 */
	private String CarBlogId,CommentId,UserName,AddDate,Comments;

	public String getCarBlogId() {
		return CarBlogId;
	}

	public void setCarBlogId(String carBlogId) {
		CarBlogId = carBlogId;
	}

	public String getCommentId() {
		return CommentId;
	}

	public void setCommentId(String commentId) {
		CommentId = commentId;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getAddDate() {
		return AddDate;
	}

	public void setAddDate(String addDate) {
		AddDate = addDate;
	}

	public String getComments() {
		return Comments;
	}

	public void setComments(String comments) {
		Comments = comments;
	}
}
