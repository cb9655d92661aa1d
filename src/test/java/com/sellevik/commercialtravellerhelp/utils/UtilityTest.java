/*
 * Checks Utility's day stamps, which are local midnight in whole seconds. It also covers the
 * two-character text avatars with their per-id colour, the double-tap timer and seconds formatted
 * as hh:mm:ss.
 */
package com.sellevik.commercialtravellerhelp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilityTest {

	@Test
	public void offlinePlansAreKeyedByMidnightInSeconds() {
		Calendar midnight = Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.set(Calendar.MILLISECOND, 0);
		// Today's local midnight in seconds since the epoch, cast to int to match the int stamps
		// Utility returns.
		int today = (int) (midnight.getTimeInMillis() / 1000);

		assertEquals(today, Utility.dateToStamp());
		// The argument is an offset in seconds from today's midnight. -86400 gives yesterday, and
		// the no-argument form gives tomorrow.
		assertEquals(today - 86400, Utility.dateToNextStamp(-86400));
		assertEquals(today + 86400, Utility.dateToNextStamp());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), Utility.stampToLastDate("" + today));
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// A time on today's date is midnight plus 8*3600 + 30*60 = 30600 seconds.
		assertEquals(today + 8 * 3600 + 30 * 60, Utility.dateToStamp(day + " 08:30"));
	}

	@Test
	public void textAvatarsUseTheLastTwoCharactersAndAStableColour() {
		assertEquals("小明", Utility.getChatName("欧阳小明"));
		assertEquals("张三", Utility.getChatName("张三"));
		assertEquals("", Utility.getChatName("null"));
		// The same id must always produce the same colour.
		assertEquals(Utility.initHeadBg("1024"), Utility.initHeadBg("1024"));
	}

	@Test
	public void aSecondTapWithinTheIntervalIsADoubleClick() throws InterruptedException {
		Utility.isFastDoubleClick(); // the first tap
		// Both Robolectric's SystemClock and real time are advanced, so whichever clock
		// isFastDoubleClick reads has moved.
		SystemClock.sleep(5);
		Thread.sleep(5);
		// About 5 ms after the first tap, inside a 2000 ms interval, counts as a double click.
		assertTrue(Utility.isFastDoubleClick(2000));
		SystemClock.sleep(30);
		Thread.sleep(30);
		// About 30 ms later with a 20 ms interval is too slow to count.
		assertFalse(Utility.isFastDoubleClick(20));
		// 3725 s = 1 h 2 min 5 s, each part padded to two digits.
		assertEquals("01:02:05", Utility.getHMS(3725));
	}
}
