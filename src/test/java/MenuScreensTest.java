/*
 * Drives the MIDlet's menu screens through the Phone helper. Each test puts the canvas in a state,
 * presses keys or sets menuIndex directly, then polls the canvas's state or fields until the
 * expected effect shows. All tests share one running MIDlet and the static ScoreTable arrays.
 * Arrow checks paint the canvas into an off-screen 128 by 128 image.
 */
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MenuScreensTest {

	@Test
	public void startShowsSplashLoadingIntroThenTheMenu() throws Exception {
		// Ends a MIDlet left running by an earlier test, so launch starts a new one from the
		// beginning.
		if (MIDletBridge.getCurrentMIDlet() instanceof Digger_N40) {
			Phone.game.canvas.exitGame();
		}
		Digger_N40 game = Phone.launch();
		// Launch returns on the intro, and the right soft key leaves it for the menu.
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitForState("menu");

		Phone.show("diggermenu");
		Phone.press(Phone.FIRE);
		Phone.waitForState("menu");
	}

	@Test
	public void menuSelectionWrapsAndFireOpensTheItem() throws Exception {
		Digger_N40 game = Phone.menu();
		// Items run from 0 to 5, so UP from 0 wraps to 5 and DOWN from 5 wraps back to 0.
		Phone.press(Phone.UP);
		Phone.waitFor("wrap to Exit", () -> game.canvas.menuIndex == 5);
		Phone.press(Phone.DOWN);
		Phone.waitFor("wrap to the first item", () -> game.canvas.menuIndex == 0);
		Phone.press(Phone.DOWN);
		Phone.waitFor("Instructions", () -> game.canvas.menuIndex == 1);
		Phone.press(Phone.FIRE);
		Phone.waitForState("instruction");
	}

	@Test
	public void instructionsScrollWithinTheirTextAndShowArrows() throws Exception {
		Digger_N40 game = Phone.menu();
		// Presets a nonzero offset so the check below proves that opening the instructions resets
		// it to 0.
		game.canvas.scrollOffset = -50;
		game.canvas.menuIndex = 1;
		Phone.press(Phone.FIRE);
		Phone.waitForState("instruction");
		assertEquals(0, game.canvas.scrollOffset);
		// At offset 0 only the lower arrow (y 110) shows, since there is nothing above to scroll
		// to.
		assertFalse(arrowShows(game, 35));
		assertTrue(arrowShows(game, 110));

		// 21 lines from y 45 at 15 apart stop scrolling once the last reaches y 93
		hold(Phone.DOWN, -270);
		assertTrue(arrowShows(game, 35));
		assertFalse(arrowShows(game, 110));
		hold(Phone.UP, 0);
	}

	/** Holds a key until the text has scrolled to offset, and checks that it goes no further. */
	private static void hold(int keyCode, int offset) throws Exception {
		Digger_N40 game = Phone.game;
		// Unlike Phone.press, this keeps the key down so the canvas goes on scrolling.
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
		Phone.waitFor("offset " + offset, () -> game.canvas.scrollOffset == offset);
		// Keeps holding long enough that a scroll past the limit would show in the final check.
		Thread.sleep(500);
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(keyCode);
		// Once scrollDirection is 0 the loop has seen the release, so the offset read next is
		// final.
		Phone.waitFor("the key's release", () -> game.canvas.scrollDirection == 0);
		assertEquals(offset, game.canvas.scrollOffset);
	}

	/** Whether a red arrow shows at y in one of two paints (they blink). */
	private static boolean arrowShows(Digger_N40 game, int y) {
		Image screen = Image.createImage(128, 128);
		int[] pixel = new int[1];
		boolean shown = false;
		// The arrows blink, so one paint may hide them and two are checked.
		for (int i = 0; i < 2; i++) {
			game.canvas.paint(screen.getGraphics());
			screen.getRGB(pixel, 0, 1, 64, y, 1, 1);
			// Masks off alpha and compares the pixel at x 64 with pure red.
			shown |= (pixel[0] & 0xFFFFFF) == 0xFF0000;
		}
		return shown;
	}

	@Test
	public void topScoreShowsTheTableBestFirstWithItsNames() throws Exception {
		Digger_N40 game = Phone.menu();
		// An unsorted table whose names must stay paired with their scores once the topscore
		// screen sorts both, best first.
		ScoreTable.names = new String[] { "Cy", "Al", "Di", "Bo", "Ed" };
		ScoreTable.scores = new int[] { 300, 500, 200, 400, 100 };
		game.canvas.menuIndex = 2;
		Phone.press(Phone.FIRE);
		Phone.waitForState("topscore");
		Phone.waitFor("a paint of the table", () -> ScoreTable.scores[0] == 500);
		assertArrayEquals(new String[] { "Al", "Bo", "Cy", "Di", "Ed" }, ScoreTable.names);
		assertArrayEquals(new int[] { 500, 400, 300, 200, 100 }, ScoreTable.scores);
	}

	@Test
	public void aboutOpensFromTheMenu() throws Exception {
		Digger_N40 game = Phone.menu();
		game.canvas.menuIndex = 4;
		Phone.press(Phone.FIRE);
		Phone.waitForState("about");
	}

	@Test
	public void rightSoftKeyGoesBackToTheMenu() throws Exception {
		Digger_N40 game = Phone.menu();
		for (String state : new String[] { "instruction", "topscore", "about", "HOF" }) {
			Phone.show(state);
			Phone.press(Phone.RIGHT_SOFT);
			Phone.waitForState("menu");
		}
	}

	@Test
	public void exitEndsTheMidlet() throws Exception {
		Digger_N40 game = Phone.menu();
		game.canvas.menuIndex = 5;
		Phone.press(Phone.FIRE);
		// With no Digger_N40 current, the next Phone.start launches a new MIDlet.
		Phone.waitFor("the MIDlet's end", () -> !(MIDletBridge.getCurrentMIDlet() instanceof Digger_N40));
	}
}
