/*
 * Checks StringFormatUtils' decimal formatting with and without a decimal count, and its UTF-8 URL
 * encoding of mixed ASCII and Chinese text.
 */
package com.base.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringFormatUtilsTest {

	@Test
	public void formatKeepsTheAskedDecimalsAndWholeNumbersAtZero() {
		StringFormatUtils sfu = StringFormatUtils.instance();
		assertEquals("3.14", sfu.format(3.14159, 2));
		assertEquals("3.1", sfu.format(3.14159));
		assertEquals("3", sfu.format(3.14159, 0));
		// A string that is not a number is expected back with "e:" in front, not an exception.
		assertEquals("e:abc", sfu.format("abc", 2));
	}

	@Test
	public void encodeUrlEncodesInUtf8() {
		assertEquals("a%26b+%E8%BD%A6", StringFormatUtils.instance().encode("a&b 车"));
	}
}
