package com.norsalio.webapplication.view;

/**
 * This receives volume changes from a slide gesture. A series of onVolumeSlide calls ends with one
 * onVolumeSlideEnd.
 */
public interface VolumeRequester {

	/**
	 * called while a volume slide gesture is in progress.
	 * @param delta slide amount of the gesture
	 */
	void onVolumeSlide(float delta);

	/**
	 * called when the volume slide gesture ends.
	 */
	void onVolumeSlideEnd();
}
