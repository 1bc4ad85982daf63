package com.dradatro.hzb.yunyingplay.model;

/** The kinds of item in a play list: image ad, video ad, video. */
public enum PlayDataType {
	ImageAdvertisement, VideoAdvertisement, Video
}
