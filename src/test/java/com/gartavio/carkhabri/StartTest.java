package com.gartavio.carkhabri;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

public class StartTest extends WebServiceTestBase {
	@Test
	public void splashOpensDashboard() {
		CarStartActivity splash = start(CarStartActivity.class, new Intent());
		waitUntil(() -> splash.isFinishing());
		assertTrue(next(splash, CarDashBoardActivity.class) != null);
	}
}
