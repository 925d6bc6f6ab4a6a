package com.gartavio.carkhabri.model;

/**
 * Holds a category with a public id and a private text that has no accessor.
 */
public class Categories {
	
	public String id;
	private String text;
	
}
