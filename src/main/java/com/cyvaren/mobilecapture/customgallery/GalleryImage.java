package com.cyvaren.mobilecapture.customgallery;

/**
 * This class used to hold the information of a image.
 */
public class GalleryImage {
	public String path;
	/**
	 * The selection flag lives on the item, so it outlasts view recycling.
	 */
	public boolean selected = false;
}
