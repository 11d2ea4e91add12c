import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

/**
 * The play field, ticked by the MIDlet's loop while it is shown. The digger tunnels through
 * earth and collects emeralds; Nobbins come in at N and chase it through the tunnels, and turn
 * into Hobbins that dig. The Power bonus makes them edible for a while.
 */
public final class DiggerEngine extends GameCanvas {

	/**
	 * Ten rows of ten cells a level: '.' earth, ' ' tunnel, 'E' emerald in earth, 'D' the
	 * digger's start and 'N' where the monsters come in.
	 */
	static final String[][] LEVELS = {
		{ "....N.....",
		  ".E.. ..E..",
		  ".E.. ..E..",
		  ".... .....",
		  "..E     ..",
		  "..E. .E...",
		  ".... .E...",
		  ".E.. .....",
		  ".E..DE..E.",
		  ".........." },
		{ "N    ....E",
		  "...E .E..E",
		  ".E.. .E...",
		  ".E..     .",
		  "....E.E. .",
		  "EE...... .",
		  "..E..E.. .",
		  ".....E.. .",
		  "E...D    .",
		  "E....E...E" },
		{ "E..E N E..",
		  "E... . ...",
		  "..E. . .E.",
		  "..E.   .E.",
		  "E... ..E..",
		  "E.E. ..E.E",
		  "...   ....",
		  ".E. E. .E.",
		  ".E.  D  E.",
		  "EE......EE" } };

	/** Cells of 12 pixels from (4, 8); the line above shows score and lives. */
	private static final int CELL = 12, LEFT = 4, TOP = 8;

	/** Ticks between monsters coming in, a monster's steps before it turns Hobbin, and Power's ticks. */
	static final int SPAWN_TICKS = 40, HOBBIN_STEPS = 30, POWER_TICKS = 100;

	Digger_N40 game;

	Image sprites, emeraldImage;

	Image[] bonusImages = new Image[6];

	/** Entries {frame, x, y, w, h} in the sprite sheet, a row of 12 by 12 frames a table. */
	int[][] diggerRightFrames = frames(0), diggerLeftFrames = frames(1), diggerUpFrames = frames(2),
			diggerDownFrames = frames(3), nobbinFrames = frames(4), hobbinLeftFrames = frames(5),
			hobbinRightFrames = frames(6);

	int gameStarted, gameOver, level, score, lives;

	char[][] field = new char[10][];

	/** direction uses the canvas's codes: 1 left, 2 right, 3 up, 4 down. */
	int diggerX, diggerY, startX, startY, entryX, entryY, direction;

	/** Each monster is {x, y, steps, facing}, facing 1 left or 2 right. */
	Vector monsters = new Vector();

	/** bonus is 0 before the level's last monster has come in, 1 while it shows and 2 once taken. */
	int ticks, monstersIn, emeraldsLeft, bonus, powerTicks;

	DiggerEngine(Digger_N40 midlet) {
		super(true);
		game = midlet;
		try {
			sprites = Image.createImage("/sprites.png");
			for (int i = 0; i < 6; i++) {
				bonusImages[i] = Image.createImage(sprites, i * CELL, 7 * CELL, CELL, CELL, Sprite.TRANS_NONE);
			}
			emeraldImage = Image.createImage(sprites, 0, 8 * CELL, CELL, CELL, Sprite.TRANS_NONE);
		} catch (Exception e) {
			System.out.println("Exception caught " + e);
		}
	}

	private static int[][] frames(int row) {
		int[][] table = new int[4][];
		for (int i = 0; i < 4; i++) {
			table[i] = new int[] { i, i * CELL, row * CELL, CELL, CELL };
		}
		return table;
	}

	void newGame() {
		level = 1;
		score = 0;
		lives = 3;
		gameStarted = 1;
		gameOver = 0;
		layLevel(LEVELS[0]);
	}

	/** Lays out a map: the digger at D facing right, no monsters in yet. */
	void layLevel(String[] map) {
		emeraldsLeft = 0;
		for (int y = 0; y < 10; y++) {
			field[y] = map[y].toCharArray();
			for (int x = 0; x < 10; x++) {
				if (field[y][x] == 'E') {
					emeraldsLeft++;
				} else if (field[y][x] == 'D') {
					startX = x;
					startY = y;
					field[y][x] = ' ';
				} else if (field[y][x] == 'N') {
					entryX = x;
					entryY = y;
					field[y][x] = ' ';
				}
			}
		}
		diggerX = startX;
		diggerY = startY;
		direction = 2;
		monsters.removeAllElements();
		ticks = 0;
		monstersIn = 0;
		bonus = 0;
		powerTicks = 0;
	}

	/** One tick of the loop: the keys are read every other tick, which paces the digger. */
	void tick() {
		step(ticks % 2 == 0 ? getKeyStates() : 0);
	}

	void step(int keys) {
		ticks++;
		if (powerTicks > 0) {
			powerTicks--;
		}
		moveDigger(keys);
		if (emeraldsLeft == 0) {
			levelDone();
			return;
		}
		meet();
		if (ticks % 3 == 0) {
			for (int i = 0; i < monsters.size(); i++) {
				moveMonster((int[]) monsters.elementAt(i));
			}
		}
		// A level brings 5, 7 or 9 monsters, at most 2, 3 or 4 at a time.
		int levelMonsters = 3 + 2 * level;
		if (ticks % SPAWN_TICKS == 0 && monstersIn < levelMonsters && monsters.size() < 1 + level) {
			monsters.addElement(new int[] { entryX, entryY, 0, 1 });
			monstersIn++;
			if (monstersIn == levelMonsters) {
				bonus = 1;
			}
		}
		meet();
	}

	private void moveDigger(int keys) {
		int x = diggerX, y = diggerY;
		if ((keys & UP_PRESSED) != 0) {
			direction = 3;
			y--;
		} else if ((keys & DOWN_PRESSED) != 0) {
			direction = 4;
			y++;
		} else if ((keys & LEFT_PRESSED) != 0) {
			direction = 1;
			x--;
		} else if ((keys & RIGHT_PRESSED) != 0) {
			direction = 2;
			x++;
		}
		if (x < 0 || x > 9 || y < 0 || y > 9) {
			return;
		}
		diggerX = x;
		diggerY = y;
		if (field[y][x] == 'E') {
			score += 25;
			emeraldsLeft--;
		}
		field[y][x] = ' ';
		if (bonus == 1 && x == entryX && y == entryY) {
			bonus = 2;
			powerTicks = POWER_TICKS;
		}
	}

	/**
	 * A monster steps to the open neighbour nearest the digger: a Nobbin through tunnels only, a
	 * Hobbin also through earth, which it digs. Neither enters an emerald.
	 */
	private void moveMonster(int[] monster) {
		boolean hobbin = monster[2] >= HOBBIN_STEPS;
		int bestX = monster[0], bestY = monster[1], best = Integer.MAX_VALUE;
		for (int i = 0; i < 4; i++) {
			int x = monster[0] + (i == 2 ? -1 : i == 3 ? 1 : 0);
			int y = monster[1] + (i == 0 ? -1 : i == 1 ? 1 : 0);
			if (x >= 0 && x <= 9 && y >= 0 && y <= 9
					&& (field[y][x] == ' ' || hobbin && field[y][x] == '.')) {
				int distance = Math.abs(x - diggerX) + Math.abs(y - diggerY);
				if (distance < best) {
					best = distance;
					bestX = x;
					bestY = y;
				}
			}
		}
		if (bestX != monster[0]) {
			monster[3] = bestX < monster[0] ? 1 : 2;
		}
		monster[0] = bestX;
		monster[1] = bestY;
		monster[2]++;
		if (hobbin) {
			field[bestY][bestX] = ' ';
		}
	}

	/** A monster on the digger's cell is eaten under Power (+250), and else costs a life. */
	private void meet() {
		for (int i = monsters.size() - 1; i >= 0; i--) {
			int[] monster = (int[]) monsters.elementAt(i);
			if (monster[0] == diggerX && monster[1] == diggerY) {
				if (powerTicks > 0) {
					monsters.removeElementAt(i);
					score += 250;
				} else {
					lives--;
					monsters.removeAllElements();
					diggerX = startX;
					diggerY = startY;
					if (lives == 0) {
						gameOver = 1;
						game.showCanvas("gameunsuccess");
					}
					return;
				}
			}
		}
	}

	private void levelDone() {
		if (level == LEVELS.length) {
			gameOver = 1;
			game.showCanvas("gamesuccess");
		} else {
			level++;
			layLevel(LEVELS[level - 1]);
			game.showCanvas("levelchange");
		}
	}

	/** A soft key, * or # pauses: the canvas's pause menu. */
	public void keyPressed(int keyCode) {
		if (keyCode == -6 || keyCode == -7 || keyCode == KEY_STAR || keyCode == KEY_POUND) {
			game.canvas.menuIndex = 0;
			game.showCanvas("submenu");
		}
	}

	public void paint(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, getWidth(), getHeight());
		for (int y = 0; y < 10; y++) {
			for (int x = 0; x < 10; x++) {
				if (field[y][x] != ' ') {
					g.setColor(140, 80, 30);
					g.fillRect(LEFT + x * CELL, TOP + y * CELL, CELL, CELL);
				}
				if (field[y][x] == 'E') {
					g.drawImage(emeraldImage, LEFT + x * CELL, TOP + y * CELL, Graphics.TOP | Graphics.LEFT);
				}
			}
		}
		if (bonus == 1) {
			g.drawImage(bonusImages[0], LEFT + entryX * CELL, TOP + entryY * CELL, Graphics.TOP | Graphics.LEFT);
		}
		int[][][] diggerFrames = { diggerLeftFrames, diggerRightFrames, diggerUpFrames, diggerDownFrames };
		drawFrame(g, diggerFrames[direction - 1], diggerX, diggerY);
		for (int i = 0; i < monsters.size(); i++) {
			int[] monster = (int[]) monsters.elementAt(i);
			drawFrame(g, monster[2] < HOBBIN_STEPS ? nobbinFrames
					: monster[3] == 1 ? hobbinLeftFrames : hobbinRightFrames, monster[0], monster[1]);
		}
		ImageFont.drawString(g, "SCORE " + score + "  LIVES " + lives, 64, 0, 0, 0, ImageFont.green);
		g.setClip(0, 0, getWidth(), getHeight());
	}

	/** Draws the frame for this tick at a cell, as the canvas does: clipped, the sheet shifted. */
	private void drawFrame(Graphics g, int[][] frames, int cellX, int cellY) {
		int[] frame = frames[ticks / 2 % 4];
		int x = LEFT + cellX * CELL, y = TOP + cellY * CELL;
		g.setClip(x, y, frame[3], frame[4]);
		g.drawImage(sprites, x - frame[1], y - frame[2], Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, getWidth(), getHeight());
	}
}
