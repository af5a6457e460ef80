/*
 * Process-wide singleton, created lazily, that holds the images captured in a widget run: a list
 * of FPhiImage frames, the best image and its cropped version, and an image-logging flag. Reset
 * swaps in an empty instance but carries logEnabled over, so the flag survives between runs while
 * images and best images do not.
 */
package com.zaldedor.fphiwidgetcore;

import java.util.ArrayList;
import java.util.List;

public class WidgetPersistentData {
	
	private static WidgetPersistentData instance;
	
	private List<FPhiImage> images;
	private FPhiImage bestImage = null;
	private FPhiImage bestImageCropped = null;
	
	@Deprecated
	private boolean imagesEnabled = false;
	
	/**
	 * The only state Reset copies into the new instance; imagesEnabled goes back to false.
	 */
	private boolean logEnabled = false;
		
	private WidgetPersistentData()
	{
		// A capacity of 30 is only a sizing hint; the list grows past it as addImage is called.
		images = new ArrayList<FPhiImage>(30);
	}
	
	private WidgetPersistentData(boolean logImage)
	{
		images = new ArrayList<FPhiImage>(30);
		logEnabled = logImage;
	}
	
	public static void Reset() {
		if (instance == null)
			instance = new WidgetPersistentData();
		else
			instance = new WidgetPersistentData(instance.logEnabled);		
	}

	public static WidgetPersistentData getInstance() {
		if (instance == null)
			instance = new WidgetPersistentData();

		return instance;
	}

	public List<FPhiImage> getImageList() {
		return images;
	}
	public void addImage(FPhiImage image) {
		images.add(image);
	}

	public boolean isEmptyImages() {
		// Both constructors create the list, so this simply reports whether no image has been
		// added since the last Reset.
		if(images != null) {
			if(images.size() == 0)
				return true;
		}
		
		return false;
	}

	public FPhiImage getBestImage() {
		return bestImage;
	}

	public void setBestImage(FPhiImage bestImage) {
		this.bestImage = bestImage;
	}
	
	public FPhiImage getBestImageCropped() {
		return bestImageCropped;
	}

	public void setBestImageCropped(FPhiImage bestImage) {
		this.bestImageCropped = bestImage;
	}
	
	@Deprecated
	public void enableImages(boolean enable) {
		this.imagesEnabled = enable;
	}
	
	@Deprecated
	public boolean isImagesEnabled() {
		return imagesEnabled;
	}
	
	public boolean isLogImages() {
		return logEnabled;
	}
	
	public void logImages(boolean enable) {
		this.logEnabled = enable;
	}

}
