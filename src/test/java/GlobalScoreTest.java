/*
 * Checks the global score list, the score submit form and the country chooser against a local HTTP
 * server started on the port the test JAD's Score-URL names. Both forms fetch on their own
 * threads, so the tests wait for the answer to show before reading it. get reads the server
 * directly, to seed entries or see what a submit stored. Tests that start no server see both forms
 * report the failed connection.
 */
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.game.GameCanvas;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GlobalScoreTest {

	private HttpServer server;

	@After
	public void stopServer() {
		if (server != null) {
			// stop(0) gives open exchanges no time to finish, so the next test starts without
			// waiting.
			server.stop(0);
		}
	}

	/** Starts the score server stand-in where the test JAD's Score-URL points. */
	private void startServer() throws Exception {
		Phone.start();
		server = ScoreServer.start(Phone.scorePort);
	}

	private static String get(String query) throws Exception {
		InputStream in = new URL("http://localhost:" + Phone.scorePort + "/scores" + query).openStream();
		// The \A delimiter matches only at the start of input, so next returns the whole body as
		// one token; an empty body has no token, hence the empty string.
		Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
		String text = scanner.hasNext() ? scanner.next() : "";
		in.close();
		return text;
	}

	private static GlobalScoreScreen openGlobalScore() throws Exception {
		Digger_N40 game = Phone.menu();
		game.canvas.menuIndex = 3;
		// openText resets scrollOffset, so the nonzero value set here shows that choosing item 3
		// went through it.
		game.canvas.scrollOffset = -50;
		Phone.press(Phone.FIRE);
		Phone.waitForState("HOF");
		assertEquals(0, game.canvas.scrollOffset);
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitFor("the global score form", () -> game.display.getCurrent() instanceof GlobalScoreScreen);
		GlobalScoreScreen screen = (GlobalScoreScreen) game.display.getCurrent();
		// The fetch appends to the form from its own thread after the form is shown, so the test
		// waits for the first item.
		Phone.waitFor("the server's answer", () -> screen.size() > 0);
		return screen;
	}

	/** After a game of 300 points under the name Ann: Yes on the compete screen. */
	private static ScoreSubmitScreen openSubmit() throws Exception {
		Digger_N40 game = Phone.menu();
		game.playerName = "Ann";
		game.engine.score = 300;
		Phone.show("wannacompete");
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitFor("the submit form", () -> game.display.getCurrent() instanceof ScoreSubmitScreen);
		return (ScoreSubmitScreen) game.display.getCurrent();
	}

	@Test
	public void globalScoreListsTheServersBestAndGoesBack() throws Exception {
		startServer();
		get("?name=Bo&country=Peru&score=200");
		get("?name=Cy&country=Chile&score=500");
		GlobalScoreScreen screen = openGlobalScore();
		// Form.append of a String adds a StringItem, so item 0 holds the server's whole answer.
		assertEquals("Cy, Chile, 500\nBo, Peru, 200\n", ((StringItem) screen.get(0)).getText());
		Phone.backToMenu(screen.back, screen);
	}

	@Test
	public void submitSendsNameChosenCountryAndScore() throws Exception {
		startServer();
		ScoreSubmitScreen form = openSubmit();
		// The form takes its name from playerName and its score from the engine when built; item 2
		// is the score, after name and country.
		assertEquals("Ann", form.name.getString());
		assertEquals("300", ((StringItem) form.get(2)).getText());
		assertEquals("other", form.country.getText());

		Phone.command(form.countryCommand, form);
		Phone.waitForState("setcountry");
		Phone.waitForCurrent(Phone.game.canvas);
		// Each RIGHT moves one row and resets the column to 0; seven presses reach row 7, and one
		// DOWN picks its second entry.
		for (int row = 1; row <= 7; row++) {
			final int next = row;
			Phone.press(Phone.RIGHT);
			Phone.waitFor("letter " + row, () -> Phone.game.canvas.countryRow == next);
		}
		Phone.press(Phone.DOWN);
		Phone.waitFor("Hungary", () -> Phone.game.canvas.countryColumn == 1);
		// FIRE copies the chosen entry into the country item and shows the form again.
		Phone.press(Phone.FIRE);
		Phone.waitForCurrent(form);
		assertEquals("Hungary", form.country.getText());

		Phone.command(form.submit, form);
		// The answer is whatever the server returned, set from the sending thread, so the test
		// waits for it.
		Phone.waitFor("the rank", () -> form.answer.getText().equals("Rank 1 of 1"));
		assertEquals("Ann, Hungary, 300\n", get(""));
		Phone.backToMenu(form.back, form);
	}

	@Test
	public void submitWithAnEmptyNameSendsNothing() throws Exception {
		startServer();
		ScoreSubmitScreen form = openSubmit();
		// An empty name is caught in commandAction before any thread starts, so the message is set
		// at once and the server gets no entry.
		form.name.setString("");
		Phone.command(form.submit, form);
		assertEquals("Please enter a name", form.answer.getText());
		assertEquals("", get(""));
	}

	@Test
	public void withTheServerDownBothFormsSayTheConnectionFailed() throws Exception {
		// No server was started here, so the connection fails and the error text takes the list's
		// place.
		GlobalScoreScreen screen = openGlobalScore();
		assertTrue(((StringItem) screen.get(0)).getText().startsWith("Connection failed"));
		Phone.backToMenu(screen.back, screen);

		ScoreSubmitScreen form = openSubmit();
		Phone.command(form.submit, form);
		Phone.waitFor("the failure", () -> form.answer.getText().startsWith("Connection failed"));
	}

	@Test
	public void theCountryChooserStaysWithinItsRowsAndColumns() throws Exception {
		Digger_N40 game = Phone.menu();
		game.canvas.countryRow = 0;
		game.canvas.countryColumn = 0;
		Phone.show("setcountry");
		// The setcountry branch reads only the pressed bits, so keys can be 0; LEFT on row 0 and
		// UP on column 0 leave both indexes as they are.
		game.act(0, GameCanvas.LEFT_PRESSED);
		game.act(0, GameCanvas.UP_PRESSED);
		assertEquals(0, game.canvas.countryRow);
		assertEquals(0, game.canvas.countryColumn);
		// Each RIGHT resets the column and each DOWN raises it; once the row stops at 25, the last
		// of 26, RIGHT does nothing and DOWN climbs to that row's last column, 2.
		for (int i = 0; i < 30; i++) {
			game.act(0, GameCanvas.RIGHT_PRESSED);
			game.act(0, GameCanvas.DOWN_PRESSED);
		}
		assertEquals(25, game.canvas.countryRow);
		assertEquals(2, game.canvas.countryColumn);
		game.act(0, GameCanvas.LEFT_PRESSED);
		assertEquals(24, game.canvas.countryRow);
		assertEquals(0, game.canvas.countryColumn);

		// Row s holds twelve entries: its last, "other", is still drawn on the 128-pixel screen.
		for (int i = 0; i < 6; i++) {
			// Six LEFTs from row 24 reach row 18, and eleven DOWNs reach its twelfth entry at
			// column 11.
			game.act(0, GameCanvas.LEFT_PRESSED);
		}
		for (int i = 0; i < 11; i++) {
			game.act(0, GameCanvas.DOWN_PRESSED);
		}
		assertEquals("other", game.canvas.countries[18][game.canvas.countryColumn]);
		Image screen = Image.createImage(128, 128);
		game.canvas.paint(screen.getGraphics());
		int[] pixels = new int[128 * 93];
		// The block from y 35 to the bottom, 93 rows of 128 pixels, is searched for the highlight
		// colour; the mask drops the alpha byte that getRGB returns.
		screen.getRGB(pixels, 0, 128, 0, 35, 128, 93);
		boolean highlighted = false;
		for (int i = 0; i < pixels.length; i++) {
			highlighted |= (pixels[i] & 0xFFFFFF) == MenuFont.highlight;
		}
		assertTrue(highlighted);
	}
}
