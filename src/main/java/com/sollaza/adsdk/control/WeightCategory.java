/*
 * Pairs a category name with its weight; both are set once in the constructor and have no setters.
 */
package com.sollaza.adsdk.control;

/**
 * One category of WeightRandom and its weight.
 */
public class WeightCategory {

	private String category;
	private Integer weight;

	public WeightCategory(String category, Integer weight) {
		this.category = category;
		this.weight = weight;
	}

	public String getCategory() {
		return category;
	}

	public Integer getWeight() {
		return weight;
	}
}
