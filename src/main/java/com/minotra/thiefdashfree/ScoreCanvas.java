/*
 * Shows per-table high-score lists kept in record stores, lets the player type a name and password
 * on a virtual keyboard, and exchanges scores with an HTTP score service. The constructor
 * allocates seven parallel arrays indexed [table][slot] and loads every table;
 * prepareForGetNewName inserts a new local row and opens the editor; keyPressed and the pointer
 * handlers dispatch on mode. Network work (sendScore, synchronize) runs on short-lived threads
 * that write the same arrays, activeTable and activeItem the UI reads, then call setMode and
 * repaintX. setMode also starts or retires the animation thread whose run loop lives only while
 * blinkThread points at it.
 */
package com.minotra.thiefdashfree;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/*
	Canvas pre high score.
	
	Je mozne zobrazit tabulku najlepsich vysledkov alebo dialog na zadanie mena a hesla.
*/

public class ScoreCanvas extends Canvas implements Runnable {

	// pocet poloziek v tabulke najlepsich vysledkov
	public static final int TABLE_COUNT = 9;
	
	// pocet lokalnych poloziek v tabulke
	public static final int TABLE_LOCAL_COUNT = 4;
	
	
	// zadavanie mena
	public static final int MODE_GET_NAME = 0;
	
	// zadavanie hesiel
	public static final int MODE_GET_NAME_PASS = 1;
	
	// zobrazuje sa tabulka s vysledkami
	public static final int MODE_SHOW_SCORES = 2;
	
	// zobrazuje sa dialog 'prebieha komunikacia so serverom'
	public static final int MODE_VERIFY_ACCOUNT = 3;
	
	// ziadne dialogove okno nie je zobrazene
	public static final int MODE_NONE = -1;
	
	// dialog 'zadaj heslo'
	public static final int MODE_ENTER_PASS_DLG = 4;
	
	// posielanie vysledku na server
	public static final int MODE_SENDING_SCORE = 5;
	
	// chyba v komunikacii
	public static final int MODE_ERROR_CONNECT = 6;
	
	// zadali sme zle heslo
	public static final int MODE_WRONG_PASS = 7;
	
	// maximalna dlzka editovaneho textu
	public static final int MAX_EDIT_LENGTH = 8;
	
	/**
	 * Shown while the server table is downloaded; painted and animated like the verify and sending
	 * dialogs.
	 */
	public static final int MODE_SYNCHRO = 8;
	
	// adresa servera
	private static String SERVICE_URL = System.getProperty("scoreServiceUrl", "http://scores.example/scoreservice.php?a=");
	
	/**
	 * Success prefix: send parses the digits after it as the server id, synchronize splits the
	 * rest into '|'-separated rows, and verify requires the reply to equal it exactly.
	 */
	private static String SERVICE_RESULT_OK = "ss:OK";
	
	private static String SERVICE_RESULT_NO = "ss:NO";
	
	/**
	 * send treats a reply starting with this prefix the same as no reply, a connection error.
	 */
	private static String SERVICE_RESULT_ER = "ss:ER";
	
	private Graphics graphics = null;
	
	// vlakno pre blikanie kurzora a scrollovanie pruhu
	private Thread blinkThread = null;
	
	// aktualny font
	private Font font = null;
	
	// stringy ktore sa zobrazia v dialogu
	private Vector dlgStrings = null;
	
	// renderer pre vykreslovanie
	private ScoreCanvasRendererInterface renderer = null;
	
	// naposledy zadane meno
	private static String lastEditedName = "";
	
	/**
	 * Text of the name field; setEditComponents replaces it with a fresh buffer, and sendScore
	 * reads it on its worker thread.
	 */
	private StringBuffer name = new StringBuffer();
	
	private StringBuffer pass = new StringBuffer();
	
	/**
	 * Toggled by run in the two edit modes; the cursor line is drawn only while it is true.
	 */
	private boolean blink = false;
	
	/**
	 * Set by the constructor when the password box would end at or below the bottom of the table
	 * area.
	 */
	private boolean scrollDialog = false;
	
	/**
	 * Candidate characters for the current pick; charOffsetIndex selects one, filled from
	 * VKey.getString or the alphabet array.
	 */
	private String chars = null;
	
	private String gameName = null;
	
	/**
	 * Either EDIT_NAME or EDIT_PASS; chooses the buffer that character and delete operations
	 * change and the field that draws a cursor.
	 */
	public int activeEdit = 0;
	
	/**
	 * Selects the table shown, the record store opened by loadRMS and saveRMS ("HS" plus this
	 * index) and the game-name suffix sent to the server, so it must be set before those calls.
	 */
	public int activeTable = 0;
	
	/**
	 * Cursor position in the edited text; setEditComponents puts it at the text length, and while
	 * it is 0 the right softkey leaves editing instead of deleting.
	 */
	private int activeCharIndex = 0;
	
	/**
	 * Selected row; insertScoreToTable moves it onto the inserted entry, and the send thread
	 * writes its results into this row.
	 */
	public int activeItem = 0;
	
	private int charOffsetIndex = 0;
	
	/**
	 * Number of tables, fixed at construction; it sizes every per-table array.
	 */
	private int countOfTables = 0;
	
	/**
	 * Softkey codes are stored as absolute values and always compared with Math.abs(keyCode), so a
	 * negative and a positive report of the same key both match.
	 */
	private int fnKeyLeft = 0;
	
	private int fnKeyRight = 0;
	
	/**
	 * Edit-field layout in pixels; the setNameText and setPassText setters keep each box one font
	 * height below its label.
	 */
	public int editBoxHeight = 0;
	public int editNameTextY = 0;
	public int editNameTextX = 0;
	public int editNameColor = 0;
	public int editNameBoxY = 0;
	public int editNameBoxX = 0;
	public int editNameBoxWidth = 0;
	public int editNameMaxChar = 0;
	public int editPassTextY = 0;
	public int editPassTextX = 0;
	public int editPassColor = 0;
	public int editPassBoxY = 0;
	public int editPassBoxX = 0;
	public int editPassBoxWidth = 0;
	public int editPassMaxChar = 0;
	/**
	 * Current MODE_ constant; changed through setMode except for one direct assignment in
	 * keyPressed.
	 */
	public int mode = 0;
	
	public int screenWidth = 0;
	
	public int screenHeight = 0;
	
	/**
	 * Pixel shift of the moving stripes, advanced by run and wrapped at twice sizeScrollBox.
	 */
	private int scrollOffset = 0;
	
	/**
	 * Scroll bar rectangle, computed once in the constructor; its height is sizeScrollBox.
	 */
	public int scrollBarX = 0;
	public int scrollBarY = 0;
	public int scrollBarWidth = 0;
	
	public int scrollBarColor = 0xffffff;
	
	/**
	 * Stripe square size; the width is divided by 50 before multiplying, so a 240 px canvas gives
	 * 240 / 50 = 4, times 5 = 20 px.
	 */
	private int sizeScrollBox = 0;
	
	public static final String RMS_SCORE = "S";
	
	private int stringPos = 0;
	
	private int tableOffsetY = 5;
	
	/**
	 * Table rectangle in screen coordinates; paintScoreTable translates the Graphics origin to its
	 * corner.
	 */
	private int tableX = 0;
	private int tableY = 0;
	private int tableWidth = 0;
	private int tableHeight = 0;

	private int stringIdLeftKey = 0;
	
	private long lastKeyPressTime = 0L;
	
	
	/**
	 * Values of activeEdit.
	 */
	private static final int EDIT_NAME = 0;
	
	private static final int EDIT_PASS = 1;
	
	
	/**
	 * Prefix of the per-table record store names, for example "HS0" for the first table.
	 */
	private static final String HISCORE_STORE = "HS";
	
	/**
	 * Indexes of the score strings looked up through scoreStr when painting labels and building
	 * dialog text.
	 */
	public static int STRING_ENTER_NAME			= 0;
	public static int STRING_ENTER_PASS			= 1;
	public static int STRING_OK					= 2;
	public static int STRING_CLEAR				= 3;
	public static int STRING_SEND				= 4;
	public static int STRING_ENTER_PASS_FOR_USERNAME = 5;
	public static int STRING_VERIFYING_USER_PASS	 = 6;
	public static int STRING_CANNOT_CONNECT_TO_SRV	 = 7;
	public static int STRING_WRONG_PASSWORD			 = 8;
	public static int STRING_SENDING_SCORE			 = 9;
	public static int STRING_BACK					 = 10;
	public static int STRING_SYNCHRONIZE			 = 11;
	public static int STRING_SYNCHRONIZING			 = 12;
	
	/**
	 * Set by keyPressed for one direction press and cleared at the start of the next one; paintX
	 * passes them to VKey.updateKeyboard.
	 */
	public boolean bLeft;
	public boolean bRight;
	
	/**
	 * Top of the virtual keyboard, recomputed whenever an edit field is painted; pointerPressed
	 * treats taps below it as keyboard taps.
	 */
	public static int iVKeyPosY			= 0;
	
	public static boolean chod = true;
	
	public static int scoreMusic = 0;
	
	public static int scoreNotifyMusic = 0;
	
	public static boolean scoreMenuMusic = false;
	
	public static int scoreResumeCounter = 0;
	
	public static boolean WRONG_SIZE = false;
	
	public static int mojaWidth;
	
	public static boolean firstPaint = true;

	
	
	
	/**
	 * Record id of each table's single record; -1 makes saveRMS add a new record instead of
	 * replacing one.
	 */
	private int[] RMSId = null;
	
	/**
	 * Server id of each row, -1 while the server has not assigned one; synchronize matches
	 * downloaded rows by it.
	 */
	private int[][] tableId = null;
	
	/**
	 * Rank shown left of each row, -1 when it is hidden; rows after a gap in ranks are drawn as
	 * "..." by paintScoreTable.
	 */
	private int[][] tablePos = null;
	
	/**
	 * Marks rows entered on this device; insertScoreToTable keeps at most TABLE_LOCAL_COUNT of
	 * them before it stops evicting server rows.
	 */
	private boolean[][] tableIsLocal = null;
	
	/**
	 * True once a row is on the server, either sent by send or downloaded by synchronize; it
	 * decides whether the right softkey sends or synchronizes.
	 */
	private boolean[][] tableIsSent = null;
	
	private String[][] tableName = null;
	
	private String[][] tablePass = null;
	
	private int[][] tableScore = null;
	
	
	public static Thread mojt;

	/**
	 * Virtual keyboard grid metrics: ten boxes across with 20 px of margin shared between both
	 * sides.
	 */
	private int boxSize;
	private int keyboardY;
	int diffX;
	int diffY;
	
	/**
	 * 
	 * @param gname -
	 *            nazov hry
	 * @param r -
	 *            renderovacia stavebnica
	 * @param f -
	 *            font pre celu hru
	 * @param lk -
	 *            kod laveho softkeya
	 * @param rk -
	 *            kod praveho softkeya
	 * @param tc -
	 *            pocet tabuliek v hre
	 * @param x -
	 *            tabulkova suradnica x
	 * @param y -
	 *            tabulkova suradnica y
	 * @param tw -
	 *            tabulkova sirka tableWidth
	 * @param th -
	 *            tabulkova vyska
	 * @param sw -
	 *            sirka obrazovky
	 * @param sh -
	 *            vyska obrazovky
	 */
	public ScoreCanvas(String gname
					, ScoreCanvasRendererInterface r
					, Font f
					, int lk
					, int rk
					, int tc
					, int x
					, int y
					, int tw
					, int th
					, int sw
					, int sh) 
	{
		super();

		// Full-screen mode is requested before any size is taken from getWidth in the setup below.
		setFullScreenMode(true);
		
		// Exceptions during setup are caught and ignored, so fields after a failing step keep
		// their default values.
		try
		{
			gameName = gname;
	
			renderer = r;
	
			font = f;
	
			mode = MODE_SHOW_SCORES;
			
			countOfTables = tc;
	
			tableX = x;
			tableY = y;
			tableWidth = tw;
			tableHeight = th;
			
			screenWidth = sw;
			screenHeight = sh;
			
			// For a 240 px screen: boxSize = 220 / 10 = 22, keyboardY = 132, diffX = (240 - 220)
			// >> 1 = 10.
			boxSize = (screenWidth - 20) / 10;
			keyboardY = boxSize * 6;
			diffX = (screenWidth - boxSize * 10) >> 1;
			diffY = Defines.HEIGHT - keyboardY;
			
			stringIdLeftKey = STRING_BACK;
	
			fnKeyLeft = Math.abs(lk);
			fnKeyRight = Math.abs(rk);
	
			chars = "";
			
			sizeScrollBox = getWidth() / 50 * 5;
	
			// vytvorenie poli pre vsetky tabulky
			RMSId = new int[countOfTables];
	
			tableId = new int[countOfTables][TABLE_COUNT];
			tablePos = new int[countOfTables][TABLE_COUNT];
			tableIsLocal = new boolean[countOfTables][TABLE_COUNT];
			tableIsSent = new boolean[countOfTables][TABLE_COUNT];
			tableName = new String[countOfTables][TABLE_COUNT];
			tablePass = new String[countOfTables][TABLE_COUNT];
			tableScore = new int[countOfTables][TABLE_COUNT];
	
			// Empty tables get ranks 1 to 9, a blank name, no server id and are marked sent, so an
			// unused row never offers the send action.
			for (int tbl = 0; tbl < countOfTables; tbl++) 
			{
				RMSId[tbl] = -1;
				for (int slot = 0; slot < TABLE_COUNT; slot++) 
				{
					tableId[tbl][slot] = -1;
					tablePos[tbl][slot] = slot + 1;
					tableName[tbl][slot] = " ";
					tablePass[tbl][slot] = "";
					tableScore[tbl][slot] = 0;
					tableIsLocal[tbl][slot] = false;
					tableIsSent[tbl][slot] = true;
				}
			}
			
			// loadRMS reads activeTable, so each table is loaded by first pointing activeTable at
			// it; the index is reset to 0 afterwards.
			loadRMS();
	
			for (int tbl = 1; tbl < countOfTables; tbl++) 
			{
				activeTable = tbl;
				loadRMS();
			}
	
			activeTable = 0;

			// Switches to the graphic font first, so Fonts.iFontHeight used in the layout below
			// refers to it.
			Fonts.useGraphicFont();

			// Box height is one font line plus the renderer's edit border on top and bottom.
			editBoxHeight = Fonts.iFontHeight + renderer.getBorderEditSize() * 2;
			
			// nastavenie pozicie textov
			setNameTextX(10);
			// First layout stacks the name label at the top and the password label one box plus
			// one text line below the name box.
			setNameTextY(0);
			setPassTextX(10);
			setPassTextY(editNameBoxY + editBoxHeight + Fonts.iFontHeight);
			
			// If the dialog ends above the table bottom, the spare height is split into thirds;
			// for a bottom at 200 and an end at 110, gap = 30, so the name label moves to y = 30
			// and the password label to 60 + box height + font height.
			int endDialogPix = editPassBoxY + editBoxHeight;

			if (endDialogPix < tableY + tableHeight) 
			{
				int gap = (tableY + tableHeight  - endDialogPix) / 3;
				setNameTextY(gap);
				setPassTextY(gap * 2 + editBoxHeight + Fonts.iFontHeight);
			}
			else
			{
				scrollDialog = true;
			}
		
			editNameColor = 0xffffff;
			// Both boxes get the screen width minus twice the sum of the two box x offsets; with
			// both at 10 that is screenWidth - 40.
			editNameBoxWidth = screenWidth - (editPassBoxX + editNameBoxX) * 2;
		
			
			editPassColor = 0xffffff;
			editPassBoxWidth = screenWidth - (editPassBoxX + editNameBoxX) * 2;
			
			scrollBarX = sizeScrollBox + 2;
			// Centres the bar vertically on the menu background sprite, whose top is MENU_POS_Y -
			// iBackDiffY.
			scrollBarY = Resources.MENU_POS_Y - Resources.iBackDiffY + (Resources.sprMenuBack.getHeight() - sizeScrollBox) / 2;
			scrollBarWidth = screenWidth - (sizeScrollBox << 1) - 4; 

			VKey.initVkey(tableWidth, font);
		}
		catch(Exception e)
		{
		}

	}
	
	
	/**
	 * Counts rows of the active table flagged as local.
	 */
	private int getLocalCount() {
		int localCount = 0;
		for(int cnt = TABLE_COUNT - 1; cnt >= 0; cnt--)
		{
			if(tableIsLocal[activeTable][cnt])
				localCount++;
		}
		return localCount;
	}

	/**
	 * A positive score qualifies if it beats the bottom row or fewer than four local rows exist;
	 * with the bottom row at 500, a score of 300 still qualifies while only two local rows are
	 * present.
	 */
	public boolean isScoreForTable(int sc) {

		return (tableScore[activeTable][TABLE_COUNT - 1] < sc || getLocalCount() < TABLE_LOCAL_COUNT) && 
			sc > 0;
	}

	protected void sizeChanged(int w, int h) {
		repaintX();
	}

	/**
	 * Inserts the score as an unsent local row named with the last entered name, which also moves
	 * activeItem to it, then loads that row into the editor with the cursor at its end.
	 */
	public void prepareForGetNewName(int sc)
	{		
		if (isScoreForTable(sc)) 
		{
			setMode(MODE_GET_NAME);
	
			insertScoreToTable(-1, lastEditedName, "", sc, true, false);
			setEditComponents(tableName[activeTable][activeItem], tablePass[activeTable][activeItem], EDIT_NAME);
			stringIdLeftKey = STRING_OK;
		}		

	}

	/**
	 * serviceRepaints waits for the pending paint, so callers, including worker threads, continue
	 * only after the screen shows the new state.
	 */
	public void repaintX() 
	{
		repaint();
		serviceRepaints();
		
	}

	public void paint(Graphics g) {
		paintX(g);
	}
	
	private void paintKeyboard(Graphics g)
	{
	}
	
	/**
	 * Every mode repaints the whole screen from the renderer's background; MODE_NONE matches no
	 * case and draws nothing.
	 */
	private void paintX(Graphics g) {
		
		switch (mode) {

		case MODE_GET_NAME:
			
			renderer.paintScoreBackground(g, this);
			
			g.setFont(font);
			
			paintEnterNameComponent(g, activeEdit == EDIT_NAME);
			
			renderer.paintLeftButton(g, 10, this);
			// The right label differs while the cursor is at 0, matching keyPressed, which then
			// leaves editing rather than deleting.
			renderer.paintRightButton(g, activeCharIndex == 0 ? 9 : 0, this);
			
			VKey.updateKeyboard(bLeft, bRight);
			VKey.paint(g);
			
			break;
			
		case MODE_GET_NAME_PASS:

			renderer.paintScoreBackground(g, this);		

			g.setFont(font);
			
			// name component
			paintEnterNameComponent(g, activeEdit == EDIT_NAME);
			
			g.setFont(font);	
			
			paintEnterPassComponent(g, activeEdit == EDIT_PASS);

			renderer.paintLeftButton(g, 10, this);
			renderer.paintRightButton(g, activeCharIndex == 0 ? 9 : 0, this);
			
			VKey.updateKeyboard(bLeft, bRight);
			VKey.paint(g);
				
			break;
		case MODE_SHOW_SCORES:

			g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
			
			g.setColor(0xffff00);
			g.fillRect(0, 0, 50, 50);

			renderer.paintScoreBackground(g, this);
			
			// paint table
			paintScoreTable(g);
			
			break;
		case MODE_SYNCHRO:	
		case MODE_VERIFY_ACCOUNT: // zobrazuje sa scrollujuci pruh
		case MODE_SENDING_SCORE:

			renderer.paintScoreBackground(g, this);

			paintDlgTextToCenter(g);
			
			// Inside the bar clip every other column of squares is filled, offset by scrollOffset;
			// at 240 px with 20 px squares the loop covers 13 columns and fills 7 of them.
			g.setClip(scrollBarX, scrollBarY, scrollBarWidth, sizeScrollBox);
			
			boolean yes = true;
			g.setColor(scrollBarColor);
			for (int col = 0; col <= screenWidth / sizeScrollBox; col++) {

				if (yes)
					g.fillRect(col * sizeScrollBox + scrollOffset, scrollBarY,
							sizeScrollBox, sizeScrollBox);
				if (yes)
					yes = false;
				else
					yes = true;

			}
			
			break;
		case MODE_ENTER_PASS_DLG: // zadaj heslo

			renderer.paintScoreBackground(g, this);

			paintDlgTextToCenter(g);

			renderer.paintRightButton(g, 10, this);
			
			break;

		case MODE_ERROR_CONNECT:

			renderer.paintScoreBackground(g, this);

			paintDlgTextToCenter(g);

			renderer.paintRightButton(g, 10, this);
			
			break;

		case MODE_WRONG_PASS: // zadal sa zly pass v textovom komponente

			renderer.paintScoreBackground(g, this);

			paintDlgTextToCenter(g);

			renderer.paintRightButton(g, 10, this);

			break; 

		}

	}

	/**
	 * Rows are one font line plus two borders high; the name column starts after room for a
	 * three-digit rank.
	 */
	private void paintScoreTable(Graphics g) {
		
		int x = 0;
		int w = tableWidth;
		int h = renderer.getBorderScoreItemSize() * 2 + font.getHeight();
		
		int prop = 3;
		
		int namePosX = renderer.getBorderScoreItemSize() + font.stringWidth("999") + prop;
		
		// posun tabulky, aby bola aktivna polozka viditelna
		int translate = 0;
		// Only ever moves the table up: with h = 20, tableHeight = 150 and activeItem = 8,
		// translate = 150 - 180 = -30, so the selected row ends at the bottom edge.
		if ((activeItem + 1) * h > tableHeight)
		{
			translate += tableHeight - (activeItem + 1) * h;
		}
		
		if (translate > 0)
		{
			System.out.println("sipkaaa");
		}
		
		g.translate(tableX, tableY + translate);
				
		g.setFont(font);
		
		// The clip is given in translated coordinates, so starting at -translate keeps it on the
		// same screen area as the table.
		g.setClip(x, -translate, w, tableHeight);
		
		
		boolean isDots = false;
		boolean noSentButton = false;

		int scorePosX = tableWidth - renderer.getBorderScoreItemSize() - prop;
		
		for (int i = 0; i < TABLE_COUNT; i++) { 

			int posY = h * i;
			
			// The first row whose next rank is hidden or skips numbers is drawn as "..." in place
			// of its own entry; isDots limits this to one row.
			if(!isDots && i < TABLE_COUNT - 1 && (tablePos[activeTable][i + 1] == -1 || tablePos[activeTable][i + 1] > tablePos[activeTable][i] + 1)) 
			{
				renderer.paintBorderScoreItem(g, x, posY, w, h, i, false, i == activeItem, this);
				
				g.drawString("...", namePosX, renderer.getBorderScoreItemSize() + posY, Graphics.TOP | Graphics.LEFT);
				
				// vypise len prvu bodku
				isDots = true;
				
				if(i == activeItem) 
				{
					noSentButton = true;
				} 
				else 
				{
					noSentButton = false;
				}
			} 
			else 
			{
				renderer.paintBorderScoreItem(g, x, h * i, w, h, i, tableIsLocal[activeTable][i], i == activeItem, this);
				
				// (score: x)
				String scoreText = String.valueOf(tableScore[activeTable][i]);
				int scoreLength = font.stringWidth(scoreText);
				
				// cislo pozicie nalavo		
				if(tablePos[activeTable][i] != -1)
					g.drawString(String.valueOf(tablePos[activeTable][i]), namePosX - prop, renderer.getBorderScoreItemSize() + posY, Graphics.TOP | Graphics.RIGHT);

				// meno
				String l = getPlayerName(tableName[activeTable][i], scorePosX - scoreLength - namePosX);
				g.drawString(l, namePosX, renderer.getBorderScoreItemSize() + posY, Graphics.TOP | Graphics.LEFT);
								
				g.drawString(scoreText, scorePosX, renderer.getBorderScoreItemSize() + posY, Graphics.TOP | Graphics.RIGHT);			
			}

		}

		// Undoes the translation and resets the clip so the softkey buttons are drawn in screen
		// coordinates.
		g.translate(-tableX, -tableY - translate);
		
		g.setClip(0, 0, screenWidth, screenHeight);

		renderer.paintLeftButton(g, 10, this);

		// Label 6 is used for an unsent row that is not the "..." row, label 11 otherwise;
		// keyPressed sends unsent rows and synchronizes the rest.
		renderer.paintRightButton(g, !tableIsSent[activeTable][activeItem] && !noSentButton ? 6 : 11, this);
		
	}
	
	/**
	 * Tries ever shorter prefixes, adding "..." after the first removed character, and returns the
	 * first narrower than maxWidth, for example "ABCDEFG..." and then "ABCDEF...". If none fits,
	 * up to three plain characters are returned; an empty name gives "".
	 */
	public String getPlayerName(String name, int maxWidth) {
		int len = name.length();
		
		String newName;
		
		
		for (int i = 0; i < len; i++) {
			
			
			newName = name.substring(0, len - i);
			
			if (i > 0)
				newName += "...";
			
			int scoreNameLength = Fonts.strWidth(newName);
			
			if (scoreNameLength < maxWidth)
				return newName;
		}
		
		int siz = 3;
		if (len < siz)
			siz = len;
		
		newName = name.substring(0, siz);
		
		return newName;
	}
	
	/**
	 * The last two elements of dlgStrings are not drawn, which is why MODE_SYNCHRO adds two extra
	 * entries after its one line. The remaining lines are centred vertically in the area above two
	 * button heights and horizontally by their text width.
	 */
	private void paintDlgTextToCenter(Graphics g) {
		X.singleton.paintDialogBackground(g);
		
		int endY = Defines.HEIGHT - (X.game.getBtnHeight() << 1);
		endY -= MainCanvas.ITEM_OFFSET << 2;
		int dlgH = endY -  (MainCanvas.ITEM_OFFSET << 1);


		int startY = (dlgH - ((dlgStrings.size() - 2) * Fonts.iFontHeight)) >> 1;
		
		int y = startY + (MainCanvas.ITEM_OFFSET << 1);
		
		g.setColor(X.BG_C);
		for (int s = 0; s < dlgStrings.size() - 2; s++) {

			int x = (screenWidth - Fonts.strWidth((String) dlgStrings.elementAt(s))) >> 1;
			Fonts.drawStr(g, x, y,
					(String) dlgStrings.elementAt(s));
			y += Fonts.iFontHeight;

		}
	}

	/**
	 * The cursor x comes from the pixel width of the whole name, so it sits at the end of the
	 * text. The keyboard is placed two font heights below the box top; in name and password mode
	 * the password component paints later and moves it below its own box.
	 */
	private void paintEnterNameComponent(Graphics g, boolean enabled) {
		
		X.singleton.paintDialogBackground(g);
		
		g.setColor(0xffffff);
		
		Fonts.fontGraphic.DrawText(g, editNameTextX, editNameTextY, X.game.scoreStr[STRING_ENTER_NAME]);
		
		renderer.paintBorderEdit(g, editNameBoxX, editNameBoxY, editNameBoxWidth, editBoxHeight, this); // paint edit
		
		Fonts.fontGraphic.DrawText(g, editNameBoxX + renderer.getBorderEditSize(), editNameBoxY + renderer.getBorderEditSize(), name.toString());
		
		if(enabled) // draw cursor
		{
			if (blink) {
				int posX = editNameBoxX + renderer.getBorderEditSize() + Fonts.fontGraphic.GetTextWidth(name.toString());
				g.drawLine(posX, editNameBoxY + renderer.getBorderEditSize(), 
						posX, 
						editNameBoxY + renderer.getBorderEditSize() + Fonts.fontGraphic.getHeight());
			}
		}
		iVKeyPosY = editNameBoxY + renderer.getBorderEditSize() + Fonts.fontGraphic.getHeight() * 2;
		VKey.setPosition(iVKeyPosY);
	}
	
	private void paintEnterPassComponent(Graphics g, boolean enabled) {
		g.setColor(0xffffff);
		
		Fonts.fontGraphic.DrawText(g, editPassTextX, editPassTextY, X.game.scoreStr[STRING_ENTER_PASS]);
		
		renderer.paintBorderEdit(g, editPassBoxX, editPassBoxY, editPassBoxWidth, editBoxHeight, this); // paint edit
		
		Fonts.fontGraphic.DrawText(g, editPassBoxX + renderer.getBorderEditSize(), editPassBoxY + renderer.getBorderEditSize(), pass.toString());
		
		if(enabled) // draw cursor
		{
			if (blink) {
				int posX = editPassBoxX + renderer.getBorderEditSize() + Fonts.fontGraphic.GetTextWidth(pass.toString());
				g.drawLine(posX, 
						editPassBoxY + renderer.getBorderEditSize(), 
						posX, 
						editPassBoxY + renderer.getBorderEditSize() + Fonts.fontGraphic.getHeight());
			}
		}
		
		iVKeyPosY = editPassBoxY + renderer.getBorderEditSize() + Fonts.fontGraphic.getHeight() * 2;
		VKey.setPosition(iVKeyPosY);
	}

	/**
	 * Switches to the graphic font so the box offset uses its height; setPassTextY relies on that
	 * font already being active.
	 */
	public void setNameTextY(int y) {
		Fonts.useGraphicFont();
		this.editNameTextY = y;
		this.editNameBoxY = editNameTextY + Fonts.iFontHeight;
	}

	/**
	 * The label is indented by the edit border so it lines up with the text inside the box.
	 */
	public void setNameTextX(int x) {
		this.editNameBoxX = x;
		this.editNameTextX = editNameBoxX + renderer.getBorderEditSize();
	}

	public void setPassTextY(int y) {
		this.editPassTextY = y;
		this.editPassBoxY = editPassTextY + Fonts.iFontHeight;
	}

	public void setPassTextX(int x) {
		this.editPassBoxX = x;
		this.editPassTextX = editPassBoxX + renderer.getBorderEditSize();
	}

	/**
	 * Clearing both flags first means only the latest direction press moves the keyboard
	 * highlight.
	 */
	protected void keyPressed(int keyCode) 
	{
		
		bRight = false;
		bLeft = false;

		switch (mode) {

		case MODE_ENTER_PASS_DLG: 
			// The right softkey opens the name and password editor on the selected row with focus
			// on the password.
			if (Math.abs(keyCode) == fnKeyRight) {				
				setMode(MODE_GET_NAME_PASS);
				setEditComponents(tableName[activeTable][activeItem],
						tablePass[activeTable][activeItem], EDIT_PASS);
				repaintX();
			}
			break;
		case MODE_GET_NAME:
		case MODE_GET_NAME_PASS:

			boolean useChars = false; 
			
			if( useChars )
				setCharToComponent(activeEdit, true);
			else
			{			
				// Softkeys keep 9999, which matches no game action, and getGameAction is not asked
				// to map them.
				int ga = 9999;

				if (Math.abs(keyCode) == fnKeyLeft || Math.abs(keyCode) == fnKeyRight)
				{
				} else
				{
					ga = getGameAction(keyCode);
				}

				// herne akcie smerovych klaves (19 - 23) a zodpovedajuce kody klaves
				if( activeCharIndex == 0 && Math.abs(keyCode) == fnKeyRight)
				{
					setMode(MODE_SHOW_SCORES);
					repaintX();	
				}				
				else if (Math.abs(keyCode) == fnKeyRight)
				{						
					//vymaze znak
					removeCharFromComponent(activeEdit);
				}
				else if (ga == 22 || Math.abs(keyCode) == 13) 
				{
					bRight = true;
				} 
				else if (ga == 21 || Math.abs(keyCode) == 11) 
				{
					bLeft = true;
				} 
				else if (ga == 23 || Math.abs(keyCode) == 12) 
				{
					// vlozi znak zvoleny na virtualnej klavesnici
					chars = VKey.getString();
					charOffsetIndex = 0;
					setCharToComponent(activeEdit, true);
				}
				else if (ga == 20 || Math.abs(keyCode) == 15) 
				{
					// Up and down move focus between the two fields only in name and password
					// mode; both buffers are passed so neither edit is lost.
					if(mode == MODE_GET_NAME_PASS) 
					{
						switch (activeEdit) {
						case EDIT_NAME: 
							
							setEditComponents(name.toString(),
									pass.toString(), EDIT_PASS);
																
							break;
						default:
							break;
						}
					}
				}
				else if (ga == 19 || Math.abs(keyCode) == 9) 
				{
					if(mode == MODE_GET_NAME_PASS) 
					{
						switch (activeEdit) {
						case EDIT_PASS: 
							
							setEditComponents(name.toString(),
									pass.toString(), EDIT_NAME);
							
							break;
						default:
							break;
						}
					}
				}
				else if (Math.abs(keyCode) == fnKeyLeft)
				{
					// In password mode the left softkey starts verification and submission of the
					// buffers; in name mode it stores the typed name in the row, saves the table
					// and returns to the list.
					if(mode == MODE_GET_NAME_PASS) 
					{
						// prejdi do verify mode
						lastEditedName = tableName[activeTable][activeItem];
						sendScore();
					}
					else
					{							
						mode = MODE_NONE;

						tableName[activeTable][activeItem] = (name.toString());
						lastEditedName = tableName[activeTable][activeItem];
						
						saveRMS();

						setMode(MODE_SHOW_SCORES);
						repaintX();
					}
				}
			}
			
			// lastKeyPressTime is updated and VKey gets the press between two repaints.
			repaintX();
			
			lastKeyPressTime = System.currentTimeMillis();
			
			VKey.keyPressed();
			repaintX();
					
			lastKeyPressTime = System.currentTimeMillis();

			break;
		
		case MODE_SHOW_SCORES:

			int ga = 9999;
			if (Math.abs(keyCode) == fnKeyLeft || Math.abs(keyCode) == fnKeyRight) {
			} else 
				ga = getGameAction(keyCode);

			// The right softkey synchronizes when the row is already sent, or when it is the last
			// shown rank before a hidden one. Otherwise it sends, taking the password from the
			// row, from the other local rows with the same name, or from a prompt.
			if (Math.abs(keyCode) == fnKeyRight) {
				
				boolean synchronize = false;

				if(activeItem < TABLE_COUNT - 1 && tablePos[activeTable][activeItem] != -1 && tablePos[activeTable][activeItem + 1] == -1)
					synchronize = true;

				
				if(tableIsSent[activeTable][activeItem] || synchronize)
				{
					setMode(MODE_SYNCHRO);
					// The worker saves the table after synchronizing, whatever the result; a
					// negative status shows the connection error dialog and anything else returns
					// to the list.
					Thread t = new Thread()
					{
						public void run()
						{							
							int status = -1;
							try {
								status = synchronize();
							} catch (RuntimeException e) { // a malformed reply fails like no reply
							}
							saveRMS();
							
							setMode(status < 0 ? MODE_ERROR_CONNECT : MODE_SHOW_SCORES);
							repaintX();
						}
					};
					t.start();

					
				}
				else
				{
					// An empty stored password is looked up from other local rows; null (none, or
					// conflicting ones) or "" leads to the password prompt.
					if(tablePass[activeTable][activeItem].equals(""))
					{
						String p = getPasswordForUser(tableName[activeTable][activeItem]);
						
						if(p == null || p.equals("")) 
						{
							setMode(MODE_ENTER_PASS_DLG);
							repaintX();
							
						}
						else
						{
							tablePass[activeTable][activeItem] = p;
							name = new StringBuffer(tableName[activeTable][activeItem]);
							pass = new StringBuffer(tablePass[activeTable][activeItem]);
							sendScore();
						}
					}
					else
					{
						name = new StringBuffer(tableName[activeTable][activeItem]);
						pass = new StringBuffer(tablePass[activeTable][activeItem]);
						sendScore();
					}
				}
				
			} else if (Math.abs(keyCode) == fnKeyLeft)// cancel selection 
			{
				// The left softkey clears mojt and asks the renderer to hide the canvas.
				System.out.println("BEHEHEHEHEHEHEHE");
				
				mojt = null;
				
				renderer.hideScoreCanvas();
				
			} else if(ga == 20 || keyCode == 15)
			{
				if(activeItem < TABLE_COUNT - 1) {
					activeItem++;
					repaintX();
				}			
			} else if(ga == 19 || keyCode == 9)
			{
				if(activeItem > 0) {
					activeItem--;
					repaintX();
				}
			} else if(ga == 21)
			{
				if(activeTable > 0) {
					activeTable--;
					repaintX();
				}
			} else if(ga == 22)
			{
				if(activeTable < countOfTables - 1) {
					activeTable++;
					repaintX();
				}
			}

			break;
		// The error and wrong-password dialogs are dismissed only with the right softkey.
		case MODE_ERROR_CONNECT:
			if (Math.abs(keyCode) == fnKeyRight) {
				setMode(MODE_SHOW_SCORES);
				repaintX();
			}

			break;
		case MODE_WRONG_PASS:
			if (Math.abs(keyCode) == fnKeyRight) {
				setMode(MODE_ENTER_PASS_DLG);
				repaintX();
			}

			break;

		}

	}

	/**
	 * Copies both texts into fresh buffers, so edits do not reach the table row until it is
	 * explicitly written back.
	 */
	private void setEditComponents(String n, String p, int edit) { 
		
		name = new StringBuffer(n);
		pass = new StringBuffer(p); 
		
		activeEdit = edit;	
		
		// nastavenie offsetu na prvy znak
		charOffsetIndex = 0;
		
		// kurzor sa presunie na koniec textu
		if(activeEdit == EDIT_NAME)
			activeCharIndex = name.length();
		else
			activeCharIndex = pass.length();

		
	}
	
	public void vlaknoStojVlaknoNeberMiJu()
	{
	}
	
	public void mojRun() {
	}
	
	/**
	 * On a worker thread, a verify result of 0 writes the edited name and password into the active
	 * row and submits it; a 0 from send marks the row sent, and the table is saved either way. A
	 * remaining positive result, such as a verify mismatch or a send reply that is neither OK nor
	 * ER, shows the wrong-password dialog; a negative one shows the connection error.
	 */
	private void sendScore() 
	{
		Thread t = new Thread()
		{
			public void run()
			{
				setMode(MODE_VERIFY_ACCOUNT);
				
				int res = verify(ScoreCanvas.this.name.toString(), ScoreCanvas.this.pass.toString());
									
				if(res == 0)
				{
					setMode(MODE_SENDING_SCORE);
					
					tableName[activeTable][activeItem] = (ScoreCanvas.this.name.toString());
					tablePass[activeTable][activeItem] = (ScoreCanvas.this.pass.toString());
							
					res = send(activeItem);
									
					if(res == 0) 
					{
						tableIsSent[activeTable][activeItem] = true;
					}
					
					saveRMS();

					if(res == 0)
					{
						setMode(MODE_SHOW_SCORES);
					}												
				}
					
				if(res > 0)
				{
					setMode(MODE_WRONG_PASS);
				} else
				if(res < 0)
				{
					setMode(MODE_ERROR_CONNECT);										
				}
				
				repaintX();
			}
		};
		
		t.start();

	}
	
	/**
	 * Maps codes 7 to 16 to groups of characters; lastKeyPressTime is reset when the code is
	 * unknown or the group changes. Returns whether the code was recognized.
	 */
	private boolean setChar(int code) {
	
		boolean change = true;
	
		String oldChars = chars;
			
		switch (code) {

		case 7:
			chars = "0000";
			break;
		case 8:
			chars = "1111";
			break;
		case 9:
			chars = "ABC22";
			break;
		case 10:
			chars = "DEF33";
			break;
		case 11:
			chars = "GHI44";
			break;
		case 12:
			chars = "JKL55";
			break;
		case 13:
			chars = "MNO66";
			break;
		case 14:
			chars = "PQRS7";
			break;
		case 15:
			chars = "TUV88";
			break;
		case 16:
			chars = "WXYZ9";
			break;
		default:
			change = false;
			lastKeyPressTime = 0;
			break;
		}
	
		if (!oldChars.equals(chars))
			lastKeyPressTime = 0;
			
		return change;
	}

	/**
	 * Appends while fewer than MAX_EDIT_LENGTH characters are in front of the cursor; once 8 are
	 * there, a new pick overwrites the character before the cursor instead of growing the text.
	 */
	private void setCharToComponent(int component, boolean append) {
		
		if(!append || activeCharIndex >= MAX_EDIT_LENGTH)
		{
			append = false;
		}
		else
		{
			activeCharIndex++;
			charOffsetIndex = 0;
		}
		
		switch (component) {

		case EDIT_NAME:
			if(append)			
				name.append(chars.charAt(charOffsetIndex));
			else
				try {
					name.setCharAt(activeCharIndex - 1, chars.charAt(charOffsetIndex));
				} catch (Exception e) {
					System.out.println("prepisujeme znak");
					
					System.out.println("activeCharIndex: " + activeCharIndex);
					System.out.println("charOffsetIndex: " + charOffsetIndex);
				}
			break;
		case EDIT_PASS:
			if(append)
				pass.append(chars.charAt(charOffsetIndex));
			else
				pass.setCharAt(activeCharIndex - 1, chars.charAt(charOffsetIndex));
			break;
		}
	}

	/**
	 * Deletes the character before the cursor and moves the cursor back; at position 0 nothing
	 * changes.
	 */
	private void removeCharFromComponent(int component) {
		switch (component) {
		case EDIT_NAME:
			if(activeCharIndex > 0)
			{
				activeCharIndex--;
				name.deleteCharAt(activeCharIndex);								
			}
			break;
		case EDIT_PASS:
			if(activeCharIndex > 0)
			{
				activeCharIndex--;
				pass.deleteCharAt(activeCharIndex);
			}
			break;
		}
		
	}
	
	/**
	 * Collects non-empty passwords from local rows with this name and returns the common value, or
	 * null when there is none or two rows disagree.
	 */
	private String getPasswordForUser(String u) {
		
		String foundPass = null;
		for (int i = 0; i < TABLE_COUNT; i++) {
			if(tableIsLocal[activeTable][i] && tableName[activeTable][i].equals(u)) {
				if (!tablePass[activeTable][i].equals("")) {
					
					if (foundPass != null)
					{
						if (!foundPass.equals(tablePass[activeTable][i]))
						{
							return null;
						}
					}
					
					foundPass = tablePass[activeTable][i];
				}
			}
		}
		
		return foundPass;
	}

    /**
     * The loop ends as soon as setMode replaces or clears blinkThread. Only the scrolling modes
     * sleep 100 ms; in edit modes each pass is paced only by repaintX waiting for the paint.
     */
    public void run() 
    {
    	while (blinkThread == Thread.currentThread())
    	{
    		repaintX();

    		switch (mode) 
    		{
				case MODE_GET_NAME:
				case MODE_GET_NAME_PASS:
					blink = !blink;
					break;						
				case MODE_VERIFY_ACCOUNT: // posuva sa scrollujuci pruh
				case MODE_SENDING_SCORE:
				case MODE_SYNCHRO:
					scrollOffset++;

					// The stripe pattern repeats every two squares, so resetting after 2 *
					// sizeScrollBox pixels gives no visible jump.
					if (scrollOffset == sizeScrollBox * 2)
						scrollOffset = 0;
					try 
					{
						Thread.sleep(100);
					} 
					catch (Exception e) 
					{
					}
				break;
    		}   			
    	}			
    }
    
    /**
     * Animation stops when the canvas is hidden, except during verification, whose worker later
     * sets the mode itself.
     */
    protected void hideNotify() 
    {    	
    	if(mode != MODE_VERIFY_ACCOUNT)
    		blinkThread = null;
    } 
    
    /**
     * Re-entering the current mode restarts its animation thread and rebuilds its dialog text.
     */
    protected void showNotify() 
    {    	
    	if(mode != MODE_VERIFY_ACCOUNT) 
    	{
    		setMode(mode);
    	}
    }
    
    /**
     * Out-of-range indexes are ignored.
     */
    public void setActiveTable(int tbl)
    {
    	if(tbl >= 0 && tbl < countOfTables)
    		activeTable = tbl;
    }
    
    public int getActiveTable()
    {
    	return activeTable;
    }
    
    public int getMode()
    {
    	return mode;
    }
    
    /**
     * Animated modes start a new thread on run, which makes any previous loop exit at its next
     * check; static dialogs set blinkThread to null. Dialog text is wrapped to screenWidth minus
     * six ITEM_OFFSETs.
     */
    private void setMode(int newMode)
    {    	
    	// mode changes after the dialog's text, which the blink thread's paint reads
    	switch (newMode) 
    	{	
			case MODE_GET_NAME:
				blinkThread = new Thread(this);
				blinkThread.start();
				break;
			case MODE_GET_NAME_PASS:
				blinkThread = new Thread(this);
				blinkThread.start();
				break;
			case MODE_VERIFY_ACCOUNT:
				
				dlgStrings = separateText(X.game.scoreStr[STRING_VERIFYING_USER_PASS], font, screenWidth - MainCanvas.ITEM_OFFSET * 6);
				blinkThread = new Thread(this);
				blinkThread.start();
				break;
			case MODE_ENTER_PASS_DLG:
				dlgStrings = separateText(X.game.scoreStr[STRING_ENTER_PASS_FOR_USERNAME], font, screenWidth - MainCanvas.ITEM_OFFSET * 6);
				blinkThread = null;
				break;
			case MODE_SENDING_SCORE:
				dlgStrings = separateText(X.game.scoreStr[STRING_SENDING_SCORE], font, screenWidth - MainCanvas.ITEM_OFFSET * 6);
				blinkThread = new Thread(this);
				blinkThread.start();
				break;
			case MODE_ERROR_CONNECT:
				dlgStrings = separateText(X.game.scoreStr[STRING_CANNOT_CONNECT_TO_SRV], font, screenWidth - MainCanvas.ITEM_OFFSET * 6);
				blinkThread = null;
				break;
			case MODE_WRONG_PASS:
				dlgStrings = separateText(X.game.scoreStr[STRING_WRONG_PASSWORD], font, screenWidth - MainCanvas.ITEM_OFFSET * 6);
				blinkThread = null;
				break;
			case MODE_SYNCHRO:
				dlgStrings = new Vector();
				dlgStrings.addElement(X.game.scoreStr[STRING_SYNCHRONIZING]);
				dlgStrings.addElement("0");
				dlgStrings.addElement("0");
				blinkThread = new Thread(this);
				blinkThread.start();
				break;
			default:
				blinkThread = null;
				break;
    	}
    	mode = newMode;
    }

    /**
     * Resets cFont with centering on and the given font, then returns the lines produced by its
     * preprocessText for the given width.
     */
    public static final Vector separateText(String str, Font fnt, int width) {
		Vector vr = new Vector();
		
		
		X.game.cFont.bCentering = true;
		
		X.game.cFont.reset();
		X.game.cFont.setFont(fnt);
		
		vr = X.game.cFont.preprocessText(str, width);		

		return vr;
	}
    
    // vysledok: -1 chyba spojenia, 0 OK, > 0 zle meno alebo heslo
    private int verify(String u, String p) {
    	
    	int status = 0;

		String url = SERVICE_URL + chars2Hex(encodeString(("valid," + u + "," + p).toCharArray()));

		String res;
		res = doComm(url, false);
		
		if(res == null)
			status = -1;
		else if(!res.toString().equals(SERVICE_RESULT_OK)) 
			status = 1;
		
		return status;

    } 
    
    
    /**
     * Sends "add,name,pass,game,score". No reply or an ER prefix gives -1; an OK prefix gives 0
     * and stores the number after it as the row's server id, left unchanged if it does not parse;
     * any other reply gives 1.
     */
    private int send(int item) {
    
		int status = 1;
							
		String url = SERVICE_URL + chars2Hex(encodeString(("add," + tableName[activeTable][item] + "," + tablePass[activeTable][item] +
			"," + getGameName() + "," + String.valueOf(tableScore[activeTable][item])).toCharArray()));
		

		String res;								
		
		res = doComm(url, true);

		if(res == null || res.startsWith(SERVICE_RESULT_ER))
		{
			status = -1; // connection error
		}
		else if(res.startsWith(SERVICE_RESULT_OK))
		{
			try {
				tableId[activeTable][activeItem] = Integer.parseInt(res.substring(SERVICE_RESULT_OK.length()));
			} catch (Exception e) {}
			
			status = 0;
		} 
		
		return status;
		
    }
    
    /**
     * Requests "synchronize,,,game". Only a missing reply gives -1; every other path returns 1,
     * including an OK reply with no rows. Rows arrive as "id,name,score" separated by '|'.
     */
    private int synchronize()
    {
    	int status = 1;
		
		String url = SERVICE_URL + chars2Hex(encodeString(("synchronize,,," + getGameName()).toCharArray()));
		
		String res = doComm(url, true);
		
		if(res == null)
		{
			status = -1; // error
		} 
		else
		{
			if(res.startsWith(SERVICE_RESULT_OK)) 
			{
				int idx;
				
				String table = res.substring(SERVICE_RESULT_OK.length());
				Vector strings = parse(table, '|');
				
				if (strings.size() == 0)
					return 1;
				
				int activeItem = this.activeItem;
				int downId;
				
				int localCount = getLocalCount();
				// Keeps only as many server rows as there are non-local slots; with three local
				// rows, six are kept.
				while (strings.size() > TABLE_COUNT - localCount)
				{
					strings.removeElementAt(strings.size() - 1);
				}
				
				String downName;
				int downScore;
				int pos;
				
				
				// Rows whose server id is not already in the table are inserted as non-local and
				// sent; a row with fewer than three fields or a non-numeric value throws a
				// RuntimeException to the calling thread.
				for (idx = 0; idx < strings.size(); idx++) {
					Vector v = parse((String)strings.elementAt(idx), ',');
					
					downId = Integer.parseInt((String)v.elementAt(0));
					
					downName = (String)v.elementAt(1);
					downScore = Integer.parseInt((String)v.elementAt(2));
					
					pos = checkItemById(downId);
					
					if(pos == -1) // server prisiel s novym score ktore u nas nieje
					{
						insertScoreToTable(downId, downName, "", downScore, false, true);
					}
				}

				boolean needGetpos = false;
				
				String url1 = SERVICE_URL;
				String url2 = "getpos";
				Vector ids = new Vector();
				
				// Collects, from the bottom row up, the ids of rows whose rank is hidden; a single
				// row with id 57 gives "getpos,57", and a reply of "ss:OK12" sets its rank to 12.
				for(idx = TABLE_COUNT - 1; idx >= 0; idx--)
				{
					if(tablePos[activeTable][idx] == -1 && tableId[activeTable][idx] != -1)
					{
						url2 += "," + tableId[activeTable][idx];
						ids.addElement(new Integer(idx));
						needGetpos = true;
					}
				}
				
				if (needGetpos)
				{
					res = doComm(url1 + chars2Hex(encodeString(url2.toCharArray())), true);
					if(res != null)
					{
						String positions = res.substring(SERVICE_RESULT_OK.length());
						strings = parse(positions, ',');
						
						int newId;
						// Reply values are matched to ids by their order; extra values are ignored
						// and non-positive ranks leave the row's rank hidden.
						for (idx = 0; idx < strings.size(); idx++) {
							if (idx < ids.size())
							{
								newId = 	Integer.parseInt((String)strings.elementAt(idx));
								
								if(newId > 0)
								{
									tablePos[activeTable][((Integer)ids.elementAt(idx)).intValue()] = newId;
								}
								
							}
						}
					}
				}				
			}
			
			status = 1;
		}
		
		return status;
		
    }
    
    /**
     * Returns the first row holding this server id, or -1.
     */
    private int checkItemById(int itemId)
    {
    	for(int idx = 0; idx < TABLE_COUNT; idx++)
		{
			if(tableId[activeTable][idx] == itemId)
			{
				return idx;
			}
		}
		
    	return -1;
    }
    

	/**
	 * First finds the first row with a lower score. If there is room for another local row, or the
	 * row is from the server, the lowest non-local row is removed by shifting the rows below it
	 * up, and the position is recomputed. The new row is then shifted in, which pushes the bottom
	 * row out, and every row is ranked again.
	 */
	private void insertScoreToTable(int id, String user, String pass, int sc, boolean local, boolean sent) {
		int pos = getPositionForScore(sc);

		int cnt;


		int localCount = getLocalCount();
		
		if((local && localCount < TABLE_LOCAL_COUNT) || (!local && localCount <= TABLE_LOCAL_COUNT)) // zmaz posledne nelokalne score
		{
			// The count check above leaves at least five non-local rows, so this scan from the
			// bottom stops inside the array.
			for(cnt = TABLE_COUNT - 1; tableIsLocal[activeTable][cnt]; cnt--);
		
			for(int k = cnt; k < TABLE_COUNT - 1; k++)
			{

			 	tableId[activeTable][k] =  tableId[activeTable][k + 1];
			 	tablePos[activeTable][k] = -1;
			 	tableName   [activeTable][k] =  tableName   [activeTable][k + 1];
			 	tablePass   [activeTable][k] =  tablePass   [activeTable][k + 1];
			 	tableScore  [activeTable][k] =  tableScore  [activeTable][k + 1];
			 	tableIsLocal[activeTable][k] =  tableIsLocal[activeTable][k + 1];
			 	tableIsSent [activeTable][k] =  tableIsSent [activeTable][k + 1];
			}

			// A zero score in the freed bottom slot lets any positive score take that position in
			// getPositionForScore.
			tableScore[activeTable][TABLE_COUNT - 1] = 0;
			
			pos = getPositionForScore(sc);
		}
		

		if(pos != -1)
		{
			for(int k = TABLE_COUNT - 2; k >= pos; k--)
			{
			 	tableId[activeTable][k + 1] =  tableId[activeTable][k];
			 	tablePos[activeTable][k + 1] =  tablePos[activeTable][k];
			 	tableName[activeTable][k + 1] = tableName[activeTable][k];
			 	tablePass[activeTable][k + 1] = tablePass[activeTable][k];
			 	tableScore[activeTable][k + 1] = tableScore[activeTable][k];
			 	tableIsLocal[activeTable][k + 1] = tableIsLocal[activeTable][k];
			 	tableIsSent[activeTable][k + 1] = tableIsSent[activeTable][k];
			}
	
			
			tableId[activeTable][pos] = id;
			tablePos[activeTable][pos] = pos + 1;
			tableName[activeTable][pos] = user;
			tablePass[activeTable][pos] = pass;
			tableScore[activeTable][pos] = sc;
			tableIsLocal[activeTable][pos] = local;
			tableIsSent[activeTable][pos] = sent;
							
			activeItem = pos;				
			
			boolean flg = false;
			// Scanning from the bottom, local rows at index 5 or more with no server row below
			// them get a hidden rank; all other rows get index + 1. getpos later supplies their
			// real rank.
			for (cnt = TABLE_COUNT - 1; cnt >= 0; cnt--)
			{
				if (cnt >= 5 && !flg && tableIsLocal[activeTable][cnt])
				{
					tablePos[activeTable][cnt] = -1;
				}
				else
				{
					tablePos[activeTable][cnt] = cnt + 1;
				}
				
				if (!tableIsLocal[activeTable][cnt])
					flg = true;
			}
	
		}
		
	}
	
	
	/**
	 * Changes the array in place: each char is XORed with the original char before it, and the
	 * first with the array length, so for "ab" the result is 'a' ^ 2 and 'b' ^ 'a'.
	 */
	static final char[] encodeString(char[] string) {
		char prev = (char) string.length;
		for (int i = 0; i < string.length; i++) {
			char current = string[i];
			string[i] = (char) (current ^ prev);
			prev = current;
		}
		return string;
	}
	
	
	
	/**
	 * Writes two uppercase hex digits per char from its low eight bits only, after a "0x" prefix;
	 * a char with value 0x3C becomes "3C".
	 */
	static final String chars2Hex(char[] chars) {
		String result = "0x";
		for (int i = 0; i < chars.length; i++) {
			byte half = (byte) ((chars[i] >> 4) & 0x0F);
			if (half < 10)
				result += (char) (half + '0'); // Cislo
			else
				result += (char) ((half - 10) + 'A'); // Pismeno
			half = (byte) (chars[i] & 0x0F);
			if (half < 10)
				result += (char) (half + '0'); // Cislo
			else
				result += (char) ((half - 10) + 'A'); // Pismeno
		}
		return result;
	}
    
    /**
     * The first table uses the plain game name and later tables add their 1-based number, so table
     * 1 sends the name plus "2".
     */
    private String getGameName()
    {
    	
    	return gameName + (activeTable > 0 ? String.valueOf(activeTable + 1) : "");
    }
	
	/**
	 * Returns the first row with a strictly lower score, so ties go below existing rows; -1 when
	 * the score does not beat the bottom row.
	 */
	private int getPositionForScore(int s)
	{
		for(int idx = 0; idx < TABLE_COUNT; idx++)
		{
			if(s > tableScore[activeTable][idx])
			{
				return idx;
			}
		}
		
		return -1;
	}
	
	
	/**
	 * Splits on delim, keeping empty fields between delimiters but not after a trailing one:
	 * "a,,b," gives "a", "" and "b", and an empty string gives an empty Vector.
	 */
	public static Vector parse(String str, char delim) {
		Vector result = new Vector();

		char[] buf = str.toCharArray();
		int lastIndex = 0;
		for (int i = 0; i < buf.length; i++)
			if (buf[i] == delim) {
				String s = new String(buf, lastIndex, i - lastIndex);
				lastIndex = i + 1;
				result.addElement(s);
			}
		if (lastIndex < buf.length) {
			String s = new String(buf, lastIndex, buf.length - lastIndex);
			result.addElement(s);
		}
		return result;
	}
    
	
	
	/**
	 * Issues a GET and turns each byte into one char. Unless acceptAll is set, only the first five
	 * characters are kept while the rest is still read. Any exception returns null, and the stream
	 * and connection are closed in finally.
	 */
	private String doComm(String url, boolean acceptAll) {

		HttpConnection conn = null;
		InputStream is = null;
		StringBuffer result = new StringBuffer();

		String status = null;

		try {

			conn = (HttpConnection) Connector.open(url);

			if (conn == null)
				new Exception();

			conn.setRequestMethod("GET");

			is = conn.openInputStream();

			int ch;

			while ((ch = is.read()) != -1) {

				if (result.length() < 5 || acceptAll)
					result.append((char) ch);

			}

			Thread.yield();

			status = result.toString();

		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (is != null)
					is.close();
				if (conn != null)
					conn.close();

			} catch (IOException e) {
			}
		}

		return status;
	}

	/**
	 * Reads the first record of the active table's store: per row an int id, an int rank, UTF name
	 * and password, an int score and two booleans, then the last entered name. The order must
	 * match saveRMS. A missing store or short record writes the current values through saveRMS
	 * instead.
	 */
	private void loadRMS() {
		RecordStore store = null; 
        
		try
        {			
			store = RecordStore.openRecordStore(HISCORE_STORE + activeTable,false); 
			RecordEnumeration rs = store.enumerateRecords(null, null, false);		
			RMSId[activeTable] = rs.nextRecordId(); 
 
			byte[] save = store.getRecord( RMSId[activeTable] ); 
			DataInputStream dataStream = new DataInputStream( new ByteArrayInputStream( save ) );

			for(int idx = 0; idx < TABLE_COUNT; idx++)
			{
				tableId[activeTable][idx] = dataStream.readInt();
				tablePos[activeTable][idx] = dataStream.readInt();
				tableName[activeTable][idx] = dataStream.readUTF();
				tablePass[activeTable][idx] = dataStream.readUTF();
				tableScore[activeTable][idx] = dataStream.readInt();
				tableIsLocal[activeTable][idx] = dataStream.readBoolean();
				tableIsSent[activeTable][idx] = dataStream.readBoolean();
			}
                        
			// lastEditedName is static and stored in every table, so the table loaded last sets
			// it.
			lastEditedName = dataStream.readUTF(); 

            store.closeRecordStore(); 

        } 
        catch( Exception e ) 
        { 
			saveRMS();
        } 
        finally 
        { 
        	try
			{
				store.closeRecordStore();
			}
			catch (Throwable e2) 
			{
			}
        }

	}

	/**
	 * Creates the store if needed, adds the record the first time and remembers its id, then
	 * replaces that record on later saves.
	 */
	public void saveRMS() {

		RecordStore store = null;

		try {
			
			store = RecordStore.openRecordStore(HISCORE_STORE + activeTable, true);

			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(byteStream);

			for(int idx = 0; idx < TABLE_COUNT; idx++)
			{
				dataStream.writeInt(tableId[activeTable][idx]);
				dataStream.writeInt(tablePos[activeTable][idx]);
				dataStream.writeUTF(tableName[activeTable][idx]);
				dataStream.writeUTF(tablePass[activeTable][idx]);
				dataStream.writeInt(tableScore[activeTable][idx]);
				dataStream.writeBoolean(tableIsLocal[activeTable][idx]);
				dataStream.writeBoolean(tableIsSent[activeTable][idx]);
			}

			dataStream.writeUTF(lastEditedName);

			if (RMSId[activeTable] == -1)
			{
				RMSId[activeTable] = store.addRecord(byteStream.toByteArray(), 0,
						byteStream.toByteArray().length);
			} else
			{
				store.setRecord(RMSId[activeTable], byteStream.toByteArray(), 0,
						byteStream.toByteArray().length);
			} 
			
			store.closeRecordStore();

		} catch (Exception e) {
			try
			{
				store.closeRecordStore();
			}
			catch (Throwable e2) 
			{
			}
		} finally 
		{
			try
			{
				store.closeRecordStore();
			}
			catch (Throwable e2) 
			{
			}
		}
	}
	
	  protected void keyReleased(int keyCode)
	    {    
		  VKey.keyReleased();
	    }
	 
	 /**
	  * charCnt of -99 means no letter is pending; otherwise its alphabet entry is appended as a
	  * new character. Each keyReleased call then forwards a release to VKey.
	  */
	 protected void pointerReleased(int x, int y)
	 {
		  if (charCnt != -99)
		  {
			  chars = alphabet[charCnt];
			  charOffsetIndex = 0;
			  setCharToComponent(activeEdit, true);
			  charCnt = -99;
		  }
			  
		 keyReleased(8);
		 keyReleased(9);
		 keyReleased(10);
		 keyReleased(11);
		 keyReleased(12);
		 keyReleased(13);
		 keyReleased(14);
		 keyReleased(15);
		 keyReleased(16);
		 keyReleased(7);
		 keyReleased(fnKeyLeft);
		 keyReleased(fnKeyRight);
	 }
	 
	 /**
	  * Letters in three keyboard rows followed by a space; charCnt indexes it.
	  */
	 private String[] alphabet = {
		     "Q",
		     "W",
		     "E",
		     "R",
		     "T",
		     "Y",
		     "U",
		     "I",
		     "O",
		     "P",
		     "A",
		     "S",
		     "D",
		     "F",
		     "G",
		     "H",
		     "J",
		     "K",
		     "L",
		     "Z",
		     "X",
		     "C",
		     "V",
		     "B",
		     "N",
		     "M",
		     " "
		 };

		 int charCnt = -99;
		 /**
		  * Taps on the softkey areas act as softkey presses. In the list, taps above the buttons
		  * send up (9) in the upper half and down (15) in the lower half. In the editors, taps
		  * below the keyboard top send left (11) in the left third, right (13) in the right third
		  * and select (12) in between; at a width of 240 the thirds split at 80 and 160.
		  */
		 protected void pointerPressed(int x, int y){


		  if(Resources.isInLeftButton(x, y))
			  keyPressed(fnKeyLeft);
		  else if(Resources.isInRightButton(x, y)) {
			  keyPressed(fnKeyRight);
		  }
		  else
		  {
			  // horna polovica tabulky posuva vyber hore, dolna dole
			  if(mode == MODE_SHOW_SCORES && y < Defines.HEIGHT - X.game.getBtnHeight() - MainCanvas.ITEM_OFFSET)
			  {
				 if (y < (Defines.HEIGHT - X.game.getBtnHeight() - MainCanvas.ITEM_OFFSET) >> 1) 
				 {
					 keyPressed(9);
				 }
				 else 
				 {
					 keyPressed(15);
				 }
			  }			
			  if (mode == MODE_GET_NAME_PASS || mode == MODE_GET_NAME)
			  {
				  // virtualna klavesnica: lava tretina vlavo, prava tretina vpravo, stred vyber
				  if(y > iVKeyPosY)
				  {
				      if (x < Defines.WIDTH / 3)
				    	  keyPressed(11);
				      else if (x > Defines.WIDTH - Defines.WIDTH / 3)
				    	  keyPressed(13);
				      else
				    	  keyPressed(12);
				  }
			  }
		  }
	  }
	 
}
