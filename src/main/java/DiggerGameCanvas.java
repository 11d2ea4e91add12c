import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Implements Runnable so the splash phase can load the scroll-arrow images on a separate thread
 * started from paint().
 */
public final class DiggerGameCanvas extends GameCanvas implements Runnable {

	/**
	 * The owning MIDlet; through it come the engine's sprite sheet, frame tables and flags, the
	 * splash and footer images, the display and the score screens.
	 */
	Digger_N40 game;

	/**
	 * Name of the screen paint() draws, compared with equals(); a string that paint() does not
	 * match leaves only the white clear on screen.
	 */
	String state;

	DiggerGameCanvas(Digger_N40 midlet) {
		// Passing true asks GameCanvas to suppress the regular key events for game-action keys, so
		// those keys may not reach keyPressed().
		super(true);
		state = "loading";
		menuIndex = 0;
		loadPhase = 0;
		scrollOffset = 0;
		count = 0;
		
		game = midlet;
		
		// These are static fields of ImageFont, so the spacing, height and colour mode set here
		// hold for every ImageFont.drawString call in the program until changed.
		ImageFont.spacing = 6;
		ImageFont.charHeight = 7;
		ImageFont.colorMode = 1;
		
		// If either font image fails to load, the exception is only printed and construction
		// carries on.
		try {
			ImageFont.green = Image.createImage("/diggerfont/green.png");
			ImageFont.white = Image.createImage("/diggerfont/white.png");
		} catch (Exception e) {
			System.out.println("Exception while loading font images...");
		}

		// The size is fixed rather than read from getWidth() or getHeight(); every layout number
		// in this class assumes 128 by 128.
		width = 128;
		height = 128;

		rand = new Random();
		
		// One row per letter of the alphabet array, in the same order, so countryRow indexes both;
		// each row ends with "other", and the rows for W and X hold only "other".
		countries = new String[][] { {"Algeria", "Argentina", "Armenia", "Australia", "Austria", "Azerbaijan", "other" },
		{"Bahrain", "Bangladesh", "Belgium", "Bolivia", "Bosnia", "Botswana", "Brazil", "Brunei", "Bulgaria", "other" },
		{"Cambodia", "Canada", "Chile", "China", "Colombia", "Croatia", "Cuba", "Cyprus", "Czech Republic", "other" },
		{"Denmark", "other" },
		{"Ecuador", "Egypt", "Estonia", "Ethiopia", "other" },
		{"Finland", "France", "other" },
		{"Germany", "Ghana", "Greece", "other" },
		{"Hong Kong", "Hungary", "other" },
		{"India", "Indonesia", "Iran", "Ireland", "Israel", "Italy", "other" },
		{"Jamaica", "Japan", "Jordan", "other" },
		{"Kazakhstan", "Kenya", "Kuwait", "other" },
		{"Latvia", "Lebanon", "Libya", "Lithuania", "other" },
		{"Macao", "Macedonia", "Malaysia", "Mauritius", "Mexico", "Morocco", "other" },
		{"Namibia", "Nepal", "Netherlands", "New Zealand", "Nigeria", "Norway", "other" },
		{"Oman", "other" },
		{"Pakistan", "Paraguay", "Peru", "Philippines", "Poland", "Portugal", "other" },
		{"Qatar", "other" },
		{"Romania", "Russia", "other" },
		{"Saudi Arabia", "Serbia", "Singapore", "Slovakia", "Slovenia", "South Africa", "Spain", "Sri Lanka", "Sweden", "Switzerland", "Syria", "other" },
		{"Taiwan", "Tanzania", "Thailand", "Turkey", "other" },
		{"Uganda", "Ukraine", "United Arab Emirates", "United Kingdom", "United States", "Uruguay", "other" },
		{"Venezuela", "Vietnam", "other" },
		{"other" },
		{"other" },
		{"Yemen", "other" },
		{"Zambia", "Zimbabwe", "other" } };
		
		
	}

	/**
	 * Runs on the thread paint() starts on the first splash paint and loads the arrows the
	 * scrolling text screens draw; a failure is only printed and leaves the arrows null.
	 */
	public final void run() {
		try {
			arrowUpImage = Image.createImage("/arrup.png");
			arrowDownImage = Image.createImage("/arrdown.png");
			System.out.println("images loaded");
		} catch (Exception e) {
			System.out.println("Exception caught " + e);
		}
	}

	// load screen
	private void drawLoading(Graphics g) {
		// Paints black over the white clear, then a row of ten background tiles at y 46 and x 5 +
		// 12 * i, leaving out the slot at x 101.
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, width, height);

		for (int i = 0; i < 11; i++) {
			if (i != 8) {
				g.drawImage(bgTileImage, 5 + i * 12, height / 2 - 20 + 2, Graphics.TOP | Graphics.LEFT);
			}
		}

		ImageFont.drawString(g, "Loading", width / 2 + 20, 112, 0, 0, ImageFont.green);

		// The trailing dots cycle through one, two and three over every 15 paints, five paints
		// each.
		if (count % 15 < 5) {
			ImageFont.drawString(g, ".", width / 2 + 50, 112, 0, 0, ImageFont.green);
		} else if (count % 15 < 10) {
			ImageFont.drawString(g, ".", width / 2 + 50, 112, 0, 0, ImageFont.green);
			ImageFont.drawString(g, ".", width / 2 + 55, 112, 0, 0, ImageFont.green);
		} else if (count % 15 < 15) {
			ImageFont.drawString(g, ".", width / 2 + 50, 112, 0, 0, ImageFont.green);
			ImageFont.drawString(g, ".", width / 2 + 55, 112, 0, 0, ImageFont.green);
			ImageFont.drawString(g, ".", width / 2 + 60, 112, 0, 0, ImageFont.green);
		}

		g.setClip(0, 0, width, height);

		// The digger frame advances every second paint and wraps after frame 3, so a full
		// four-frame cycle takes eight paints.
		if (count % 2 == 0) {
			diggerImageId++;
			if (diggerImageId > 3) {
				diggerImageId = 0;
			}
		}

		// First part: the digger drives right 2 pixels per paint from x 0 to 104, taking 52
		// paints, while a black box from x 0 to its right edge erases the tile row it has passed.
		if (loadX < 104) {
			loadX += 2;
			g.setColor(0, 0, 0);
			g.fillRect(0, height / 2 - 20, (loadX + 12), 20);
			// Each frame entry is used as [1], [2] for the frame's position in the sprite sheet
			// and [3], [4] for its width and height; clipping to that size and shifting the sheet
			// back by the position leaves only that frame visible at (loadX, loadY).
			g.setClip(loadX, loadY, game.engine.diggerRightFrames[diggerImageId][3], game.engine.diggerRightFrames[diggerImageId][4]);
			g.drawImage(game.engine.sprites, loadX - game.engine.diggerRightFrames[diggerImageId][1],
					loadY - game.engine.diggerRightFrames[diggerImageId][2], Graphics.TOP | Graphics.LEFT);
			// The clip is reset after each sprite so later drawing is not confined to the frame
			// rectangle.
			g.setClip(0, 0, width, height);

		} else {
			// Second part: the digger drops 4 pixels per paint from y 44; after 22 paints y is
			// 132, past the 128-pixel height, and the state turns to intro, though this paint
			// still draws the sprite.
			loadY += 4;
			if(loadY > height) {
				state = "intro";
			}
			g.setColor(0, 0, 0);
			g.fillRect(0, height / 2 - 20, (loadX + 12), 20);
			g.setClip(loadX, loadY, game.engine.diggerDownFrames[diggerImageId][3], game.engine.diggerDownFrames[diggerImageId][4]);
			g.drawImage(game.engine.sprites, loadX - game.engine.diggerDownFrames[diggerImageId][1],
					loadY - game.engine.diggerDownFrames[diggerImageId][2], Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, width, height);
		}

		// The logo is drawn only while the digger is above y 94, which holds for the first 12
		// paints of its drop.
		if (loadY < 94) {
			// The logo moves right from x 13 in steps of 2 and stops at 103, the first value not
			// below 102, after 45 paints; it then falls 6 per paint from y 44 and is clamped to 98
			// on the ninth step, which sets logoDone.
			if (logoX < 102) {
				logoX += 2;
			} else {
				if (logoY < 98) {
					logoY += 6;
					if (logoY >= 98) {
						logoY = 98;
						logoDone = true;
					}
				}
			}

			// Before landing the logo uses bonus image 0; afterwards it flips between images 4 and
			// 5 every three paints.
			if (!logoDone) {
				g.drawImage(game.engine.bonusImages[0], logoX, logoY, Graphics.TOP | Graphics.LEFT);
			} else if (logoDone) {
				if (count % 6 < 3) {
					g.drawImage(game.engine.bonusImages[4], logoX, logoY, Graphics.TOP | Graphics.LEFT);
				} else {
					g.drawImage(game.engine.bonusImages[5], logoX, logoY, Graphics.TOP | Graphics.LEFT);
				}
			}
		}

	}

	/**
	 * Paint counter, raised at the top of every paint(); all blink and frame-rate timing in this
	 * class is count modulo a small number.
	 */
	private int count = 0;

	/**
	 * 0 shows the splash, 1 runs drawLoading().
	 */
	private int loadPhase = 0;

	/**
	 * Raised by 5 on each splash paint, so the splash ends at 200 after 40 paints; the value 0
	 * marks the first paint, when the loader thread starts.
	 */
	private int splashTicks = 0;
	
	/**
	 * Highlighted row in the main menu and submenu; the drawing code does not bound it, and a
	 * value outside the drawn rows highlights no row.
	 */
	int menuIndex = 0;
	
	/**
	 * Item 0 is relabelled by drawMainMenu() to Continue or Play Again; the labels give the row
	 * count, while the rows drawn come from menuImages.
	 */
	String[] mainMenuItems = { "Start Game", "Instructions", "Top Score", "Global Score", "About","Exit" };

	/**
	 * Only its length is used here; submenuImages supplies what is drawn.
	 */
	String[] subMenuItems = { "Continue", "New Game", "Menu", "Exit" };

	private int height, width;

	private Random rand;
	
	/**
	 * Intro digger state; direction codes are 1 left, 2 right, 3 up and 4 down, matching the frame
	 * sets drawIntro() picks, and movePhase is the intro's script step.
	 */
	private int diggerDirection = 4, diggerImageId, diggerX = 12, diggerY = 0,
			movePhase;

	/**
	 * Grid cell of the intro digger; stepCount counts 3-pixel moves toward the next 12-pixel cell,
	 * and waitCount counts paints spent parked at the end.
	 */
	private int tunnelRow, tunnelCol, stepCount, waitCount;

	/**
	 * Starting layout for the fifteen end-scene actors: three rows of five, alternating 20 pixels
	 * up and down. All start below the 128-pixel screen and climb in. pathDirections holds the
	 * starting directions, 3 meaning up.
	 */
	private int[] pathX = { 0, 28, 57, 85, 114, 45, 20, 90, 95, 65, 120, 145,
			160, 145, 120 }, pathY = { 130, 150, 130, 150, 130, 175, 195, 175,
			195, 175, 220, 240, 220, 240, 220 }, pathDirections = { 3, 3, 3, 3, 3,
			3, 3, 3, 3, 3, 3, 3, 3, 3, 3 }, pathCounters = { 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0 }, pathPeriods = { 4, 8, 4, 8, 4, 8, 4,
			8, 4, 8, 4, 8, 4, 8, 4 }, pathFrames = { 0, 1, 2, 3, 0, 1, 2, 3, 0,
			1, 2, 3, 0, 1, 2 };

	/**
	 * Working copies of the path arrays; showNotify() refills them whenever an end scene is shown,
	 * so the path arrays keep the start layout.
	 */
	private int[] actorX = new int[15], actorY = new int[15],
			actorDirection = new int[15], actorCounters = new int[15],
			actorPeriods = new int[15], actorImageId = new int[15];

	/**
	 * Frame indices for the nobbin and hobbin sprites, and the start positions of the loading
	 * digger (loadX 0, loadY 44) and of the logo.
	 */
	private int nobbinImageId, hobbinImageId, loadX, loadY = 44, logoX = 13,
			logoY = 44;

	/**
	 * Intro tunnel grid of 3 rows by 11 columns of 12-pixel cells from y 50. 0 is undug, 1 to 4
	 * are turn directions, 9 marks a dug cell and 5 ends the walk; the grid is changed in place
	 * and never restored.
	 */
	private byte[][] tunnels = { { 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1 },
			{ 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4 }, { 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1 } };

	/**
	 * Loaded in showNotify() and released in hideNotify().
	 */
	private Image bgTopImage, bgTileImage;

	/**
	 * Main-menu row images; slot 6 keeps the first row's original image so drawMainMenu() can
	 * restore it after slot 0 was swapped for the Continue image.
	 */
	private Image[] menuImages = new Image[7];

	private Image selectorImage;

	/**
	 * hofImage has no file of its own: showNotify() points it at submenuImages[0].
	 */
	private Image hofImage, yesImage, noImage, winImage, loseImage, skipImage;

	// - image positioning

	private int stageCounter = 0, stageX = 150, stageY = 41;

	/**
	 * Character-introduction step: 0 nobbin, 1 hobbin, 2 digger, 3 power, 4 emerald; showNotify()
	 * resets it to 0.
	 */
	private int stage = 0;

	/**
	 * Set once the loading logo has landed; drawLoading() then swaps its image.
	 */
	private boolean logoDone;

	private Image backImage;

	boolean started = false;

	private Image arrowUpImage;

	private Image arrowDownImage;

	/**
	 * scrollOffset shifts the lines of the text screens in steps of 5, and paint() only raises it
	 * while it is below 0; scrollDirection 1 scrolls toward the start, 2 toward the end. One
	 * offset serves all text screens, and nothing in paint() resets it when the screen changes.
	 */
	int scrollOffset, scrollDirection = 0;

	private String aboutLines[] = { "Digger On Mobile", "Version 1.0" };

	private String hofLines[] = { "Retrieval of",
			"Global Scorecard", "will depend on ", "carrier networks",
			"and handset", "compatibility ." };

	private String competeLines[] = { "Submit your",
			"score to compete", "with gamers all", "round the globe.",
			"( This feature", "will depend on", "carrier networks",
			"and handset", "compatibility . )" };

	private String instructionLines[] = { "Join the search",
			"for buried", "treasures of", "sparkling gold",
			"and shining", "emeralds. With", "chomping front",
			"jaws, your", "motorized Digger",
			"Mobile puts you", "in the driver's",
			"seat. Tunnerl", "out free form",
			"mazes, outsmart", "the wide-eyed",
			"Nobbins and race", "to collect",
			"precious gems.", "Count on your ",
			"wits - you'll", "need them!" };

	/**
	 * Called when the canvas becomes visible. The character introduction is reset so it replays
	 * from stage 0 with the nobbin entering at (150, 41).
	 */
	public final void showNotify() {
		nobbinShown = 0;
		hobbinShown = 0;
		diggerShown = 0;
		powerShown = 0;
		emeraldShown = 0;
		stageCounter = 0;
		stageX = 150;
		stageY = 41;
		stage = 0;

		// The win scene starts the digger at y 500, so it climbs 6 per paint for 65 paints before
		// its first turn at 115; the lose scene starts it at 150, only 6 paints away, and places
		// the actors 50 pixels lower.
		if(state.equals("gamesuccess")) {

			endDiggerX = 40;
			endDiggerY = 500;
			endDiggerDirection = 3;
			endDiggerLeg = 0;
			sceneEnd = false;
			for(int i = 0; i < 15; i++) {
				actorX[i] = pathX[i];
				actorY[i] = pathY[i];
				actorDirection[i] = pathDirections[i];
				actorCounters[i] = pathCounters[i];
				actorPeriods[i] = pathPeriods[i];
				actorImageId[i] = pathFrames[i];
			}
			actorsStopped = false;
		} else if(state.equals("gameunsuccess")) {

			endDiggerX = 40;
			endDiggerY = 150;
			endDiggerDirection = 3;
			endDiggerLeg = 0;
			sceneEnd = false;
			for(int i = 0; i < 15; i++) {
				actorX[i] = pathX[i];
				actorY[i] = pathY[i] + 50;
				actorDirection[i] = pathDirections[i];
				actorCounters[i] = pathCounters[i];
				actorPeriods[i] = pathPeriods[i];
				actorImageId[i] = pathFrames[i];
			}
			actorsStopped = false;
		}

		// Most images load only when their field is null, which after hideNotify() means every
		// time; bgTopImage, bgTileImage and skipImage are reloaded on every call. Any exception
		// ends the rest of this block and is only printed, so the images after it stay null.
		try {
			bgTopImage = Image.createImage("/intro/bg2.png");
			bgTileImage = Image.createImage("/intro/bg3.png");
			for (int i = 0; i < 7; i++) { // the last slot reuses the first image
				if (menuImages[i] == null) {
					if(i==6){
						menuImages[6] = menuImages[0];
					} else {
						menuImages[i] = Image.createImage("/menu/a" + i + ".png");
					}
				}
			}
			// Has to follow the menu loop: submenu slots 1 and 3 reuse main-menu images 0 and 5,
			// and slots 0 and 2 come from their own files.
			for (int i = 0; i < 4; i++) {
				if (submenuImages[i] == null) {
					if(i==0 || i==2) {
						submenuImages[i] = Image.createImage("/menu/b" + i + ".png");
					} else if(i==1) {
						submenuImages[1] = menuImages[0];
					} else if(i==3){
						submenuImages[3] = menuImages[5];
					}
				}
			}
			if (selectorImage == null) {
				selectorImage = Image.createImage("/menu/strip.png");
			}

			if (backImage == null) {
				backImage = Image.createImage("/menu/back.png");
			}

			// Needs submenuImages[0], so it comes after the submenu loop.
			if (hofImage == null) {
				hofImage = submenuImages[0];
			}
			if (yesImage == null) {
				yesImage = Image.createImage("/menu/yes.png");
			}
			if (noImage == null) {
				noImage = Image.createImage("/menu/no.png");
			}
			if (loseImage == null) {
				loseImage = Image.createImage("/menu/youlose.png");
			}
			if (winImage == null) {
				winImage = Image.createImage("/menu/youwin.png");
			}

			skipImage = Image.createImage("/menu/skip.png");
			
			System.out.println("images loaded");
		} catch (Exception e) {
			System.out.println("Exception caught " + e);
		}
	}

	/**
	 * Called when the canvas is hidden; drops the image references so they can be garbage
	 * collected while another screen is current. skipImage and the arrow images are kept, and
	 * showNotify() reloads the rest.
	 */
	public final void hideNotify() {
		bgTopImage = null;
		bgTileImage = null;
		for (int i = 0; i < 7; i++) {
			menuImages[i] = null;
		}
		for (int i = 0; i < 4; i++) {
			submenuImages[i] = null;
		}
		selectorImage = null;
		backImage = null;
		hofImage = null;
		yesImage = null;
		noImage = null;
		loseImage = null;
		winImage = null;
	}

	/**
	 * countryRow is the selected letter, 0 to 25, and countryColumn the selected entry in
	 * countries[countryRow]; this class only reads them.
	 */
	String[][] countries;
	int countryRow, countryColumn;

	// intro: the digger tunnels through the background
	private void drawIntro(Graphics g) {

		// background

		for (int i = 0; i < 11; i++) {
			// 11 by 11 tiles of 12 pixels cover 132 pixels square, more than the 128-pixel screen.
			for (int l = 0; l < 11; l++) {
				g.drawImage(bgTileImage, l * 12, i * 12, Graphics.TOP | Graphics.LEFT);
			}
		}
		// The black rectangles open a fixed zigzag path from the top edge down through the band;
		// phases 0 to 4 move the digger along its upper part.
		g.setColor(0, 0, 0);
		g.fillRect(9, 0, 12, 18); // first line
		g.fillRect(9, 6, 48, 12); // horizontal
		g.fillRect(45, 6, 12, 32); // vertical 1
		g.fillRect(26, 26, 31, 12); // horizontal 1
		g.fillRect(26, 26, 12, 76); // vertical 2
		g.fillRect(7, 90, 30, 12); // horizontal 2
		g.fillRect(7, 90, 12, 70); // vertical
		// bgTopImage goes at y 47, then the grid cells that are not yet dug are covered with tiles
		// again, so a cell shows the tile only until it holds 9 or 5.
		g.drawImage(bgTopImage, 0, 47, Graphics.TOP | Graphics.LEFT);
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 11; j++) {
				switch (tunnels[i][j]) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
					// Rows 2 and 0 get an extra tile shifted one pixel down or up, so the covered
					// band reaches one pixel past the 36-pixel grid at each edge.
					if (i == 2) {
						g.drawImage(bgTileImage, j * 12, 50 + i * 12 + 1, Graphics.TOP | Graphics.LEFT);
					}
					if (i == 0) {
						g.drawImage(bgTileImage, j * 12, 50 + i * 12 - 1, Graphics.TOP | Graphics.LEFT);
					}
					g.drawImage(bgTileImage, j * 12, 50 + i * 12, Graphics.TOP | Graphics.LEFT);
					break;
				default:
				}
			}
		}

		// animation

		if (diggerDirection == 4 && movePhase == 0) {
			// Phases 0 to 4 move 3 pixels per paint and clamp at each turn point: down to y 7,
			// right to x 45, down to 27, left to 27, then down to 50, where the digger is placed
			// at grid row 0, column 2 (x 24).
			diggerY += 3;
			if (diggerY > 7) {
				diggerY = 7;
				movePhase = 1;
				diggerDirection = 2;
			}
		} else if (diggerDirection == 2 && movePhase == 1) {
			diggerX += 3;
			if (diggerX > 45) {
				diggerX = 45;
				movePhase = 2;
				diggerDirection = 4;
			}
		} else if (diggerDirection == 4 && movePhase == 2) {
			diggerY += 3;
			if (diggerY > 27) {
				diggerY = 27;
				movePhase = 3;
				diggerDirection = 1;
			}
		} else if (diggerDirection == 1 && movePhase == 3) {
			diggerX -= 3;
			if (diggerX < 27) {
				diggerX = 27;
				movePhase = 4;
				diggerDirection = 4;
			}
		} else if (diggerDirection == 4 && movePhase == 4) {
			diggerY += 3;
			if (diggerY > 50) {
				diggerY = 50;
				diggerDirection = 2;
				diggerX = 24;
				movePhase = 5;
				// The start cell is marked dug as it is entered, so the walk never reads it as a
				// turn.
				tunnelRow = 0;
				tunnelCol = 2;
				tunnels[tunnelRow][tunnelCol] = 9;
			}
		} else if (movePhase == 5) {
			// follow the tunnel grid; a non-empty cell gives the next direction, 9 marks a dug cell
			stepCount++;

			// Each branch moves 3 pixels per paint and after 4 moves (12 pixels, one cell) steps
			// the grid index, reads the new cell, turns if it holds 1 to 4 and then marks it 9.
			// The grid takes the digger right along row 0, back left to column 0, down, right
			// along row 1, down at column 10, left along row 2 to column 0 and right again until
			// it meets the 5 at column 5.
			if (diggerDirection == 1) {
				diggerX -= 3;
				if (stepCount >= 4) {
					tunnelCol--;
					stepCount = 0;
					if (tunnels[tunnelRow][tunnelCol] != 0 && tunnels[tunnelRow][tunnelCol] != 9) {
						diggerDirection = tunnels[tunnelRow][tunnelCol];
						// 5 is not a direction: it ends the grid walk and sends the digger right
						// in phase 6.
						if (diggerDirection == 5) {
							movePhase = 6;
							diggerDirection = 2;
						}
					}
					tunnels[tunnelRow][tunnelCol] = 9;
				}
			} else if (diggerDirection == 2) {
				diggerX += 3;
				if (stepCount >= 4) {
					tunnelCol++;
					stepCount = 0;
					if (tunnels[tunnelRow][tunnelCol] != 0 && tunnels[tunnelRow][tunnelCol] != 9) {
						diggerDirection = tunnels[tunnelRow][tunnelCol];
						if (diggerDirection == 5) {
							movePhase = 6;
							diggerDirection = 2;
						}
					}
					tunnels[tunnelRow][tunnelCol] = 9;
				}
			} else if (diggerDirection == 3) {
				diggerY -= 3;
				if (stepCount >= 4) {
					tunnelRow--;
					stepCount = 0;
					if (tunnels[tunnelRow][tunnelCol] != 0 && tunnels[tunnelRow][tunnelCol] != 9) {
						diggerDirection = tunnels[tunnelRow][tunnelCol];
						if (diggerDirection == 5) {
							movePhase = 6;
							diggerDirection = 2;
						}
					}
					tunnels[tunnelRow][tunnelCol] = 9;
				}
			} else if (diggerDirection == 4) {
				diggerY += 3;
				if (stepCount >= 4) {
					tunnelRow++;
					stepCount = 0;
					if (tunnels[tunnelRow][tunnelCol] != 0 && tunnels[tunnelRow][tunnelCol] != 9) {
						diggerDirection = tunnels[tunnelRow][tunnelCol];
						if (diggerDirection == 5) {
							movePhase = 6;
							diggerDirection = 2;
						}
					}
					tunnels[tunnelRow][tunnelCol] = 9;
				}
			}

		} else if (movePhase == 6) {

			// Phase 6 drives right until x passes 54, then waits 26 paints before switching to the
			// character introduction.
			if (diggerX <= width / 2 - 10) {
				diggerX += 3;
			} else {
				waitCount++;
				if (waitCount > 25) {
					state = "diggermenu";
				}
			}

		}

		// Writes the end marker while the digger sits on row 2, column 5. On the first, leftward
		// pass this comes after the cell was read, so it only stops the digger when row 2 is
		// crossed again going right.
		if (tunnelRow == 2 && tunnelCol == 5) {
			tunnels[tunnelRow][tunnelCol] = 5;
		}

		if (count % 2 == 0) {
			diggerImageId++;
			if (diggerImageId > 3) {
				diggerImageId = 0;
			}
		}
		// Picks the left, right, up or down frame set from the direction code; any other code
		// draws no digger.
		if (diggerDirection == 1) {
			g.setClip(diggerX, diggerY, game.engine.diggerLeftFrames[diggerImageId][3],
					game.engine.diggerLeftFrames[diggerImageId][4]);
			g.drawImage(game.engine.sprites,
					diggerX - game.engine.diggerLeftFrames[diggerImageId][1], diggerY
					- game.engine.diggerLeftFrames[diggerImageId][2], Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, width, height);
		} else if (diggerDirection == 2) {
			g.setClip(diggerX, diggerY, game.engine.diggerRightFrames[diggerImageId][3],
					game.engine.diggerRightFrames[diggerImageId][4]);
			g.drawImage(game.engine.sprites,
					diggerX - game.engine.diggerRightFrames[diggerImageId][1], diggerY
					- game.engine.diggerRightFrames[diggerImageId][2], Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, width, height);
		} else if (diggerDirection == 3) {
			g.setClip(diggerX, diggerY, game.engine.diggerUpFrames[diggerImageId][3],
					game.engine.diggerUpFrames[diggerImageId][4]);
			g.drawImage(game.engine.sprites,
					diggerX - game.engine.diggerUpFrames[diggerImageId][1], diggerY
					- game.engine.diggerUpFrames[diggerImageId][2], Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, width, height);
		} else if (diggerDirection == 4) {
			g.setClip(diggerX, diggerY, game.engine.diggerDownFrames[diggerImageId][3],
					game.engine.diggerDownFrames[diggerImageId][4]);
			g.drawImage(game.engine.sprites,
					diggerX - game.engine.diggerDownFrames[diggerImageId][1], diggerY
					- game.engine.diggerDownFrames[diggerImageId][2], Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, width, height);
		}
	}

	/**
	 * Flags, 0 or 1, for rows already introduced; once set, drawDiggerMenu() draws that row at its
	 * fixed place on every paint.
	 */
	private int nobbinShown, hobbinShown, diggerShown, powerShown;

	/**
	 * paint() also reads emeraldShown and stops drawing the skip image once it is 1.
	 */
	int emeraldShown;

	// introduces the characters one after another
	private void drawDiggerMenu(Graphics g) {
		// background

		for (int i = 0; i < 11; i++) {
			for (int l = 0; l < 11; l++) {
				g.drawImage(bgTileImage, l * 12, i * 12, Graphics.TOP | Graphics.LEFT);
			}
		}
		// The header image sits 6 pixels above the top edge, and a green rounded box with a black
		// inside frames the character list from y 38 to 125.
		g.drawImage(bgTopImage, 0, -6, Graphics.TOP | Graphics.LEFT);

		g.setColor(15, 190, 0);
		g.fillRoundRect(2, 38, width - 4, 87, 4, 4);
		g.setColor(0, 0, 0);
		g.fillRoundRect(3, 39, width - 6, 85, 6, 6);

		if (stage == 0) {
			// Each character slides in from x 150 at 6 pixels per paint, reaches x 10 on its 24th
			// paint and is handed to its permanent row on the 34th, when stageCounter passes 10.
			stageX -= 6;
			if (stageX <= 10) {
				stageX = 10;
				stageCounter++;
				if (stageCounter > 10) {
					nobbinShown = 1;
					stageCounter = 0;
					stageX = 150;
					// stageY is set to the next stage's row here, so each character enters 15
					// pixels below the one before.
					stageY = 56;
					stage = 1;
				}
			}

			if (count % 4 == 0) {
				nobbinImageId++;
				if (nobbinImageId > 3) {
					nobbinImageId = 0;
				}
			}
			g.setClip(stageX, stageY, game.engine.nobbinFrames[nobbinImageId][3],
					game.engine.nobbinFrames[nobbinImageId][4]);
			g.drawImage(game.engine.sprites,
					stageX - game.engine.nobbinFrames[nobbinImageId][1], stageY
					- game.engine.nobbinFrames[nobbinImageId][2], Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, width, height);
		} else if (stage == 1) {
			stageX -= 6;
			if (stageX <= 10) {
				stageX = 10;
				stageCounter++;
				if (stageCounter > 10) {
					hobbinShown = 1;
					stageCounter = 0;
					stageX = 150;
					stageY = 71;
					stage = 2;
				}
			}

			if (count % 4 == 0) {
				hobbinImageId++;
				if (hobbinImageId > 3) {
					hobbinImageId = 0;
				}
			}
			// The hobbin uses left-facing frames while moving and right-facing frames once parked
			// at x 10; the digger in stage 2 does the same.
			if (stageX > 10) {
				g.setClip(stageX, stageY, game.engine.hobbinLeftFrames[hobbinImageId][3],
						game.engine.hobbinLeftFrames[hobbinImageId][4]);
				g.drawImage(game.engine.sprites, stageX
						- game.engine.hobbinLeftFrames[hobbinImageId][1], stageY
						- game.engine.hobbinLeftFrames[hobbinImageId][2], Graphics.TOP | Graphics.LEFT);
			} else {

				g.setClip(stageX, stageY, game.engine.hobbinRightFrames[hobbinImageId][3],
						game.engine.hobbinRightFrames[hobbinImageId][4]);
				g.drawImage(game.engine.sprites, stageX
						- game.engine.hobbinRightFrames[hobbinImageId][1], stageY
						- game.engine.hobbinRightFrames[hobbinImageId][2], Graphics.TOP | Graphics.LEFT);
			}
			g.setClip(0, 0, width, height);
		} else if (stage == 2) {
			stageX -= 6;
			if (stageX <= 10) {
				stageX = 10;
				stageCounter++;
				if (stageCounter > 10) {
					diggerShown = 1;
					stageCounter = 0;
					stageX = 150;
					stageY = 86;
					stage = 3;
				}
			}

			if (count % 2 == 0) {
				diggerImageId++;
				if (diggerImageId > 3) {
					diggerImageId = 0;
				}
			}

			if (stageX > 10) {
				g.setClip(stageX, stageY, game.engine.diggerLeftFrames[diggerImageId][3],
						game.engine.diggerLeftFrames[diggerImageId][4]);
				g.drawImage(game.engine.sprites, stageX
						- game.engine.diggerLeftFrames[diggerImageId][1], stageY
						- game.engine.diggerLeftFrames[diggerImageId][2], Graphics.TOP | Graphics.LEFT);
				g.setClip(0, 0, width, height);
			} else {
				g.setClip(stageX, stageY, game.engine.diggerRightFrames[diggerImageId][3],
						game.engine.diggerRightFrames[diggerImageId][4]);
				g.drawImage(game.engine.sprites, stageX
						- game.engine.diggerRightFrames[diggerImageId][1], stageY
						- game.engine.diggerRightFrames[diggerImageId][2], Graphics.TOP | Graphics.LEFT);
				g.setClip(0, 0, width, height);
			}
		} else if (stage == 3) {
			// Power and emerald do not slide: they sit at x 10, appear from the 11th paint of
			// their stage and become permanent on the 21st.
			stageX = 10;
			stageY = 86;
			stageCounter++;
			if (stageCounter > 10) {
				g.drawImage(game.engine.bonusImages[0], stageX, stageY, Graphics.TOP | Graphics.LEFT);

			}
			if (stageCounter > 20) {
				powerShown = 1;
				stageCounter = 0;
				stageX = 150;
				stageY = 360;
				stage = 4;
			}
		} else if (stage == 4) {
			stageX = 10;
			stageY = 101;
			stageCounter++;
			if (stageCounter > 10) {
				g.drawImage(game.engine.emeraldImage, stageX, stageY, Graphics.TOP | Graphics.LEFT);

			}
			// Stage 4 never moves on, so it repeats. The emerald flashes in again every
			// 21 paints over the permanent one.
			if (stageCounter > 20) {
				emeraldShown = 1;
				stageCounter = 0;
				stageX = 150;
				stageY = 360;
			}
		}

		// The prompt blinks, shown 3 paints out of every 6.
		if (emeraldShown == 1) {
			if (count % 6 < 3) {
				MenuFont.drawString(
						g,
						"Press 5/Fire",
						width / 2 - 5,
						height - 13,
						Graphics.TOP | Graphics.LEFT,
						0,
						MenuFont.highlight);
			}
			g.setClip(0, 0, width, height);
		}

		// The permanent rows sit at y 41, 56, 71, 86 and 101, the same places each stage parked
		// at, so the hand-over does not move the sprite.
		if(nobbinShown == 1) {
			if(count % 4 == 0) {
				nobbinImageId++;
				if(nobbinImageId > 3) {
					nobbinImageId = 0;
				}
			}
			g.setClip(10, 41, game.engine.nobbinFrames[nobbinImageId][3], game.engine.nobbinFrames[nobbinImageId][4]);
			g.drawImage(game.engine.sprites, 10 - game.engine.nobbinFrames[nobbinImageId][1], 41 - game.engine.nobbinFrames[nobbinImageId][2], Graphics.TOP | Graphics.LEFT);
			g.setClip(0,0,width,height);
			ImageFont.drawString(g, "Nobbin", width/2 - 10, 43, 0,0,ImageFont.green);
			g.setClip(0,0,width,height);
		}


		if(hobbinShown == 1) {
			if(count % 4 == 0) {
				hobbinImageId++;
				if(hobbinImageId > 3) {
					hobbinImageId = 0;
				}
			}
			g.setClip(10, 56, game.engine.hobbinRightFrames[hobbinImageId][3], game.engine.hobbinRightFrames[hobbinImageId][4]);
			g.drawImage(game.engine.sprites, 10 - game.engine.hobbinRightFrames[hobbinImageId][1], 56 - game.engine.hobbinRightFrames[hobbinImageId][2], Graphics.TOP | Graphics.LEFT);
			g.setClip(0,0,width,height);
			ImageFont.drawString(g, "Hobbin", width/2 - 10, 57, 0,0,ImageFont.green);
			g.setClip(0,0,width,height);
		}
		
		if(diggerShown == 1) {
			if(count % 2 == 0) {
				diggerImageId++;
				if(diggerImageId > 3) {
					diggerImageId = 0;
				}
			}
			g.setClip(10, 71, game.engine.diggerRightFrames[diggerImageId][3], game.engine.diggerRightFrames[diggerImageId][4]);
			g.drawImage(game.engine.sprites, 10 - game.engine.diggerRightFrames[diggerImageId][1], 71 - game.engine.diggerRightFrames[diggerImageId][2], Graphics.TOP | Graphics.LEFT);
			g.setClip(0,0,width,height);
			ImageFont.drawString(g, "Digger", width/2 - 10, 74, 0,0,ImageFont.green);
			g.setClip(0,0,width,height);
		}
		if(powerShown == 1) {
			g.drawImage(game.engine.bonusImages[0], 10, 86, Graphics.TOP | Graphics.LEFT);
			ImageFont.drawString(g, "Power", width/2 - 10, 89, 0,0,ImageFont.green);
			g.setClip(0,0,width,height);
		}
		if(emeraldShown == 1) {
			g.drawImage(game.engine.emeraldImage, 10, 101, Graphics.TOP | Graphics.LEFT);
			ImageFont.drawString(g, "Emerald", width/2 + 3 - 10, 103, 0,0,ImageFont.green);
			g.setClip(0,0,width,height);
		}
	}

	/**
	 * Submenu row images; slots 1 and 3 share the main menu's images 0 and 5.
	 */
	private Image submenuImages[] = new Image[4];

	/**
	 * Header for the text screens: the selector strip, an animated digger at the left, a nobbin at
	 * the right and the screen's title image. It steps the shared digger and nobbin frame indices,
	 * so these screens animate at the same rate as the menus.
	 */
	private void drawHeader(Graphics g, Image menuImage) {
		if (count % 2 == 0) {
			diggerImageId++;
			if (diggerImageId > 3) {
				diggerImageId = 0;
			}
		}

		if (count % 4 == 0) {
			nobbinImageId++;
			if (nobbinImageId > 3) {
				nobbinImageId = 0;
			}
		}

		g.drawImage(selectorImage, width / 2, 14, Graphics.TOP | Graphics.HCENTER);
		g.setClip(4, 4, game.engine.diggerRightFrames[diggerImageId][3], game.engine.diggerRightFrames[diggerImageId][4]);
		g.drawImage(game.engine.sprites, 4
				- game.engine.diggerRightFrames[diggerImageId][1], 4 -
				game.engine.diggerRightFrames[diggerImageId][2], Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, width, height);
		
		g.setClip(112, 5, game.engine.nobbinFrames[nobbinImageId][3], game.engine.nobbinFrames[nobbinImageId][4]);
		g.drawImage(game.engine.sprites, 112 - game.engine.nobbinFrames[nobbinImageId][1], 5 -
				game.engine.nobbinFrames[nobbinImageId][2], Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, width, height);
		// The title image is drawn last, over the strip at y 14.
		g.drawImage(menuImage, width / 2, 10, Graphics.TOP | Graphics.HCENTER);
	}

	// main menu
	private void drawMainMenu(Graphics g) {
		for (int i = 0; i < 11; i++) {
			for (int l = 0; l < 11; l++) {
				g.drawImage(bgTileImage, l * 12, i * 12, Graphics.TOP | Graphics.LEFT);
			}
		}
		// Row 0 follows the engine's flags: Continue with the submenu's first image while a game
		// is running, Play Again with the saved original image after it ended; with gameStarted at
		// 0, slot 0 keeps what it last held.
		if (game.engine.gameStarted == 1 && game.engine.gameOver ==0) {

			mainMenuItems[0] = "Continue";
			menuImages[0] = submenuImages[0];
		} else if (game.engine.gameStarted == 1 && game.engine.gameOver ==1) {

			mainMenuItems[0] = "Play Again";
			menuImages[0] = menuImages[6];
		}

		if (count % 2 == 0) {
			diggerImageId++;
			if (diggerImageId > 3) {
				diggerImageId = 0;
			}
		}
		if (count % 4 == 0) {
			nobbinImageId++;
			if (nobbinImageId > 3) {
				nobbinImageId = 0;
			}
		}

		// Rows are 16 pixels apart from y 22 (i << 4 is i * 16), so the six rows sit at 22 to 102;
		// the highlighted row gets the strip 2 pixels lower, the digger at x 4 and the nobbin at x
		// 112.
		for (int i = 0; i < mainMenuItems.length; i++) {
			if (i == menuIndex) {
				g.drawImage(selectorImage, width / 2,
						22 + (i << 4) + 2, Graphics.TOP | Graphics.HCENTER);
				g.setClip(4,
						22 + (i << 4) - 10, 
						game.engine.diggerRightFrames[diggerImageId][3],
						game.engine.diggerRightFrames[diggerImageId][4]);
				g.drawImage(game.engine.sprites, 4 -
						game.engine.diggerRightFrames[diggerImageId][1],
						(22 + (i << 4) - 10) -
						game.engine.diggerRightFrames[diggerImageId][2], Graphics.TOP | Graphics.LEFT);
				
				g.setClip(0, 0, width, height);
				
				g.setClip(112, 
						(22 + (i << 4) - 9), 
						game.engine.nobbinFrames[nobbinImageId][3],
						game.engine.nobbinFrames[nobbinImageId][4]);
				g.drawImage(game.engine.sprites, 
						112 - game.engine.nobbinFrames[nobbinImageId][1], 
						(22 + (i << 4) - 9) -
						game.engine.nobbinFrames[nobbinImageId][2], Graphics.TOP | Graphics.LEFT);
				g.setClip(0, 0, width, height);
			}
			// The row image is drawn after the strip so it lies on top of it.
			g.drawImage(menuImages[i], width / 2, 22 + (i << 4), Graphics.TOP | Graphics.HCENTER);
			g.setClip(0, 0, width, height);
		}
	}

	// sub menu
	private void drawSubMenu(Graphics g) {
		for (int i = 0; i < 11; i++) {
			for (int l = 0; l < 11; l++) {
				g.drawImage(bgTileImage, l * 12, i * 12, Graphics.TOP | Graphics.LEFT);
			}
		}

		if (count % 2 == 0) {
			diggerImageId++;
			if (diggerImageId > 3) {
				diggerImageId = 0;
			}
		}

		if (count % 4 == 0) {
			nobbinImageId++;
			if (nobbinImageId > 3) {
				nobbinImageId = 0;
			}
		}

		// Same layout as the main menu but from y 30, giving four rows at 30, 46, 62 and 78.
		for (int i = 0; i < subMenuItems.length; i++) {
			if (i == menuIndex) {
				g.drawImage(selectorImage, width / 2,
						30 + (i << 4) + 2, Graphics.TOP | Graphics.HCENTER);
				g.setClip(4,
						30 + (i << 4) - 10, 
						game.engine.diggerRightFrames[diggerImageId][3],
						game.engine.diggerRightFrames[diggerImageId][4]);
				g.drawImage(game.engine.sprites, 4 -
						game.engine.diggerRightFrames[diggerImageId][1], (30 +
								(i << 4)
								- 10) -
								game.engine.diggerRightFrames[diggerImageId][2], Graphics.TOP | Graphics.LEFT);

				g.setClip(0, 0, width, height);
				
				g.setClip(112, 
						(30 + (i << 4) - 9), 
						game.engine.nobbinFrames[nobbinImageId][3],
						game.engine.nobbinFrames[nobbinImageId][4]);
				g.drawImage(game.engine.sprites, 
						112 - game.engine.nobbinFrames[nobbinImageId][1], 
						(30 + (i << 4) - 9) -
						game.engine.nobbinFrames[nobbinImageId][2], Graphics.TOP | Graphics.LEFT);
				g.setClip(0, 0, width, height);
				
			}

			g.drawImage(submenuImages[i], width / 2, 30 + (i << 4), Graphics.TOP | Graphics.HCENTER);
			g.setClip(0, 0, width, height);
		}
	}

	/**
	 * End-scene digger: position, frame-set code (1 left, 2 right, 3 up) and leg of its path, all
	 * set by showNotify().
	 */
	private int endDiggerX, endDiggerY, endDiggerDirection, endDiggerLeg;

	/**
	 * actorsStopped freezes the lose scene's actors; sceneEnd freezes the win scene's digger and
	 * shows the win image.
	 */
	boolean actorsStopped, sceneEnd;

	private void drawWinScene(Graphics g) {
		// background

		for (int i = 0; i < 11; i++) {
			for (int l = 0; l < 11; l++) {
				g.drawImage(bgTileImage, l * 12, i * 12, Graphics.TOP | Graphics.LEFT);
			}
		}
		g.drawImage(bgTopImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setColor(15, 190, 0);
		g.fillRoundRect(2, 38, width - 4, 87, 4, 4);
		g.setColor(0, 0, 0);
		g.fillRoundRect(3, 39, width - 6, 85, 6, 6);

		// animation
		for(int i = 0; i < 15; i++) {
			// While below y 30 each actor wanders upward 4 pixels per paint; when its counter
			// passes its period it picks a new period of 3 or 6 and switches between going up and
			// going left or right at random. rand.nextInt() % 2 is -1, 0 or 1, so the abs gives 0
			// or 1 and the +1 gives direction 1 or 2.
			if(actorY[i] > 30) {
				actorCounters[i]++;
				if(actorDirection[i] == 1) {
					actorX[i] -= 4;
				} else if(actorDirection[i] == 2) {
					actorX[i] += 4;
				} else if(actorDirection[i] == 3) {
					actorY[i] -= 4;
				}
				if(actorCounters[i] > actorPeriods[i]) {
					actorCounters[i] = 0;
					int rand1 = Math.abs(rand.nextInt() % 2);
					if(rand1 == 0) {
						actorPeriods[i] = 3;
					} else if(rand1 == 1) {
						actorPeriods[i] = 6;
					}
					if(actorDirection[i] == 1 || actorDirection[i] == 2) {
						actorDirection[i] = 3;
					} else if(actorDirection[i] == 3) {
						actorDirection[i] = Math.abs(rand.nextInt() % 2) + 1;
					}
				}
			} else if(actorY[i] <= 30) {
				// Once at the top line an actor is pinned to y 30 and runs to the nearer side,
				// left if x is under 64 and right otherwise, until it leaves the screen.
				actorY[i] = 30;
				if(actorX[i] < width/2) {
					actorDirection[i] = 1;
				} else if(actorX[i] >= width/2){
					actorDirection[i] = 2;
				}
				if(actorDirection[i] == 1) {
					actorX[i] -= 4;
				} else if(actorDirection[i] == 2) {
					actorX[i] += 4;
				}
			}
			if(count % 4 == 0) {
				actorImageId[i]++;
				if(actorImageId[i] > 3) {
					actorImageId[i] = 0;
				}
			}
			// All actors use the nobbin frames, each with its own frame index stepped every four
			// paints.
			g.setClip(actorX[i], actorY[i], game.engine.nobbinFrames[actorImageId[i]][3], game.engine.nobbinFrames[actorImageId[i]][4]);
			g.drawImage(game.engine.sprites, actorX[i] - game.engine.nobbinFrames[actorImageId[i]][1], actorY[i] - game.engine.nobbinFrames[actorImageId[i]][2], Graphics.TOP | Graphics.LEFT);
			g.setClip(0,0,width,height);
		}

		// The digger follows its path only until the scene ends; after that it stays put but keeps
		// animating.
		if(!sceneEnd) {
			// Digger path: up to 115, right to 90, up to 90, left to 30, up to 60, right to 60, up
			// to 30, then right. endDiggerDirection picks the frame set: 1 left, 2 right, 3 up.
			if(endDiggerLeg == 0) {
				endDiggerY -= 6;
				if(endDiggerY < 115) {
					endDiggerY = 115;
					endDiggerLeg = 1;
					endDiggerDirection = 2;
				}
			} else if(endDiggerLeg == 1) {
				endDiggerX += 6;
				if(endDiggerX > 90) {
					endDiggerX = 90;
					endDiggerLeg = 2;
					endDiggerDirection = 3;
				}
			} else if(endDiggerLeg == 2) {
				endDiggerY -= 6;
				if(endDiggerY < 90) {
					endDiggerY = 90;
					endDiggerLeg = 3;
					endDiggerDirection = 1;
				}
			} else if(endDiggerLeg == 3) {
				endDiggerX -= 6;
				if(endDiggerX < 30) {
					endDiggerX = 30;
					endDiggerLeg = 4;
					endDiggerDirection = 3;
				}
			} else if(endDiggerLeg == 4) {
				endDiggerY -= 6;
				if(endDiggerY < 60) {
					endDiggerY = 60;
					endDiggerLeg = 5;
					endDiggerDirection = 2;
				}
			} else if(endDiggerLeg == 5) {
				endDiggerX += 6;
				if(endDiggerX > 60) {
					endDiggerX = 60;
					endDiggerLeg = 6;
					endDiggerDirection = 3;
				}
			} else if(endDiggerLeg == 6) {
				endDiggerY -= 6;
				if(endDiggerY < 30) {
					endDiggerY = 30;
					endDiggerLeg = 7;
					endDiggerDirection = 2;
				}
			} else if(endDiggerLeg == 7) {
				endDiggerX += 6;
			}
			// This check ends the walk: in leg 6 the digger climbs from 60 through 54, 48 and 42
			// to 36, is set back to 40 and stops at x 60, so leg 7 and the 30 limit are never
			// reached in the win scene.
			if(endDiggerY < 40) {
				endDiggerY = 40;
				sceneEnd = true;
				endDiggerDirection = 2;
			}
		}
		// animate end part
		if (count % 2 == 0) {
			diggerImageId++;
			if (diggerImageId > 3) {
				diggerImageId = 0;
			}
		}
		if (endDiggerDirection == 1) {
			g.setClip(endDiggerX, endDiggerY, game.engine.diggerLeftFrames[diggerImageId][3],
					game.engine.diggerLeftFrames[diggerImageId][4]);
			g.drawImage(game.engine.sprites, endDiggerX
					- game.engine.diggerLeftFrames[diggerImageId][1], 
					endDiggerY - game.engine.diggerLeftFrames[diggerImageId][2], Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, width, height);
		} 
		else if (endDiggerDirection == 2) {
			g.setClip(endDiggerX, endDiggerY, game.engine.diggerRightFrames[diggerImageId][3],
					game.engine.diggerRightFrames[diggerImageId][4]);
			g.drawImage(game.engine.sprites, 
					endDiggerX - game.engine.diggerRightFrames[diggerImageId][1],
					endDiggerY - game.engine.diggerRightFrames[diggerImageId][2], Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, width, height);
		} 
		else if (endDiggerDirection == 3) {
			g.setClip(endDiggerX, endDiggerY, game.engine.diggerUpFrames[diggerImageId][3],
					game.engine.diggerUpFrames[diggerImageId][4]);
			g.drawImage(game.engine.sprites, endDiggerX
					- game.engine.diggerUpFrames[diggerImageId][1], endDiggerY
					- game.engine.diggerUpFrames[diggerImageId][2], Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, width, height);
		}

		// you win part

		if(sceneEnd) {
			// The win image appears only once the digger has stopped.
			g.drawImage(winImage, width/2, 53, Graphics.TOP | Graphics.HCENTER);
		}

	}

	/**
	 * Same backdrop, actors and digger path as drawWinScene(), with two differences: the actors
	 * have no top line and all stop once one passes y 40, and the digger never stops, so leg 7
	 * carries it off the right edge.
	 */
	private void drawLoseScene(Graphics g) {
		// background

		for (int i = 0; i < 11; i++) {
			for (int l = 0; l < 11; l++) {
				g.drawImage(bgTileImage, l * 12, i * 12, Graphics.TOP | Graphics.LEFT);
			}
		}
		g.drawImage(bgTopImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setColor(15, 190, 0);
		g.fillRoundRect(2, 38, width - 4, 87, 4, 4);
		g.setColor(0, 0, 0);
		g.fillRoundRect(3, 39, width - 6, 85, 6, 6);

		// animation
		for(int i = 0; i < 15; i++) {
			// actorsStopped is one flag for all fifteen actors. Once any actor rises above y
			// 40, every actor stops moving, including those later in the current loop, but they
			// keep animating.
			if(!actorsStopped) {
				actorCounters[i]++;
				if(actorDirection[i] == 1) {
					actorX[i] -= 4;
				} else if(actorDirection[i] == 2) {
					actorX[i] += 4;
				} else if(actorDirection[i] == 3) {
					actorY[i] -= 4;
				}
				if(actorCounters[i] > actorPeriods[i]) {
					actorCounters[i] = 0;
					int rand1 = Math.abs(rand.nextInt() % 2);
					if(rand1 == 0) {
						actorPeriods[i] = 3;
					} else if(rand1 == 1) {
						actorPeriods[i] = 6;
					}
					if(actorDirection[i] == 1 || actorDirection[i] == 2) {
						actorDirection[i] = 3;
					} else if(actorDirection[i] == 3) {
						actorDirection[i] = Math.abs(rand.nextInt() % 2) + 1;
					}
				}
				if(actorY[i] < 40) {
					actorsStopped = true;
				}
			}
			if(count % 4 == 0) {
				actorImageId[i]++;
				if(actorImageId[i] > 3) {
					actorImageId[i] = 0;
				}
			}
			g.setClip(actorX[i], actorY[i], game.engine.nobbinFrames[actorImageId[i]][3], game.engine.nobbinFrames[actorImageId[i]][4]);
			g.drawImage(game.engine.sprites, actorX[i] - game.engine.nobbinFrames[actorImageId[i]][1], actorY[i] - game.engine.nobbinFrames[actorImageId[i]][2], Graphics.TOP | Graphics.LEFT);
			g.setClip(0,0,width,height);
		}

		// Without the sceneEnd check the path runs through leg 6 to y 30, and leg 7 then adds 6 to
		// x on every paint without limit.
		if(endDiggerLeg == 0) {
			endDiggerY -= 6;
			if(endDiggerY < 115) {
				endDiggerY = 115;
				endDiggerLeg = 1;
				endDiggerDirection = 2;
			}
		} else if(endDiggerLeg == 1) {
			endDiggerX += 6;
			if(endDiggerX > 90) {
				endDiggerX = 90;
				endDiggerLeg = 2;
				endDiggerDirection = 3;
			}
		} else if(endDiggerLeg == 2) {
			endDiggerY -= 6;
			if(endDiggerY < 90) {
				endDiggerY = 90;
				endDiggerLeg = 3;
				endDiggerDirection = 1;
			}
		} else if(endDiggerLeg == 3) {
			endDiggerX -= 6;
			if(endDiggerX < 30) {
				endDiggerX = 30;
				endDiggerLeg = 4;
				endDiggerDirection = 3;
			}
		} else if(endDiggerLeg == 4) {
			endDiggerY -= 6;
			if(endDiggerY < 60) {
				endDiggerY = 60;
				endDiggerLeg = 5;
				endDiggerDirection = 2;
			}
		} else if(endDiggerLeg == 5) {
			endDiggerX += 6;
			if(endDiggerX > 60) {
				endDiggerX = 60;
				endDiggerLeg = 6;
				endDiggerDirection = 3;
			}
		} else if(endDiggerLeg == 6) {
			endDiggerY -= 6;
			if(endDiggerY < 30) {
				endDiggerY = 30;
				endDiggerLeg = 7;
				endDiggerDirection = 2;
			}
		} else if(endDiggerLeg == 7) {
			endDiggerX += 6;
		}
		// animate end part
		if (count % 2 == 0) {
			diggerImageId++;
			if (diggerImageId > 3) {
				diggerImageId = 0;
			}
		}
		if (endDiggerDirection == 1) {
			g.setClip(endDiggerX, endDiggerY, game.engine.diggerLeftFrames[diggerImageId][3],
					game.engine.diggerLeftFrames[diggerImageId][4]);
			g.drawImage(game.engine.sprites, endDiggerX
					- game.engine.diggerLeftFrames[diggerImageId][1],
					endDiggerY - game.engine.diggerLeftFrames[diggerImageId][2], Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, width, height);
		} 
		else if (endDiggerDirection == 2) {
			g.setClip(endDiggerX, endDiggerY, game.engine.diggerRightFrames[diggerImageId][3],
					game.engine.diggerRightFrames[diggerImageId][4]);
			g.drawImage(game.engine.sprites,
					endDiggerX - game.engine.diggerRightFrames[diggerImageId][1],
					endDiggerY - game.engine.diggerRightFrames[diggerImageId][2], Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, width, height);
		} 
		else if (endDiggerDirection == 3) {
			g.setClip(endDiggerX, endDiggerY, game.engine.diggerUpFrames[diggerImageId][3],
					game.engine.diggerUpFrames[diggerImageId][4]);
			g.drawImage(game.engine.sprites,
					endDiggerX - game.engine.diggerUpFrames[diggerImageId][1],
					endDiggerY - game.engine.diggerUpFrames[diggerImageId][2], Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, width, height);
		}

		// loser part
		if(endDiggerX > 140) {
			// From x 60, leg 7 needs 14 paints to pass 140, beyond the 128-pixel width, so the
			// lose image appears only after the digger has left the screen.
			g.drawImage(loseImage, width/2, 50, Graphics.TOP | Graphics.HCENTER);
		}
	}

	/**
	 * Letters for the country picker; index i matches countries[i].
	 */
	private String[] alphabet = new String[] { "a", "b", "c", "d", "e", "f",
			"g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s",
			"t", "u", "v", "w", "x", "y", "z" };

	// paint function of canvas
	public final void paint(Graphics g) {

		// Every paint starts from a white screen, so each state redraws everything it shows.
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, width, height);

		// count is raised before drawing, so the first paint of any screen already sees it
		// advanced.
		count++;

		// state specific operations
		if (state.equals("loading")) {
			// Splash phase: the splash image, a black footer bar as tall as the footer image, and
			// the footer itself.
			if(loadPhase == 0) {
				g.setColor(255,255,255);
				g.fillRect(0,0,width,height);
				g.drawImage(game.splashImage, width/2, height/2, Graphics.HCENTER | Graphics.VCENTER);
				// splashTicks is 0 only on the first splash paint, so the loader thread is started
				// once.
				if(splashTicks == 0) {
					new Thread(this).start();
				}
				g.setColor(0,0,0);
				g.fillRect(0,height - game.footerImage.getHeight(), width, game.footerImage.getHeight());
				g.drawImage(game.footerImage, width/2, height, Graphics.BOTTOM | Graphics.HCENTER);
				splashTicks += 5;
				if(splashTicks >= 200) {
					loadPhase = 1;
				}
			} else if(loadPhase == 1) {
				drawLoading(g);
			}
		} else if (state.equals("intro")) {
			
			// The intro releases the midlet's splash and footer images; nothing after loading
			// draws them.
			game.splashImage = null;
			game.footerImage = null;
			drawIntro(g);
			g.drawImage(skipImage, width-1, height-1, Graphics.BOTTOM | Graphics.RIGHT);

		} else if (state.equals("diggermenu")) {

			drawDiggerMenu(g);
			// The skip image shows until the emerald has been introduced, when the Press 5/Fire
			// prompt takes over.
			if(emeraldShown != 1) {
				g.drawImage(skipImage, width, height, Graphics.BOTTOM | Graphics.RIGHT);
			}
		} else if (state.equals("menu")) {
			drawMainMenu(g);
		} else if (state.equals("submenu")) {

			drawSubMenu(g);

		} else if (state.equals("instruction")) {

			for (int i = 0; i < 11; i++) {
				for (int l = 0; l < 11; l++) {
					g.drawImage(bgTileImage, l * 12, i * 12, Graphics.TOP | Graphics.LEFT);
				}
			}

			drawHeader(g, menuImages[1]);

			// Lines are 15 pixels apart from y 45 plus scrollOffset and are drawn only when that
			// position lies strictly between 35 and 93 (height - 35), so at most four show at
			// once; the text itself is drawn 5 pixels lower.
			for (int i = 0; i < instructionLines.length; i++) {
				if (45 + i * 15 + scrollOffset < height - 35 && 45 + i * 15 + scrollOffset > 35) {
					MenuFont.drawString(
							g,
							instructionLines[i],
							width / 2,
							45 + (i * 15) + scrollOffset + 5,
							Graphics.TOP | Graphics.LEFT,
							0,
							MenuFont.highlight);
				}
			}
			g.setClip(0, 0, width, height);

			// Scrolling applies only when the text runs past y 93; here 45 + 21 * 15 = 360.
			// Scrolling down stops at offset -270, the first step at which the end no longer
			// passes 93 (360 - 270 = 90).
			if (45 + (instructionLines.length * 15) > height - 35) {
				if (scrollDirection == 1) {
					if (scrollOffset < 0) {
						scrollOffset += 5;
					}
				} else if (scrollDirection == 2) {
					if (45 + (instructionLines.length * 15) + scrollOffset > height - 35) {
						scrollOffset -= 5;
					}
				}
			}
			// Each arrow shows only while there is more text in its direction, and blinks off one
			// paint in eight.
			if (45 + (instructionLines.length * 15) > height - 35) {
				if (scrollOffset < 0) {
					if(count % 8 != 0) {
						g.drawImage(arrowUpImage, width / 2, 33, Graphics.TOP | Graphics.HCENTER);
					}
				}

				if (45 + (instructionLines.length * 15) + scrollOffset > height - 35) {
					if(count % 8 != 0) {
						g.drawImage(arrowDownImage, width / 2, height - 15, Graphics.BOTTOM | Graphics.HCENTER);
					}
				}
			}
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			g.setClip(0, 0, width, height);
			g.drawImage(backImage, width - 4, height - 4, Graphics.BOTTOM | Graphics.RIGHT);

		} else if (state.equals("setcountry")) {
			for (int i = 0; i < 11; i++) {
				for (int l = 0; l < 11; l++) {
					g.drawImage(bgTileImage, l * 12, i * 12, Graphics.TOP | Graphics.LEFT);
				}
			}
			MenuFont.drawString(
					g,
					"select your country",
					width / 2 + 1,
					5,
					Graphics.TOP | Graphics.LEFT,
					0,
					MenuFont.highlight);

			MenuFont.drawString(
					g,
					"{",
					10,
					30,
					Graphics.TOP | Graphics.LEFT,
					0,
					MenuFont.normal);

			MenuFont.drawString(
					g,
					"}",
					width - 9,
					30,
					Graphics.TOP | Graphics.LEFT,
					0,
					MenuFont.normal);

			// draw alphabets; the row scrolls once the selected letter passes the 15th
			for (int i = 0; i < 15; i++) {
				// Fifteen letter slots 8 pixels apart from x 8. While countryRow is below 15 they
				// show a to o; beyond that the window shifts so the selected letter stays in the
				// last slot, e.g. countryRow 20 shows g to u and the largest row, 25, shows l to
				// z.
				if (countryRow < 15) {
					if (i == countryRow) {
						MenuFont.drawString(
								g,
								alphabet[i],
								8 + (i << 3),
								20,
								Graphics.TOP | Graphics.LEFT,
								0,
								MenuFont.highlight);
					} else {
						MenuFont.drawString(
								g,
								alphabet[i],
								8 + (i << 3),
								20,
								Graphics.TOP | Graphics.LEFT,
								0,
								MenuFont.normal);
					}
				} else {
					if (i == 14) {
						MenuFont.drawString(
								g,
								alphabet[i + (countryRow - 14)],
								8 + (i << 3),
								20,
								Graphics.TOP | Graphics.LEFT,
								0,
								MenuFont.highlight);
					} else {
						MenuFont.drawString(
								g,
								alphabet[i + (countryRow - 14)],
								8 + (i << 3),
								20,
								Graphics.TOP | Graphics.LEFT,
								0,
								MenuFont.normal);
					}
				}
			}
			// countryColumn picks the highlighted entry, and the list scrolls to keep it among the
			// eight that fit below y 35. Entries are 12 pixels apart.
			int firstCountry = countryColumn < 8 ? 0 : countryColumn - 7;
			// For example countryColumn 9 gives firstCountry 2, so entry 9 is drawn at y 35 + 7 *
			// 12 = 119, the eighth place; any entries after it are still drawn below.
			for (int i = firstCountry; i < countries[countryRow].length; i++) {
				if (i == countryColumn) {
					MenuFont.drawString(
							g,
							countries[countryRow][i],
							width / 2,
							35 + ((i - firstCountry) * 12),
							Graphics.TOP | Graphics.LEFT,
							0,
							MenuFont.highlight);
				} else {
					MenuFont.drawString(
							g,
							countries[countryRow][i],
							width / 2,
							35 + ((i - firstCountry) * 12),
							Graphics.TOP | Graphics.LEFT,
							0,
							MenuFont.normal);
				}
			}

		} else if (state.equals("levelchange")) {
			// change level
			for (int i = 0; i < 11; i++) {
				for (int l = 0; l < 11; l++) {
					g.drawImage(bgTileImage, l * 12, i * 12, Graphics.TOP | Graphics.LEFT);
				}
			}
			// A black band 16 pixels high across the middle holds the engine's current level
			// number.
			g.setColor(0, 0, 0);
			g.fillRect(0, (height / 2 - 8), width, 16);
			ImageFont.drawString(
					g,
					"LEVEL " + game.engine.level,
					width / 2,
					height / 2 - 4,
					0,
					0,
					ImageFont.green);
			g.setClip(0, 0, width, height);
		} else if (state.equals("topscore")) {
			// top score

			for (int i = 0; i < 11; i++) {
				for (int l = 0; l < 11; l++) {
					g.drawImage(bgTileImage, l * 12, i * 12, Graphics.TOP | Graphics.LEFT);
				}
			}
			drawHeader(g, menuImages[2]);
			MenuFont.drawString(
					g,
					"Name",
					30,
					33,
					Graphics.TOP | Graphics.LEFT,
					0,
					MenuFont.normal);

			MenuFont.drawString(
					g,
					"Score",
					90,
					33,
					Graphics.TOP | Graphics.LEFT,
					0,
					MenuFont.normal);
			// ScoreTable.sort is called on the shared name and score arrays on every paint before
			// they are read; the loop shows every entry but the last, in rows 14 pixels apart from
			// y 48.
			ScoreTable.sort(ScoreTable.names, ScoreTable.scores);
			for (int i = 0; i < ScoreTable.scores.length - 1; i++) {
				MenuFont.drawString(
						g,
						"" + ScoreTable.names[i],
						30,
						(i * 14) + 48,
						Graphics.TOP | Graphics.LEFT,
						0,
						MenuFont.highlight);

				MenuFont.drawString(
						g,
						"" + ScoreTable.scores[i],
						90,
						(i * 14) + 48,
						Graphics.TOP | Graphics.LEFT,
						0,
						MenuFont.highlight);
				g.setClip(0,0,width,height);
			}
			g.setClip(0, 0, width, height);
			g.drawImage(backImage, width - 4, height - 4, Graphics.BOTTOM | Graphics.RIGHT);
		}
		else if (state.equals("about")) {

			for (int i = 0; i < 11; i++) {
				for (int l = 0; l < 11; l++) {
					g.drawImage(bgTileImage, l * 12, i * 12, Graphics.TOP | Graphics.LEFT);
				}
			}

			drawHeader(g, menuImages[4]);

			// With two lines the text ends at 45 + 2 * 15 = 75, above 93, so the scroll and arrow
			// code below never acts on this screen.
			for (int i = 0; i < aboutLines.length; i++) {
				if (45 + i * 15 + scrollOffset < height -35 &&  45 + i * 15 + scrollOffset > 35) {
					MenuFont.drawString(
							g,
							aboutLines[i],
							width / 2,
							45 + (i * 15) + scrollOffset + 5,
							Graphics.TOP | Graphics.LEFT,
							0,
							MenuFont.highlight);
				}
			}
			g.setClip(0, 0, width, height);

			if (45 + (aboutLines.length * 15) > height -35) {
				if (scrollDirection == 1) {
					if (scrollOffset < 0) {
						scrollOffset += 5;
					}
				} else if (scrollDirection == 2) {
					if (45 + (aboutLines.length * 15) + scrollOffset > height - 35) {
						scrollOffset -= 5;
					}
				}
			}
			if (45 + (aboutLines.length * 15) > height - 35) {
				if (scrollOffset < 0) {
					if(count % 8 != 0) {
						g.drawImage(arrowUpImage, width / 2, 33, Graphics.TOP | Graphics.HCENTER);
					}
				}

				if (45 + (aboutLines.length * 15) + scrollOffset > height - 35) {
					if(count % 8 != 0) {
						g.drawImage(arrowDownImage, width / 2, height - 15, Graphics.BOTTOM | Graphics.HCENTER);
					}
				}
			}
			g.setClip(0, 0, width, height);
			g.drawImage(backImage, width - 4, height - 4, Graphics.BOTTOM | Graphics.RIGHT);

		} else if (state.equals("HOF")) {
			for (int i = 0; i < 11; i++) {
				for (int l = 0; l < 11; l++) {
					g.drawImage(bgTileImage, l * 12, i * 12, Graphics.TOP | Graphics.LEFT);
				}
			}

			drawHeader(g, menuImages[3]);

			// These lines are 14 pixels apart from y 27 and are drawn with no visibility test and
			// no scroll limit.
			for (int i = 0; i < hofLines.length; i++) {
				MenuFont.drawString(
						g,
						hofLines[i],
						width / 2,
						27 + (i * 14) + scrollOffset + 5,
						Graphics.TOP | Graphics.LEFT,
						0,
						MenuFont.highlight);
			}
			g.setClip(0, 0, width, height);
			g.drawImage(hofImage, 4, height - 4, Graphics.BOTTOM | Graphics.LEFT);
			g.drawImage(backImage, width - 4, height - 4, Graphics.BOTTOM | Graphics.RIGHT);

		} else if (state.equals("wannacompete")) {

			for (int i = 0; i < 11; i++) {
				for (int l = 0; l < 11; l++) {
					g.drawImage(bgTileImage, l * 12, i * 12, Graphics.TOP | Graphics.LEFT);
				}
			}

			// no header

			for (int i = 0; i < competeLines.length; i++) {
				// Nine lines from y 30, drawn while their position lies between 20 and 93; 30 + 9
				// * 15 = 165, so scrolling down stops at offset -75, where the end sits at 90.
				if(30  + (i * 15) + scrollOffset < height - 35 && 30 + i * 15 + scrollOffset > 20) {
					MenuFont.drawString(
							g,
							competeLines[i],
							width / 2,
							30 + (i * 15) + scrollOffset + 5,
							Graphics.TOP | Graphics.LEFT,
							0,
							MenuFont.highlight);
				}
			}

			g.setClip(0, 0, width, height);

			if (30 + (competeLines.length * 15) > height - 35) {
				if (scrollDirection == 1) {
					if (scrollOffset < 0) {
						scrollOffset += 5;
					}
				} else if (scrollDirection == 2) {
					if (30 + (competeLines.length * 15) + scrollOffset > height - 35) {
						scrollOffset -= 5;
					}
				}
			}

			if (30 + (competeLines.length * 15) > height - 35) {
				if (scrollOffset < 0) {
					if(count % 8 != 0) {
						// With no header on this screen the up arrow sits higher, at y 18.
						g.drawImage(arrowUpImage, width / 2, 18, Graphics.TOP | Graphics.HCENTER);
					}
				}

				if (30 + (competeLines.length * 15) + scrollOffset > height - 35) {
					if(count % 8 != 0) {
						g.drawImage(arrowDownImage, width / 2, height - 15, Graphics.BOTTOM | Graphics.HCENTER);
					}
				}
			}
			g.setClip(0, 0, width, height);
			g.drawImage(yesImage, 4, height - 4, Graphics.BOTTOM | Graphics.LEFT);
			g.drawImage(noImage, width - 4, height - 4, Graphics.BOTTOM | Graphics.RIGHT);
		} 
		else if (state.equals("gamesuccess")) {
			drawWinScene(g);
		} else if (state.equals("gameunsuccess")) {
			drawLoseScene(g);
		}
	}

	/**
	 * Key -7 or # returns to the main menu from the intro, character list, text, score and picker
	 * screens; key -6 or * opens the global score screen from HOF or the score submit screen from
	 * wannacompete. Other keys, and these keys in any other state, do nothing here.
	 */
	public final void keyPressed(int keyCode) {
		if(keyCode != -6 && keyCode != KEY_STAR) {
			if((keyCode == -7 || keyCode == KEY_POUND) && (state.equals("diggermenu") || state.equals("intro") || state.equals("instruction")
					|| state.equals("topscore") || state.equals("wannacompete") || state.equals("HOF")
					|| state.equals("about") || state.equals("setcountry"))) {
				state = "menu";
			}
		} else {
			if(state.equals("HOF")) {
				// A new screen object is made on each press and set current; this canvas is then
				// hidden, and hideNotify() drops its images.
				game.globalScoreScreen = new GlobalScoreScreen(game);
				game.display.setCurrent(game.globalScoreScreen);
			} else if(state.equals("wannacompete")) {
				game.scoreSubmitScreen = new ScoreSubmitScreen(game);
				game.display.setCurrent(game.scoreSubmitScreen);
			}
		}
	}

	final void exitGame() { // this is the destroy app function
		// destroyApp(false) runs the midlet's own shutdown first, because notifyDestroyed() only
		// tells the application manager the MIDlet is destroyed and does not call destroyApp()
		// itself.
		game.destroyApp(false);
		game.notifyDestroyed();
	}
}
