/*
 * Drives the game through the emulated phone, from key presses to the end scenes and the name
 * prompt, then checks the engine's rules by calling step directly. The UI tests press keys and
 * wait on Phone because the MIDlet's loop reads keys and switches screens on its own thread. The
 * rule tests take the engine from Phone.menu and drive it tick by tick. ScoreTable's arrays are
 * static and outlive a test, so the tests that read them set them first.
 */
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.game.GameCanvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class GameTest {

	/** A map of the given first rows, the rest earth. */
	private static String[] map(String... rows) {
		String[] map = new String[10];
		for (int i = 0; i < 10; i++) {
			// layLevel reads map[y] for every y up to 9, so each of the ten rows must exist.
			map[i] = i < rows.length ? rows[i] : "..........";
		}
		return map;
	}

	/**
	 * The digger starts beside the level's only emerald, so one RIGHT empties emeraldsLeft and
	 * ends the level; the entry is at the far end of the row.
	 */
	private static final String[] ONE_EMERALD = map("DE.......N");

	/** Start Game from the main menu, through LEVEL 1 to the play field. */
	private static Digger_N40 startGame() throws Exception {
		Digger_N40 game = Phone.menu();
		Phone.press(Phone.FIRE);
		// newGame sets the canvas to levelchange, and the loop counts about twenty ticks on that
		// screen before it shows the engine.
		Phone.waitForState("levelchange");
		assertEquals(1, game.engine.level);
		Phone.waitForCurrent(game.engine);
		return game;
	}

	private static void pause(Digger_N40 game) throws Exception {
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitForState("submenu");
		// A soft key on the engine goes to keyPressed, which sets menuIndex to 0 and shows the
		// submenu on the canvas.
		Phone.waitForCurrent(game.canvas);
	}

	/** From play: plays a level laid out with one emerald beside the digger, and takes it. */
	private static void finishLevel(Digger_N40 game, int level) throws Exception {
		pause(game);
		// The level is set before the map because levelDone compares it with LEVELS.length: 1 goes
		// on to level 2, and 3 ends in the win.
		game.engine.level = level;
		game.engine.layLevel(ONE_EMERALD);
		// FIRE on the submenu's first item goes back to play, now on the one-emerald map.
		Phone.press(Phone.FIRE);
		Phone.waitForCurrent(game.engine);
		Phone.press(Phone.RIGHT);
	}

	/** FIRE on an end scene, for a score that shows on Top Score. */
	private static TextBox namePrompt(Digger_N40 game) throws Exception {
		Phone.press(Phone.FIRE);
		// The prompt is a TextBox and not the canvas, so the wait checks the display's current
		// screen.
		Phone.waitFor("the name prompt", () -> game.display.getCurrent() instanceof TextBox);
		return (TextBox) game.display.getCurrent();
	}

	@Test
	public void startGamePlaysLevelOneWithTheArrowKeys() throws Exception {
		Digger_N40 game = startGame();
		// Level 1's D is at column 4 of row 8 with an emerald to its right, so RIGHT gives 25; UP
		// then goes from (5, 8) to row 7, whose column 5 was earth and is now dug.
		Phone.press(Phone.RIGHT);
		Phone.waitFor("the emerald's 25", () -> game.engine.score == 25);
		Phone.press(Phone.UP);
		Phone.waitFor("a step up", () -> game.engine.diggerY == 7);
		assertEquals(' ', game.engine.field[7][5]);
	}

	@Test
	public void theLastEmeraldShowsTheNextLevelAndAfterTheLastTheWin() throws Exception {
		Digger_N40 game = startGame();
		finishLevel(game, 1);
		Phone.waitFor("LEVEL 2", () -> game.engine.level == 2 && game.canvas.state.equals("levelchange"));
		// Row 9 of level 2 has no D or N, so the laid field row equals the map row unchanged.
		assertEquals(DiggerEngine.LEVELS[1][9], new String(game.engine.field[9]));
		// The level change shows on the canvas and then gives way to the engine, so the next
		// finishLevel starts from play.
		Phone.waitForCurrent(game.canvas);
		Phone.waitForCurrent(game.engine);
		finishLevel(game, 3);
		Phone.waitForState("gamesuccess");
		assertEquals(1, game.engine.gameOver);
	}

	@Test
	public void losingTheLastLifeRunsTheLoseScene() throws Exception {
		Digger_N40 game = startGame();
		pause(game);
		// With one life, the digger at (0, 0) and the entry beside it at (1, 0), the first monster
		// comes in on tick SPAWN_TICKS and its next move lands on the digger.
		game.engine.lives = 1;
		game.engine.layLevel(map("DN.......E"));
		Phone.press(Phone.FIRE);
		Phone.waitForState("gameunsuccess");
		assertEquals(1, game.engine.gameOver);
	}

	@Test
	public void afterTheSceneTheNameGoesToTopScore() throws Exception {
		ScoreTable.names = new String[] { "-", "-", "-", "-", "-" };
		ScoreTable.scores = new int[5];
		Digger_N40 game = startGame();
		// From an all-zero table the single emerald's 25 beats the fourth score, which brings the
		// name prompt.
		finishLevel(game, 3);
		Phone.waitForState("gamesuccess");
		TextBox nameBox = namePrompt(game);
		nameBox.setString("Ann");
		Phone.command(game.ok, nameBox);
		Phone.waitForState("wannacompete");
		Phone.waitForCurrent(game.canvas);
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitForState("menu");
		// Item 2 of the main menu opens Top Score.
		game.canvas.menuIndex = 2;
		Phone.press(Phone.FIRE);
		Phone.waitForState("topscore");
		assertEquals("Ann", ScoreTable.names[0]);
		assertEquals(25, ScoreTable.scores[0]);
	}

	@Test
	public void anEmptyNameKeepsThePromptAndAddsNothing() throws Exception {
		ScoreTable.scores = new int[5];
		Digger_N40 game = Phone.menu();
		game.engine.score = 25;
		Phone.show("gameunsuccess");
		TextBox nameBox = namePrompt(game);
		nameBox.setString(" ");
		Phone.command(game.ok, nameBox);
		// commandAction trims the name and does nothing when it is empty, so the prompt stays and
		// ScoreTable is untouched.
		assertSame(nameBox, game.display.getCurrent());
		assertArrayEquals(new int[5], ScoreTable.scores);
	}

	@Test
	public void aScoreBelowTheTopFourGoesStraightToCompete() throws Exception {
		ScoreTable.scores = new int[] { 900, 800, 700, 600, 500 };
		Digger_N40 game = Phone.menu();
		// A score must exceed scores[3] after the sort: 600 only equals the fourth entry, 600, so
		// no prompt comes.
		game.engine.score = 600;
		Phone.show("gamesuccess");
		Phone.press(Phone.FIRE);
		Phone.waitForState("wannacompete");
		assertSame(game.canvas, game.display.getCurrent());
	}

	@Test
	public void pauseMenuContinuesStartsAgainLeavesAndExits() throws Exception {
		Digger_N40 game = startGame();
		Phone.press(Phone.RIGHT);
		Phone.waitFor("the emerald's 25", () -> game.engine.score == 25);
		pause(game);
		// Because pausing sets menuIndex to 0, the next FIRE takes the first item and play goes on
		// with the score kept.
		assertEquals(0, game.canvas.menuIndex);
		Phone.press(Phone.FIRE);
		Phone.waitForCurrent(game.engine);
		assertEquals(25, game.engine.score);

		pause(game);
		Phone.press(Phone.DOWN);
		Phone.waitFor("New Game", () -> game.canvas.menuIndex == 1);
		Phone.press(Phone.FIRE);
		Phone.waitForState("levelchange");
		assertEquals(0, game.engine.score);
		Phone.waitForCurrent(game.engine);

		pause(game);
		game.canvas.menuIndex = 2;
		Phone.press(Phone.FIRE);
		Phone.waitForState("menu");

		game.canvas.menuIndex = 0;
		Phone.press(Phone.FIRE);
		Phone.waitForCurrent(game.engine);
		pause(game);
		Phone.press(Phone.UP);
		// select wraps UP from 0 to (0 + 4 - 1) % 4 = 3 over the four submenu items, and that
		// index falls to the default case, which exits.
		Phone.waitFor("wrap to Exit", () -> game.canvas.menuIndex == 3);
		Phone.press(Phone.FIRE);
		Phone.waitFor("the MIDlet's end", () -> !(MIDletBridge.getCurrentMIDlet() instanceof Digger_N40));
	}

	@Test
	public void mainMenuContinuesARunningGameAndPlaysAgainAfterGameOver() throws Exception {
		Digger_N40 game = startGame();
		Phone.press(Phone.RIGHT);
		Phone.waitFor("the emerald's 25", () -> game.engine.score == 25);
		pause(game);
		Phone.show("menu");
		Phone.waitFor("Continue", () -> game.canvas.mainMenuItems[0].equals("Continue"));
		Phone.press(Phone.FIRE);
		Phone.waitForCurrent(game.engine);
		assertEquals(25, game.engine.score);

		// With gameOver set, FIRE on the main menu's first item starts a new game instead of going
		// back to play.
		game.engine.gameOver = 1;
		pause(game);
		Phone.show("menu");
		Phone.waitFor("Play Again", () -> game.canvas.mainMenuItems[0].equals("Play Again"));
		Phone.press(Phone.FIRE);
		Phone.waitForState("levelchange");
		assertEquals(0, game.engine.score);
		assertEquals(0, game.engine.gameOver);
	}

	// The rules, on the engine driven tick by tick while the canvas shows the menu.

	private static DiggerEngine engine(String... rows) throws Exception {
		// Phone.menu leaves the canvas current, and the loop ticks the engine only while the
		// engine is shown, so only the test's step calls move it.
		DiggerEngine engine = Phone.menu().engine;
		engine.newGame();
		engine.layLevel(map(rows));
		return engine;
	}

	@Test
	public void theDiggerDigsEarthScoresEmeraldsAndStaysInTheField() throws Exception {
		DiggerEngine engine = engine("D.E.....EN");
		// The first RIGHT digs the earth at (1, 0) without score, the second takes the emerald at
		// (2, 0) for 25, and UP from row 0 would leave the field, so moveDigger returns with the
		// digger still at (2, 0).
		engine.step(GameCanvas.RIGHT_PRESSED);
		assertEquals(' ', engine.field[0][1]);
		assertEquals(0, engine.score);
		engine.step(GameCanvas.RIGHT_PRESSED);
		assertEquals(25, engine.score);
		engine.step(GameCanvas.UP_PRESSED);
		assertEquals(0, engine.diggerY);
		assertEquals(2, engine.diggerX);
	}

	@Test
	public void aMonsterOnTheDiggerCostsALifeAndTheFieldStays() throws Exception {
		DiggerEngine engine = engine("D........N", "E.........");
		engine.step(GameCanvas.RIGHT_PRESSED);
		// The monster goes on the start cell after the digger has left it; monsters move on ticks
		// divisible by 3, so on tick 3 it steps right onto the digger at (1, 0), since the emerald
		// below is closed to it.
		engine.monsters.addElement(new int[] { 0, 0, 0, 1 });
		engine.step(0);
		engine.step(0);
		assertEquals(2, engine.lives);
		assertEquals(0, engine.monsters.size());
		assertEquals(0, engine.diggerX);
		assertEquals(' ', engine.field[0][1]);
		// Losing a life resets the digger and the monsters but not the field: the dug cell and the
		// emerald stay.
		assertEquals('E', engine.field[1][0]);
	}

	@Test
	public void aNobbinKeepsToTunnelsAndAHobbinDigs() throws Exception {
		DiggerEngine engine = engine(" .D......E", " ........N");
		engine.monsters.addElement(new int[] { 0, 0, 0, 1 });
		engine.step(0);
		engine.step(0);
		engine.step(0);
		// On tick 3 the Nobbin at (0, 0) may not enter the earth at (1, 0), so it takes the tunnel
		// at (0, 1), three cells from the digger; steps become 1 and facing stays 1 because x did
		// not change.
		assertArrayEquals(new int[] { 0, 1, 1, 1 }, (int[]) engine.monsters.elementAt(0));
		assertEquals('.', engine.field[0][1]);

		// At HOBBIN_STEPS it digs: on tick 6 the earth at (1, 0), one cell from the digger, beats
		// the tunnel below at three, so it moves right, faces 2 and leaves a tunnel.
		engine.monsters.setElementAt(new int[] { 0, 0, DiggerEngine.HOBBIN_STEPS, 1 }, 0);
		engine.step(0);
		engine.step(0);
		engine.step(0);
		assertArrayEquals(new int[] { 1, 0, DiggerEngine.HOBBIN_STEPS + 1, 2 }, (int[]) engine.monsters.elementAt(0));
		assertEquals(' ', engine.field[0][1]);
	}

	@Test
	public void thePowerBonusComesWithTheLastMonsterAndMakesMonstersEdible() throws Exception {
		DiggerEngine engine = engine("ND.......E");
		// With four monsters already in, the spawn on tick 40 is the fifth of level 1's 3 + 2 * 1,
		// which sets bonus to 1.
		engine.monstersIn = 4;
		for (int i = 0; i < DiggerEngine.SPAWN_TICKS; i++) {
			engine.step(0);
		}
		assertEquals(1, engine.bonus);
		assertEquals(1, engine.monsters.size());
		// Stepping LEFT onto the entry takes the bonus and sets powerTicks before meet runs, so
		// the monster waiting there is eaten for 250 and no life is lost.
		engine.step(GameCanvas.LEFT_PRESSED);
		assertEquals(250, engine.score);
		assertEquals(3, engine.lives);
		assertEquals(0, engine.monsters.size());
	}

	@Test
	public void addingAScoreDropsTheLowest() {
		ScoreTable.names = new String[] { "A", "B", "C", "D", "E" };
		ScoreTable.scores = new int[] { 500, 400, 300, 200, 100 };
		// 250 beats the lowest score, 100, replaces it and is sorted into fourth place; 50 beats
		// nothing and is dropped.
		ScoreTable.add("F", 250);
		ScoreTable.add("G", 50);
		assertArrayEquals(new String[] { "A", "B", "C", "F", "D" }, ScoreTable.names);
		assertArrayEquals(new int[] { 500, 400, 300, 250, 200 }, ScoreTable.scores);
	}
}
