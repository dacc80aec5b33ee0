/*
 * Holds one recipe's values as a mutable bean with no logic of its own. Each accessor reads or
 * writes one field directly, with no checks, so nulls pass through as given. The fields are
 * package-private, so code in this package can also read them without an accessor.
 */
package com.galtenor.android.iCooking_SALITE;

/**
 * One row of the recipes table, as DBHandler reads and saves it.
 */
public class Recipe {

	int id;
	String recipeName;
	String recipeType;
	String ingredients;
	String preparations;
	/**
	 * May hold null: the tests save own recipes with no photo and expect null back.
	 */
	String photoName;
	String thumbnailName;
	String nameTag;
	/**
	 * Has a setter but no getter. The tests read it directly and expect true for a recipe added on
	 * the add screen and false for a bundled one.
	 */
	boolean mine;
	boolean favorite;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRecipeName() {
		return recipeName;
	}

	public void setRecipeName(String recipeName) {
		this.recipeName = recipeName;
	}

	public String getRecipeType() {
		return recipeType;
	}

	public void setRecipeType(String recipeType) {
		this.recipeType = recipeType;
	}

	public String getIngredients() {
		return ingredients;
	}

	public void setIngredients(String ingredients) {
		this.ingredients = ingredients;
	}

	public String getPreparations() {
		return preparations;
	}

	public void setPreparations(String preparations) {
		this.preparations = preparations;
	}

	public String getPhotoName() {
		return photoName;
	}

	public void setPhotoName(String photoName) {
		this.photoName = photoName;
	}

	public void setThumbnailName(String thumbnailName) {
		this.thumbnailName = thumbnailName;
	}

	public void setNameTag(String nameTag) {
		this.nameTag = nameTag;
	}

	public void setMine(boolean mine) {
		this.mine = mine;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}
}
