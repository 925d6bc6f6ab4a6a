package com.gartavio.db;

/**
 * Settings shared by the items of a MaterialShowcaseSequence.
 */
public class ShowcaseConfig {

	private long delay;

	public long getDelay() {
		return delay;
	}

	public void setDelay(long delay) {
		this.delay = delay;
	}
}
