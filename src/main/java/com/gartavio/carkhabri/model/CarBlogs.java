/*
 * Holds one car blog post as strings, including an HTML body, a plain-text body and view and
 * comment counts, with a getter and setter for each. Being Serializable, it can be put into an
 * Intent or Bundle whole.
 */
package com.gartavio.carkhabri.model;

import java.io.Serializable;

public class CarBlogs implements Serializable
{
	/**
	 * Pinned so Java serialization does not compute a UID from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The counts are strings, so any arithmetic on them needs parsing first.
	 */
	private String CarBlogId,CarBlogTitle,PublishDate,PublishBy,BlogImages,BlogContent,BlogContentWithoutHtml,commentCount,viewsCount;

	public String getViewsCount() {
		return viewsCount;
	}

	public void setViewsCount(String viewsCount) {
		this.viewsCount = viewsCount;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getCarBlogId() {
		return CarBlogId;
	}

	public void setCarBlogId(String carBlogId) {
		CarBlogId = carBlogId;
	}

	public String getCarBlogTitle() {
		return CarBlogTitle;
	}

	public void setCarBlogTitle(String carBlogTitle) {
		CarBlogTitle = carBlogTitle;
	}

	public String getPublishDate() {
		return PublishDate;
	}

	public void setPublishDate(String publishDate) {
		PublishDate = publishDate;
	}

	public String getPublishBy() {
		return PublishBy;
	}

	public void setPublishBy(String publishBy) {
		PublishBy = publishBy;
	}

	public String getBlogImages() {
		return BlogImages;
	}

	public void setBlogImages(String blogImages) {
		BlogImages = blogImages;
	}

	public String getBlogContent() {
		return BlogContent;
	}

	public void setBlogContent(String blogContent) {
		BlogContent = blogContent;
	}

	/**
	 * Nothing here derives this from BlogContent, so both bodies must be set on their own.
	 */
	public String getBlogContentWithoutHtml() {
		return BlogContentWithoutHtml;
	}

	public void setBlogContentWithoutHtml(String blogContentWithoutHtml) {
		BlogContentWithoutHtml = blogContentWithoutHtml;
	}
	
	
	
}
