/*
 * Holds one user review of a car variant: ids, title, model and variant, reviewer name and city,
 * date, rating, pros, cons, body and counts for views, comments and usefulness. Each field is a
 * string with a plain getter and setter, and the class does not implement Serializable.
 */
package com.gartavio.carkhabri.model;

public class CarReview
{
	/**
	 * Rating and the counts are strings, so numeric use such as averaging ratings needs parsing,
	 * and null or empty values must be handled at that point.
	 */
	private String ReviewId,ReviewTitle,ModelName,VariantId,VariantName,VariantImage,ReviewerName,ReviewerCity,ReviewAddDate,Rating,Pros,Cons,ReviewDescription,Views,Comments,PeopleFound,CountUsefulReview;

	public String getReviewId() {
		return ReviewId;
	}

	public void setReviewId(String reviewId) {
		ReviewId = reviewId;
	}

	public String getReviewTitle() {
		return ReviewTitle;
	}

	public void setReviewTitle(String reviewTitle) {
		ReviewTitle = reviewTitle;
	}

	public String getModelName() {
		return ModelName;
	}

	public void setModelName(String modelName) {
		ModelName = modelName;
	}

	public String getVariantId() {
		return VariantId;
	}

	public void setVariantId(String variantId) {
		VariantId = variantId;
	}

	public String getVariantName() {
		return VariantName;
	}

	public void setVariantName(String variantName) {
		VariantName = variantName;
	}

	public String getVariantImage() {
		return VariantImage;
	}

	public void setVariantImage(String variantImage) {
		VariantImage = variantImage;
	}

	public String getReviewerName() {
		return ReviewerName;
	}

	public void setReviewerName(String reviewerName) {
		ReviewerName = reviewerName;
	}

	public String getReviewerCity() {
		return ReviewerCity;
	}

	public void setReviewerCity(String reviewerCity) {
		ReviewerCity = reviewerCity;
	}

	public String getReviewAddDate() {
		return ReviewAddDate;
	}

	public void setReviewAddDate(String reviewAddDate) {
		ReviewAddDate = reviewAddDate;
	}

	/**
	 * Returned as stored; no rating range is enforced here.
	 */
	public String getRating() {
		return Rating;
	}

	public void setRating(String rating) {
		Rating = rating;
	}

	public String getPros() {
		return Pros;
	}

	public void setPros(String pros) {
		Pros = pros;
	}

	public String getCons() {
		return Cons;
	}

	public void setCons(String cons) {
		Cons = cons;
	}

	public String getReviewDescription() {
		return ReviewDescription;
	}

	public void setReviewDescription(String reviewDescription) {
		ReviewDescription = reviewDescription;
	}

	public String getViews() {
		return Views;
	}

	public void setViews(String views) {
		Views = views;
	}

	public String getComments() {
		return Comments;
	}

	public void setComments(String comments) {
		Comments = comments;
	}

	/**
	 * Kept apart from CountUsefulReview; nothing here links one value to the other.
	 */
	public String getPeopleFound() {
		return PeopleFound;
	}

	public void setPeopleFound(String peopleFound) {
		PeopleFound = peopleFound;
	}

	public String getCountUsefulReview() {
		return CountUsefulReview;
	}

	public void setCountUsefulReview(String countUsefulReview) {
		CountUsefulReview = countUsefulReview;
	}
	
	
}
