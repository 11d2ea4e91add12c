import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. It builds the engine and the canvas, and runs the loop that repaints whichever is
 * shown: it acts on the canvas's game-action keys by canvas.state, and ticks the engine in play.
 */
public final class Digger_N40 extends MIDlet implements Runnable, CommandListener {

	DiggerEngine engine;

	DiggerGameCanvas canvas;

	Display display;

	Image splashImage, footerImage;

	GlobalScoreScreen globalScoreScreen;

	ScoreSubmitScreen scoreSubmitScreen;

	/** The name given at the name prompt, kept for the submit form. */
	String playerName = "";

	final Command ok = new Command("OK", Command.OK, 1);

	private volatile boolean running;

	private int levelTicks;

	/** The canvas's game-action keys at the loop's last read. */
	int heldKeys;

	protected void startApp() {
		// After a pause the display still shows the current screen. Setting it again would make
		// MicroEmulator hide the canvas just after showing it, and hideNotify drops its images.
		if (canvas != null) {
			return;
		}
		display = Display.getDisplay(this);
		// As in the canvas, a failed load is only printed.
		try {
			splashImage = Image.createImage("/splash.png");
			footerImage = Image.createImage("/footer.png");
		} catch (Exception e) {
			System.out.println("Exception caught " + e);
		}
		engine = new DiggerEngine(this);
		canvas = new DiggerGameCanvas(this);
		display.setCurrent(canvas);
		running = true;
		new Thread(this).start();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		running = false;
	}

	/** Sets the canvas's state, then shows the canvas: showNotify reads the state. */
	void showCanvas(String state) {
		canvas.state = state;
		display.setCurrent(canvas);
	}

	public void run() {
		while (running) {
			Displayable current = display.getCurrent();
			if (current == canvas) {
				int keys = canvas.getKeyStates();
				act(keys, keys & ~heldKeys);
				heldKeys = keys;
				canvas.repaint();
			} else if (current == engine) {
				engine.tick();
				engine.repaint();
			}
			// The level change screen shows for about 20 ticks, then the engine plays that level.
			levelTicks = canvas.state.equals("levelchange") && current == canvas ? levelTicks + 1 : 0;
			if (levelTicks > 20) {
				display.setCurrent(engine);
			}
			try {
				Thread.sleep(80);
			} catch (InterruptedException e) {
			}
		}
	}

	/** Acts on a key's press, not while it is held, but for scrolling. */
	void act(int keys, int pressed) {
		String state = canvas.state;
		boolean fire = (pressed & GameCanvas.FIRE_PRESSED) != 0;
		if (state.equals("menu")) {
			select(canvas.mainMenuItems, pressed);
			if (fire) {
				switch (canvas.menuIndex) {
				case 0:
					if (engine.gameStarted == 1 && engine.gameOver == 0) {
						display.setCurrent(engine);
					} else {
						newGame();
					}
					break;
				case 1:
					openText("instruction");
					break;
				case 2:
					canvas.state = "topscore";
					break;
				case 3:
					// HOF draws its lines with scrollOffset and never scrolls them.
					openText("HOF");
					break;
				case 4:
					openText("about");
					break;
				default:
					canvas.exitGame();
				}
			}
		} else if (state.equals("submenu")) {
			select(canvas.subMenuItems, pressed);
			if (fire) {
				switch (canvas.menuIndex) {
				case 0:
					display.setCurrent(engine);
					break;
				case 1:
					newGame();
					break;
				case 2:
					canvas.state = "menu";
					break;
				default:
					canvas.exitGame();
				}
			}
		} else if (state.equals("instruction") || state.equals("about") || state.equals("wannacompete")) {
			canvas.scrollDirection = (keys & GameCanvas.UP_PRESSED) != 0 ? 1
					: (keys & GameCanvas.DOWN_PRESSED) != 0 ? 2 : 0;
		} else if (state.equals("diggermenu")) {
			if (fire) {
				canvas.state = "menu";
			}
		} else if (state.equals("setcountry")) {
			String[] row = canvas.countries[canvas.countryRow];
			if ((pressed & GameCanvas.UP_PRESSED) != 0 && canvas.countryColumn > 0) {
				canvas.countryColumn--;
			} else if ((pressed & GameCanvas.DOWN_PRESSED) != 0 && canvas.countryColumn < row.length - 1) {
				canvas.countryColumn++;
			} else if ((pressed & GameCanvas.LEFT_PRESSED) != 0 && canvas.countryRow > 0) {
				canvas.countryRow--;
				canvas.countryColumn = 0;
			} else if ((pressed & GameCanvas.RIGHT_PRESSED) != 0 && canvas.countryRow < canvas.countries.length - 1) {
				canvas.countryRow++;
				canvas.countryColumn = 0;
			} else if (fire) {
				scoreSubmitScreen.country.setText(row[canvas.countryColumn]);
				display.setCurrent(scoreSubmitScreen);
			}
		} else if (state.equals("gamesuccess") || state.equals("gameunsuccess")) {
			if (fire) {
				// The name prompt comes only for a score that would show among the four on Top Score.
				ScoreTable.sort(ScoreTable.names, ScoreTable.scores);
				if (engine.score > ScoreTable.scores[3]) {
					TextBox nameBox = new TextBox("Your name", "", 10, TextField.ANY);
					nameBox.addCommand(ok);
					nameBox.setCommandListener(this);
					display.setCurrent(nameBox);
				} else {
					openText("wannacompete");
				}
			}
		}
	}

	/** UP and DOWN move the selection, wrapping over the items. */
	private void select(String[] items, int pressed) {
		if ((pressed & GameCanvas.UP_PRESSED) != 0) {
			canvas.menuIndex = (canvas.menuIndex + items.length - 1) % items.length;
		} else if ((pressed & GameCanvas.DOWN_PRESSED) != 0) {
			canvas.menuIndex = (canvas.menuIndex + 1) % items.length;
		}
	}

	private void newGame() {
		engine.newGame();
		canvas.state = "levelchange";
	}

	private void openText(String state) {
		canvas.scrollOffset = 0;
		canvas.state = state;
	}

	/** The name prompt's OK: an empty name keeps the prompt open. */
	public void commandAction(Command c, Displayable d) {
		String name = ((TextBox) d).getString().trim();
		if (name.length() > 0) {
			playerName = name;
			ScoreTable.add(name, engine.score);
			openText("wannacompete");
			display.setCurrent(canvas);
		}
	}
}
