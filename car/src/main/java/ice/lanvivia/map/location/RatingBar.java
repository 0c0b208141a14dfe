/*
 * Holds a single float rating, readable through the public field or its getter and setter.
 */
package ice.lanvivia.map.location;

/**
 * 
 * 评分RatingBar
 * 
 */
public class RatingBar {

	public float rating;
	
	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

}
