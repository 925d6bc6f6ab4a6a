/*
 * Serializable record of one news item: its id, title, two description strings, images, publisher
 * and publish date, all held as Strings.
 */
package com.gartavio.carkhabri.model;

import java.io.Serializable;

public class LatestNews implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * The descriptions with and without HTML are stored independently, and nothing here derives
	 * one from the other. NewsImages and PublishDate are kept as raw text, without splitting or
	 * parsing.
	 */
	private String NewsId,NewsTitle,NewsDescription,NewsDescriptionWithoutHtml,NewsImages,PublishBy,PublishDate;

	public String getNewsId() {
		return NewsId;
	}

	public void setNewsId(String newsId) {
		NewsId = newsId;
	}

	public String getNewsTitle() {
		return NewsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		NewsTitle = newsTitle;
	}

	public String getNewsDescription() {
		return NewsDescription;
	}

	public void setNewsDescription(String newsDescription) {
		NewsDescription = newsDescription;
	}

	public String getNewsDescriptionWithoutHtml() {
		return NewsDescriptionWithoutHtml;
	}

	public void setNewsDescriptionWithoutHtml(String newsDescriptionWithoutHtml) {
		NewsDescriptionWithoutHtml = newsDescriptionWithoutHtml;
	}

	public String getNewsImages() {
		return NewsImages;
	}

	public void setNewsImages(String newsImages) {
		NewsImages = newsImages;
	}

	public String getPublishBy() {
		return PublishBy;
	}

	public void setPublishBy(String publishBy) {
		PublishBy = publishBy;
	}

	public String getPublishDate() {
		return PublishDate;
	}

	public void setPublishDate(String publishDate) {
		PublishDate = publishDate;
	}
}
