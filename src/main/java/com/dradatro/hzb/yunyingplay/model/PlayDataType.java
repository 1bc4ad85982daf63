package com.dradatro.hzb.yunyingplay.model;

/** Stand-in for the player module's item kinds. */
public enum PlayDataType {
	ImageAdvertisement, VideoAdvertisement, Video
}
