import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * The global score list: fetched from the score server named by the JAD setting Score-URL on
 * its own thread, one "name, country, score" line an entry, or what failed.
 */
public final class GlobalScoreScreen extends Form implements CommandListener, Runnable {

	final Command back = new Command("Back", Command.BACK, 1);

	private Digger_N40 game;

	GlobalScoreScreen(Digger_N40 midlet) {
		super("Global Score");
		game = midlet;
		addCommand(back);
		setCommandListener(this);
		new Thread(this).start();
	}

	public void run() {
		try {
			append(fetch(game.getAppProperty("Score-URL")));
		} catch (Exception e) {
			append("Connection failed: " + e.getMessage());
		}
	}

	/** The score server's answer to a GET of the URL, as text. */
	static String fetch(String url) throws Exception {
		HttpConnection connection = (HttpConnection) Connector.open(url);
		try {
			if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
				throw new Exception("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.openInputStream();
			StringBuffer text = new StringBuffer();
			for (int c = in.read(); c != -1; c = in.read()) {
				text.append((char) c);
			}
			in.close();
			return text.toString();
		} finally {
			connection.close();
		}
	}

	public void commandAction(Command c, Displayable d) {
		game.showCanvas("menu");
	}
}
