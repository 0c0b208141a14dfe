package ice.lanvivia.drivingcar.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SideBarTest {

	/** 27 letters share the bar's height: the top is A, the bottom #, a touch off the bar nothing. */
	@Test
	public void touchHeightPicksTheLetter() {
		int height = 540; // 20 px per letter
		assertEquals("A", SideBar.LETTERS[SideBar.letterIndex(0, height)]);
		assertEquals("B", SideBar.LETTERS[SideBar.letterIndex(20, height)]);
		assertEquals("M", SideBar.LETTERS[SideBar.letterIndex(12 * 20 + 19.9f, height)]);
		assertEquals("#", SideBar.LETTERS[SideBar.letterIndex(539, height)]);
		assertEquals(-1, SideBar.letterIndex(540, height));
		assertEquals(-1, SideBar.letterIndex(-1, height));
	}
}
