/*
 * Pins down the text, date, number and form-check helpers in Tools, running under Robolectric with
 * a plain Application. Blank text and the literal text "null" both count as missing. Dates with
 * and without zero padding compare by day, and amounts and distances get unit suffixes.
 */
package com.sellevik.commercialtravellerhelp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolsTest {

	@Test
	public void missingValuesThatArriveAsTheTextNullCountAsEmpty() {
		assertTrue(Tools.isNull((String) null));
		assertTrue(Tools.isNull(""));
		assertTrue(Tools.isNull("  "));
		// "" + null yields the four-character text "null", which must count as empty like a real
		// null.
		assertTrue(Tools.isNull("" + null));
		// "0" is a real value, not a missing one.
		assertFalse(Tools.isNull("0"));
		// A newly created TextView holds no text, so it counts as empty.
		assertTrue(Tools.isNull(new TextView(RuntimeEnvironment.getApplication())));

		assertEquals("", Tools.getValue1("null"));
		assertEquals("", Tools.getValue(null));
		assertEquals("协和医院", Tools.getValue("协和医院"));
		// isNullForZore gives "0" in place of a missing value, while getValueOrNull gives the
		// placeholder 无 for the address key.
		assertEquals("0", Tools.isNullForZore("null"));
		assertEquals("无", Tools.getValueOrNull("address", "null"));
	}

	@Test
	public void datesWithOrWithoutZeroPaddingCompareByDay() {
		assertEquals("2024-03-05", Tools.FormatDate("2024-3-5"));
		// compare_date answers 1, 0 or -1 by parsed day, not by text. 2024-03-05 is after 2024-3-4
		// even though only one side is zero-padded.
		assertEquals(1, Tools.compare_date("2024-03-05", "2024-3-4"));
		assertEquals(0, Tools.compare_date("2024-3-5", "2024-03-05"));
		assertEquals(-1, Tools.compare_date("2024-03-04", "2024-3-5"));
		assertEquals("03月05日", Tools.timeFormatNoYear("2024-03-05"));
		// An unparsable date compares as 0, as if the days were equal.
		assertEquals(0, Tools.compare_date("null", "2024-03-05"));
		// 未选日期时日历以今天为选中日
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), new SimpleDateFormat("yyyy-MM-dd").format(Tools.formatDateParse("")));
		// 空的毫秒值取今天，日历的起始日就是这样给出的
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), Tools.formatDateForHm("", "yyyy-MM-dd"));
	}

	@Test
	public void largeAmountsShowInYiAndDistancesInMetresOrKilometres() {
		// 250000000 / 100000000 = 2.5, shown with two decimals and 亿. 12345.6 comes back as given,
		// and text carrying % passes through unchanged.
		assertEquals("2.50亿", Tools.StringToYi("250000000"));
		assertEquals("12345.6", Tools.StringToYi("12345.6"));
		assertEquals("85%", Tools.StringToYi("85%"));
		assertEquals("0", Tools.StringToYi("null"));
		// 800 stays in metres, while 1500 is divided by 1000 and shown as 1.50 with 公里.
		assertEquals("800米", Tools.getKilometer("800"));
		assertEquals("1.50公里", Tools.getKilometer("1500"));
		// 2.345 rounded to two places must give exactly 2.35; the tolerance is zero.
		assertEquals(2.35, Tools.roundDouble(2.345, 2), 0);
	}

	@Test
	public void formChecksFollowTheirMessages() {
		assertTrue(Tools.validatePhone("13800138000"));
		// A ten-digit number fails where the eleven-digit one passes.
		assertFalse(Tools.validatePhone("1380013800"));
		assertTrue(Tools.validateName("Anna-Lee.王"));
		// Letters, hyphen, dot and Chinese characters are accepted, but a digit makes the name
		// invalid.
		assertFalse(Tools.validateName("王五1"));
		assertTrue(Tools.verificationChinese("心内科"));
		assertFalse(Tools.verificationChinese("ICU"));
		assertFalse(Tools.validatetel("010-1234"));
	}
}
