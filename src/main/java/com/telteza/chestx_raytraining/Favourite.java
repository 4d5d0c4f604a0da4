package com.telteza.chestx_raytraining;

/**
 * One row of the "favourites" table: a favourited question's folder name.
 */
public class Favourite {
	private long id;
	private String path;

	/**
	 * The id is stored but is never read back through this class.
	 */
	public void setId(long id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
