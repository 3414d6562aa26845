package unnamed;

import com.norvovik.wumpus.HuntTheWumpus;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen canvas showing the event history, the action menu
 * (or a number input box) and a status line.
 */
public final class GameCanvas extends Canvas { 
	/* UI Constants */
	private final int screenWidth, screenHeight;
	/**
	 * Example: a 320-pixel screen with 14-pixel mainFont and 16-pixel promptFont gives footerTop
	 * 306 and historyBottom 306 - 3 - 42 - 16 = 245.
	 */
	private final int historyBottom, footerTop;
	private final int scrollBarX;
	private final int scrollTrackHeight;
	/**
	 * scrollThumbBottom is the thumb's bottom edge; paint draws the thumb upward from it.
	 */
	private int scrollThumbBottom, scrollThumbHeight;
	
	/**
	 * While true, UP and DOWN scroll the history instead of moving the focus.
	 */
	private boolean scrollShaded = false;
	//highlighted item, 1 is history, 2 is menu/controls
	private int highlightedItem = 2;
	
	/**
	 * Fonts used.
	 */
	private Font mainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private Font promptFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	private int mainFontHeight = mainFont.getHeight(), promptFontHeight = promptFont.getHeight();
	
	/* message and scroll fields */
	private Vector messages = new Vector();
	private final int visibleLines;
	/**
	 * Number of newest messages skipped. 0 shows the newest at the bottom of the history frame,
	 * and it never exceeds messages.size() - visibleLines.
	 */
	private int scrollOffset;
	
	/* UI reponses to game events */
	/** Current room */
	private int roomNumber;
	
	/** Connected rooms */
	private int[] passages;
	
	/** Status text */
	private String statusText;
	
	/** Current game */
	private WumpusGame game;
	
	/** Set while a move is being processed; key input is ignored meanwhile */
	private volatile boolean busy = false;
	
	/** Menu state: 0 main menu, 1 choosing a room, 2 arrow count, 3 arrow target, 4 game over */
	private int menuState = 0;
	private String prompt = "Следующее действие:";
	
	/** Current menu items */
	private String[] menuItems = mainMenuItems;
	private int selectedIndex;
	
	private static final String[] mainMenuItems = {"Идти", "Стрелять"};
	
	private static final String[] endMenuItems = {"Играть снова!", "Выйти"};
	
	/** Numeric input for the number of arrows or the target room */
	private TextBox activeInput = null;
	private TextBox rangeInput = new TextBox(this, 1);
	private TextBox shootInput = new TextBox(this, 2);
	
	/** Where to show the number input box */
	private int inputX;
	
	/** Target rooms for the current shot */
	private int[] targetRooms;
	
	/** Current shot index */
	private int shotIndex;
	
	/** Used to notify parent midlet about Game Commands */
	private HuntTheWumpus hunt;
	
	/**
	 * Creates Canvas UI and binds it to the game instance.
	 * The UI uses the full screen.
	 * 
	 * @throws NullPointerException if game or first message are null
	 */
	public GameCanvas(WumpusGame game, String msg, HuntTheWumpus parent) {
		hunt = parent;
		// set full screen mode
		this.setFullScreenMode(true);
		
		screenWidth = this.getWidth();
		screenHeight = this.getHeight();
		
		/* Ensure a full line from the bottom for the status text */
		
		// top of the status line
		footerTop = screenHeight - mainFontHeight;
		
		// the menu area above the status line holds the prompt and three lines
		historyBottom = footerTop - 3 - mainFontHeight*3 - promptFontHeight;
		
		// Position the scrollbar inside the history frame
		
		scrollBarX = screenWidth - 3 - 5;
		// The track runs from y=4 to historyBottom - 2, inside the history frame. With
		// historyBottom 245 it is 239 pixels.
		scrollTrackHeight = historyBottom - 6;

		
		// With historyBottom 245 and 14-pixel lines, (245 - 5) / 14 gives 17 lines.
		visibleLines = (historyBottom - 5) / mainFontHeight;
		
		// center the number input box horizontally
		this.inputX = (screenWidth - shootInput.width) / 2;
		
		// reset the state and clear messages
		reset(game, msg);

	}
	
	/**
	 * (Re)sets game, clears the message list and returns to the main menu.
	 * 
	 * @param game the game
	 * @param firstMessage the first message; must not be null
	 * @throws NullPointerException if game or the first message is null
	 */
	public final void reset(WumpusGame game, String firstMessage) {
		if (game == null || firstMessage == null) {
			throw new NullPointerException("Action listener or current player can't be null");
		}
		this.game = game;
		scrollShaded = false;
		highlightedItem = 2;
		messages.removeAllElements();
		scrollOffset = 0;
		busy = false;
		menuState = 0;
		prompt = "Следующее действие:";
		menuItems = mainMenuItems;
		selectedIndex = 0;
		activeInput = null;
		rangeInput.clear();
		shootInput.clear();
	}
	
	/**
	 * Paints the history, the menu or number input, and the status line.
	 */
	protected final void paint(Graphics g) {
		// fill whole canvas with background color
		g.setColor(0x774323); // brown
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		
		// if appropriate, draw the shade
		if (scrollShaded) {
			g.setColor(0x98562D);
			g.fillRect(2, 2, screenWidth - 5, historyBottom - 3);
		}
		
		/* Draws the frames and the focus */
		// draw light frames
		g.setColor(0xA14F12);
		g.drawRect(0, 0, screenWidth - 1, screenHeight - 1);
		g.drawRect(2, 2, screenWidth - 5, historyBottom - 3); // history
		g.drawRect(2, historyBottom + 1, screenWidth - 5, footerTop - historyBottom - 2);
		g.drawRect(2, footerTop + 1, screenWidth - 5, screenHeight - footerTop - 4);
		
		// draw dark frames
		g.setColor(0xD06D27);
		g.drawRect(1, 1, screenWidth - 3, screenHeight - 3);
		g.drawLine(2, footerTop, screenWidth - 2, footerTop);
		g.drawLine(2, historyBottom, screenWidth - 2, historyBottom);
		
		// draw focus
		g.setColor(0xB1343A);
		switch(highlightedItem) {
			case 1:
				drawHighlight(g, 2, screenWidth - 5, historyBottom-3);
				break;
			case 2:
				drawHighlight(g, historyBottom + 1, screenWidth - 5, footerTop - historyBottom - 2);
				break;
		}
		
		/* Draw history */
		g.setColor(0xF9B16B);
		g.setFont(mainFont);
		// Index 0 is the newest message and is drawn lowest. Each older one sits one line higher,
		// starting from scrollOffset.
		int lines = Math.min(messages.size() - scrollOffset, visibleLines);
		int baseY = historyBottom;
		for (int i = scrollOffset, to = i + lines; i<to; i++) {
			g.drawString((String) messages.elementAt(i), 5, baseY, Graphics.BOTTOM | Graphics.LEFT);
			baseY -= mainFontHeight;
		}
		
		/* Draws scroll bar */
		if (hasScrollbar()) {
			// background
			g.setColor(0x964F20);
			g.fillRect(scrollBarX, 4, 5, scrollTrackHeight);
			
			// thumb
			g.setColor(0xD9722E);
			// Drawn upward from scrollThumbBottom, so at offset 0 the thumb touches the bottom of the
			// track.
			g.fillRect(scrollBarX, scrollThumbBottom - scrollThumbHeight, 5, scrollThumbHeight);
		}
		
		/* Draw menu items */
		baseY = historyBottom + 1;
		g.setColor(0xF9B16B);
		g.setFont(promptFont);
		if (prompt != null) {
			g.drawString(prompt, 5, baseY, 0);
			baseY += promptFontHeight;
		}
		
		if (activeInput != null) {
			int width = activeInput.width;
			int height = activeInput.height;
			int x = inputX;
			int y = baseY;
			g.setColor(0xD06D27);
			g.drawRect(x, y, width, height);
			g.setColor(0xF9B16B);
			// Right-aligned, so new digits push the text leftward from the box's right edge.
			g.drawString(activeInput.text.toString(), x + width, y, Graphics.TOP | Graphics.RIGHT);
		}
		else {
			g.setFont(mainFont);
			for (int i = 0; i < menuItems.length; i++) {
				g.setColor(selectedIndex == i ? 0xF9D2AD : 0xF9B16B);
				g.drawString(menuItems[i], 5, baseY, 0);
				baseY += mainFontHeight;
			}
		}
		
		/* Draw status text */
		g.setFont(mainFont);
		g.setColor(0xF9B16B);
		g.drawString(statusText, 5, footerTop, 0);
	}
	
	/**
	 * Utility routine that draws focus items
	 */
	private static void drawHighlight(Graphics g, int yPos, int width, int height) {
		g.drawRect(2, yPos, width, height);
		g.drawRect(3, yPos + 1, width - 2, height - 2);
	}
	
	private boolean hasScrollbar() {
		if (messages.size() > visibleLines) {
			return true; // scrollbar is shown
		}
		else {
			return false;
		}
	}
	
	/**
	 * Updates scrollbar position. Handles messages being pushed up.
	 */
	private void updateScrollbar() {
		// Without a scrollbar the thumb fields are left as they are, and paint does not draw them.
		if (!hasScrollbar()) {
			return;
		}
		// Example: track 239, 17 visible lines, 34 messages give thumb height round(119.5) = 120.
		// At offset 5 the bottom edge rises round(35.1) = 35 pixels above historyBottom - 2.
		int messageCount = messages.size();
		// the thumb size is (visible messages / total messages) * bar size
		scrollThumbHeight = (int) (((double) scrollTrackHeight) * visibleLines / messageCount + 0.5);
		// as scrolloffset increases, the bar starts sliding back up
		scrollThumbBottom = historyBottom - 2 - (int) (((double) scrollTrackHeight) * scrollOffset / messageCount + 0.5);
	}
	
	/**
	 * Handles keys: the soft keys return to the main menu, other keys
	 * scroll the history or drive the menu and the number input.
	 */
	protected final void keyPressed(int keycode) {
		// The codes -6 and -7 are taken as the soft keys and work whatever has the focus.
		if (keycode == -6 || keycode == -7) {
			hunt.showMainMenu();
			return;
		}
		if (highlightedItem == 1) {
			// selecting the history
			switch(getGameAction(keycode)) {
				case UP:
					// Scrolling toward older messages happens only while shaded and only while
					// older lines remain hidden.
					if (scrollShaded && messages.size() - scrollOffset > visibleLines) {
						scrollOffset++;
						updateScrollbar();
						repaint();
					}
					break;
				case DOWN:
					if (scrollShaded) {
						if (scrollOffset > 0) {
							scrollOffset--;
							updateScrollbar();
							repaint();
						}
					}
					else {
						// When not shaded, DOWN hands the focus back to the menu.
						highlightedItem = 2;
						repaint();
					}
					break;
				case FIRE:
					scrollShaded = !scrollShaded;
					repaint();
					break;
				default:
					// do nothing
					break;
			}
		}
		else if (highlightedItem == 2) {
			// busy stays set from startAnimation until clearBusy runs.
			if (busy) {
				// USER CAN'T DO A THING WHILE BUSY
				return;
			}
			/* Number input: digits, delete and confirm */
			if (activeInput != null) {
				switch(keycode) {
					case Canvas.KEY_NUM0:
					case Canvas.KEY_NUM1:
					case Canvas.KEY_NUM2:
					case Canvas.KEY_NUM3:
					case Canvas.KEY_NUM4:
					case Canvas.KEY_NUM5:
					case Canvas.KEY_NUM6:
					case Canvas.KEY_NUM7:
					case Canvas.KEY_NUM8:
					case Canvas.KEY_NUM9:
						int value = keycode - Canvas.KEY_NUM0;
						if (value > 9 || value < 0) {
							throw new IllegalArgumentException("Not a number: " + value);
						}
						// A leading zero is refused, and input stops once the box holds capacity
						// digits.
						if ((value != 0 || activeInput.text.length() != 0) && activeInput.text.length() != activeInput.capacity) {
							// have space and not prepending zeroes
							activeInput.text.append(value);
						}
						repaint();
						return; // done with handling
					// The key -8 and the pound key both delete the last digit.
					case -8:
					case Canvas.KEY_POUND:
						if (activeInput.text.length() != 0) {
							activeInput.text.deleteCharAt(activeInput.text.length()-1);
						} 
						repaint();
						return;
					// The key -5 confirms the input, and an empty box counts as 0.
					case -5:
						int number = activeInput.text.length() > 0 ? Integer.parseInt(activeInput.text.toString()) : 0;
						switch (menuState) {
							case 2:
								// range selection; an empty box chooses no charge, so it waits for a digit
								if (number == 0) {
									return;
								}
								// The arrow count is capped at the arrows the player holds.
								targetRooms = new int[Math.min(game.player.arrows, number)];
								shotIndex = 0;
								menuState = 3;
								updateMenu();
								return;
							case 3:
								// shooting
								targetRooms[shotIndex++] = number;
								if (shotIndex == targetRooms.length) {
									menuState = 0;
									updateMenu();
									// The menu returns to its main state before the shot thread
									// starts.
									startAnimation(new ShootAction(targetRooms));
								}
								else {
									updateMenu();
								}
								return;
							default:
								throw new IllegalStateException("Number field shown in illegal state" + menuState); 
						}
					default:
						return;
				}
			}
			/* Handle special actions */
			switch (getGameAction(keycode)) {
				case UP:
					if (selectedIndex > 0) {
						selectedIndex--;
					}
					else {
						// UP on the first item moves the focus to the history.
						highlightedItem = 1;
					}
					break;
				case DOWN:
					if (selectedIndex < menuItems.length - 1) {
						selectedIndex++;
					}
					else {
						// At the last item nothing changes, so no repaint is done.
						return;
					}
					break;
				case FIRE:
					// handle current menu
					switch(menuState) {
						case 0:
							switch (selectedIndex) {
							case 0:
								// select room
								menuState = 1;
								updateMenu();
								return;
								
								// shoot selection
							case 1:
								menuState = 2;
								updateMenu();
							}
							// Both main-menu choices end here, and any other index does nothing.
							return;
						case 1:
							// moving
							int pickedRoom = passages[selectedIndex];
							menuState = 0;
							updateMenu();
							startAnimation(new MoveCommand(pickedRoom));
							return;
						case 4:
							switch (selectedIndex) {
								case 0:
									hunt.restartGame();
									return;
								case 1:
									hunt.showMainMenu();
									return;
								default:
									return;	
							}
						default:
							return;
					}
				default:
					return;
			}
			repaint();
		}
		else {
			throw new IllegalStateException("Unknown highlighted item: " + highlightedItem);
		}
	}
	
	/**
	 * Updates the menu and the controls according to current menu state
	 */
	private void updateMenu() {
		switch (menuState) {
			case 0:
				// main choice
				menuItems = mainMenuItems;
				selectedIndex = 0;
				prompt = "Следующее действие:";
				activeInput = null;
				break;
			case 1:
				//move
				menuItems = new String[passages.length];
				for (int i = 0; i < passages.length; i++) {
					menuItems[i] = "Идти в комнату " + passages[i];
				}
				selectedIndex = 0;
				prompt = "В какую комнату?";
				activeInput = null;
				break;
			case 2:
				// choose range
				prompt = "Сколько зарядов?";
				// rangeInput is not cleared here and keeps its last count until reset.
				activeInput = rangeInput;
				break;
			case 3:
				// choose target
				prompt = "Заряд " + (shotIndex + 1) + ", куда стрелять?";
				activeInput = shootInput;
				// Cleared for every target, so each shot starts from an empty box.
				shootInput.clear();
				break;
			case 4:
				prompt = "Сыграть еще?";
				menuItems = endMenuItems;
				selectedIndex = 0;
				activeInput = null;
		}
		System.out.println("Current state: " + menuState);
		repaint();
	}
	
	/**
	 * Updates the status bar.
	 */
	private void updateStatusText() {
		// Example: room 5, passages 1, 4, 6 and 3 arrows give "К. 5, соед. с 1, 4, 6, 3 зар.".
		StringBuffer status = new StringBuffer();
		status.append("К. ");
		status.append(roomNumber); // room number
		status.append(", соед. с ");
		for (int i = 0; i < passages.length; i++) {
			status.append(passages[i]);
			status.append(", ");
		}
		status.append(game.player.arrows);
		status.append(" зар.");
		statusText = status.toString();
	}
	
	/**
	 * Starts the move thread
	 */
	private void startAnimation(Move move) {
		// Set before the thread starts, so keys pressed before it runs are already dropped.
		busy = true;
		new MoveThread(this, move).start();
	}
	
	/**
	 * Shows the messages for a game event and updates the
	 * status text and the menu state.
	 */
	public final void handleEvent(Event e) {
		System.out.println(e);
		switch (e.code) {
			// handle lose/win events
			case -2:
				LoseEvent event = (LoseEvent) e;
				// handle Wumpus shot first
				if (event.shotWumpus) {
					addMessage("Ты подстрелил вампуса!");
				}
				String text = null;
				switch (event.cause) {
					case 1:
						text = "Увы, ты подстрелил себя...";
						break;
					case 2:
						text = "Ты истратил все заряды...";
						break;
					case 3:
						text = "Иииааа! Ты упал в яму...";
						break;
					case 4:
						text = "Вампус тебя съел...";
						break;
					case 5:
						text = "Пришел вампус и съел тебя...";
						break;
				}
				addMessage(text);
				// Cause 5 gets no line saying where the wumpus was.
				if (event.cause != 5) {
					// tell where the wumpus was
					addWumpusMessage(event);
				}
				
				// finalize
				menuState = 4;
				updateMenu();
				return;
				
			case -1:
				// this event always has a shotWumpus message
				WinEvent winEvent = (WinEvent) e;
				addMessage("Ты подстрелил вампуса!");
				addMessage("Ты выиграл!");
				addWumpusMessage(winEvent);
				addMessage("Вампус еще доберется до тебя!");
				
				menuState = 4;
				updateMenu();
				return;
			// handle normal events
			case 3:
				SenseEvent sev = (SenseEvent) e;
				if (sev.draft) {
				    addMessage("Ты чувствуешь сквозняк");
				}
				if (sev.batsNearby) {
					addMessage("Слышно хлопанье крыльев");
				}
				if (sev.wumpusNearby) {
					addMessage("Ты чуешь, что вампус близко!");
				}
				break;
			case 1:
				RoomEvent re = (RoomEvent) e;
				// passages must be stored before updateStatusText, which reads them.
				roomNumber = re.roomId;
				passages = re.passages;
				updateStatusText();
				
				// build message
				text = null;
				switch (re.eventType) {
					case 1:
						addMessage("Тебя схватили летучие мыши!");
						text = "Тебя притащили в комнату ";
						break;
					case 2:
						text = "Ты в комнате ";
						break;
					case 0:
						text = "Ты пришел в комнату ";
						break;
				}
				addMessage(text + roomNumber);
				StringBuffer buffer = new StringBuffer();
				buffer.append("Проходы ведут в ");
				// Needs at least one passage, since the last one is appended outside the loop.
				for (int i = 0; i < passages.length - 1; i++) {
					buffer.append(passages[i]);
					buffer.append(", ");
				}
				buffer.append(passages[passages.length - 1]);
				addMessage(buffer.toString());
				break;
			case 4:
				if (((BumpEvent)e).bumped) {
					addMessage("Ты наткнулся на вампуса!");
				}
				addMessage("Вампус сбежал из комнаты");
				break;
			case 2:
				// A miss changes the arrow count, so the status line is rebuilt.
				updateStatusText();
				addMessage("Ты промахнулся");
				break;
		}
		repaint();
	}
	
	/**
	 * Adds a new message to the top of the messages display,
	 * scrolls back to it and updates the scroll bar.
	 */
	private void addMessage(String text) {
		messages.insertElementAt(text, 0);
		// scroll back to the newest message and update the thumb
		scrollOffset = 0;
		updateScrollbar();
	}
	
	/**
	 * Add a wumpus message
	 */
	private void addWumpusMessage(WumpusRoomEvent event) {
		int wumpusRoom = event.getWumpusRoom();
		// Only a positive room is shown, since getWumpusRoom returns -1 otherwise.
		if (wumpusRoom > 0) {
			addMessage("Вампус был в комнате " + wumpusRoom);
		}
	}
	
	/* Static accessors for other classes of the package */
	
	static WumpusGame getGame(GameCanvas canvas) {
		return canvas.game;
	}
	
	/**
	 * Always returns 0, the new state.
	 */
	static int resetMenuState(GameCanvas canvas) {
		canvas.menuState = 0;
		return 0;
	}
	
	/**
	 * Always returns false, the new value.
	 */
	static boolean clearBusy(GameCanvas canvas) {
		canvas.busy = false;
		return false;
	}
	
	static Font getPromptFont(GameCanvas canvas) {
		return canvas.promptFont;
	}
}
