package com.bravero.fartkameror;

import static org.junit.Assert.assertTrue;

import com.bravero.fartkameror.lite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() throws Exception {
		AppHost.device();
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	@Test
	public void startBindsAndStartsTheService() throws Exception {
		MainActivity activity = AppHost.start();
		assertTrue(AppHost.await(() -> activity.getGpsService().isConnected()));
		AppHost.fix(59.4600, 17.9100, 25, 0);
		SpeedometerFragment speedometer = (SpeedometerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.speedometerFragment);
		assertTrue(AppHost.await(() -> "90".equals(speedometer.speedTextView.getText().toString())));
	}
}
