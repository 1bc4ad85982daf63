package com.dradatro.hzb.yunyingplay.model;

/** One item of a play list. */
public class PlayDataBean {
	public final int id;
	public final String name;
	public final String url;
	public final String thumbUrl;
	public final PlayDataType type;
	public final int startPosition;
	public final int showSeconds;
	public final String link;

	public PlayDataBean(int id, String name, String url, String thumbUrl, PlayDataType type, int startPosition, int showSeconds, String link) {
		this.id = id;
		this.name = name;
		this.url = url;
		this.thumbUrl = thumbUrl;
		this.type = type;
		this.startPosition = startPosition;
		this.showSeconds = showSeconds;
		this.link = link;
	}
}
