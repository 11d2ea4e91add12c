import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * Sends the game's score, with a name and a country, to the score server named by the JAD
 * setting Score-URL, on its own thread, and shows the server's answer or what failed.
 */
public final class ScoreSubmitScreen extends Form implements CommandListener, Runnable {

	final Command countryCommand = new Command("Country", Command.SCREEN, 1),
			submit = new Command("Submit", Command.OK, 1), back = new Command("Back", Command.BACK, 1);

	final TextField name;

	final StringItem country = new StringItem("Country", "other"), answer = new StringItem(null, "");

	private Digger_N40 game;

	ScoreSubmitScreen(Digger_N40 midlet) {
		super("Submit Score");
		game = midlet;
		name = new TextField("Name", game.playerName, 10, TextField.ANY);
		append(name);
		append(country);
		append(new StringItem("Score", "" + game.engine.score));
		append(answer);
		addCommand(countryCommand);
		addCommand(submit);
		addCommand(back);
		setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == countryCommand) {
			game.showCanvas("setcountry");
		} else if (c == back) {
			game.showCanvas("menu");
		} else if (name.getString().trim().length() == 0) {
			answer.setText("Please enter a name");
		} else {
			answer.setText("Sending...");
			new Thread(this).start();
		}
	}

	public void run() {
		try {
			answer.setText(GlobalScoreScreen.fetch(game.getAppProperty("Score-URL") + "?name="
					+ encode(name.getString().trim()) + "&country=" + encode(country.getText())
					+ "&score=" + game.engine.score));
		} catch (Exception e) {
			answer.setText("Connection failed: " + e.getMessage());
		}
	}

	/** Percent-encodes a query value's UTF-8 bytes: ASCII letters and digits stay, the rest are %XX. */
	private static String encode(String value) throws Exception {
		byte[] bytes = value.getBytes("UTF-8");
		StringBuffer encoded = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			int b = bytes[i] & 0xFF;
			if (b >= '0' && b <= '9' || b >= 'A' && b <= 'Z' || b >= 'a' && b <= 'z') {
				encoded.append((char) b);
			} else {
				encoded.append(b < 16 ? "%0" : "%").append(Integer.toHexString(b));
			}
		}
		return encoded.toString();
	}
}
