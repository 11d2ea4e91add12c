import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * Runs Digger_N40 in MicroEmulator, headless, as the phone would, and presses its keys. One
 * MIDlet serves the tests of this JVM; it is started again after a test has ended it. Its JAD
 * names the score server stand-in on a free port, which the global score tests start.
 */
final class Phone {

	static final int UP = -1, DOWN = -2, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	static int scorePort;

	static Digger_N40 game;

	/** The running MIDlet, started if none runs. */
	static Digger_N40 start() throws Exception {
		return MIDletBridge.getCurrentMIDlet() instanceof Digger_N40 ? game : launch();
	}

	/** A new MIDlet, past its splash and loading animation. */
	static Digger_N40 launch() throws Exception {
		if (scorePort == 0) {
			ServerSocket socket = new ServerSocket(0);
			scorePort = socket.getLocalPort();
			socket.close();
		}
		File jad = new File("target/test.jad");
		FileWriter writer = new FileWriter(jad);
		writer.write("Score-URL: http://localhost:" + scorePort + "/scores\n");
		writer.close();
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--propertiesjad",
				jad.getPath(), "Digger_N40" });
		game = (Digger_N40) MIDletBridge.getCurrentMIDlet();
		waitForState("intro");
		return game;
	}

	/** The running MIDlet on its main menu, with no game on. */
	static Digger_N40 menu() throws Exception {
		start();
		game.engine.gameStarted = 0;
		game.canvas.menuIndex = 0;
		show("menu");
		return game;
	}

	/** Shows the canvas in a state. MicroEmulator hides a screen that is set current again. */
	static void show(String state) throws InterruptedException {
		if (game.display.getCurrent() == game.canvas) {
			game.canvas.state = state;
		} else {
			game.showCanvas(state);
			waitForCurrent(game.canvas);
		}
	}

	/**
	 * Presses and releases a key. On the canvas it first waits for the loop to have read no key,
	 * so that the press is seen as a new one and not as the last one still held.
	 */
	static void press(int keyCode) throws InterruptedException {
		if (game.display.getCurrent() == game.canvas) {
			waitFor("no key held", () -> game.heldKeys == 0);
		}
		DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
		display.keyPressed(keyCode);
		display.keyReleased(keyCode);
	}

	/** Chooses a command as the phone's soft key would. */
	static void command(Command command, Displayable displayable) {
		MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(command, displayable);
	}

	/** Chooses a form's Back command and waits for the canvas's main menu. */
	static void backToMenu(Command back, Displayable form) throws InterruptedException {
		command(back, form);
		waitForState("menu");
		waitForCurrent(game.canvas);
	}

	static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		assertTrue("waited 30 s for " + what, condition.getAsBoolean());
	}

	static void waitForState(final String state) throws InterruptedException {
		waitFor("state " + state, () -> game.canvas.state.equals(state));
	}

	static void waitForCurrent(final Displayable displayable) throws InterruptedException {
		waitFor(displayable.getClass().getName(), () -> game.display.getCurrent() == displayable);
	}
}
