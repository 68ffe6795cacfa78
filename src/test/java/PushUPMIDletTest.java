/*
 * Drives the MIDlet headless through its menu and its board game by pressing keys and painting
 * into a recording Graphics. One MIDlet, menu and game are started once and shared by every test,
 * so the tests run in name order and zEsciEndsMIDlet, which ends the MIDlet, comes last. Before
 * each test the menu is shown again and turned back to its Start entry.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import org.junit.*;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PushUPMIDletTest {
	static PushUPMIDlet midlet;
	static MenuCanvas menu;
	static GameScreen game;
	static String text;
	/**
	 * Keeps only the last string drawn, so a test reads what a paint wrote last.
	 */
	static Graphics screen = new Graphics() {
		public void drawString(String s, int x, int y, int anchor) {
			text = s;
		}
	};

	@BeforeClass
	public static void start() throws Exception {
		Headless.main(new String[] {"--usesystemclassloader", "PushUPMIDlet"});
		midlet = (PushUPMIDlet) MIDletBridge.getCurrentMIDlet();
		menu = (MenuCanvas) await(MenuCanvas.class);
		Field field = MenuCanvas.class.getDeclaredField("game");
		field.setAccessible(true);
		game = (GameScreen) field.get(menu);
	}

	static Object await(Class<?> type) throws Exception {
		// Polls up to 100 times, 50 ms apart, about five seconds in all.
		for (int i = 0; i < 100; i++, Thread.sleep(50))
			if (type.isInstance(Display.getDisplay(midlet).getCurrent()))
				return Display.getDisplay(midlet).getCurrent();
		throw new AssertionError(type + " not shown");
	}

	static String bar(int... keys) {
		for (int key : keys)
			menu.keyPressed(key);
		menu.paint(screen);
		return text;
	}

	@Before
	public void backToStart() throws Exception {
		menu.commandAction(menu.menuCommand, null);
		await(MenuCanvas.class);
		// Up to five right presses until Start shows again, whatever entry the last test left.
		for (int i = 0; i < 5 && !bar().equals("< Start >"); i++)
			bar(-4);
	}

	@Test
	public void aMenuWrapsBothWays() {
		assertEquals("< Esci >", bar(-3));
		assertEquals("< Start >", bar(-4));
	}

	@Test
	public void bSonoroFlipsBothWays() {
		assertEquals("< Sonoro OFF >", bar(-4, -5));
		assertFalse(midlet.sonoro);
		assertEquals("< Sonoro ON >", bar(-5));
		assertTrue(midlet.sonoro);
	}

	@Test
	public void cHelpAndCreditsShownAndLeft() throws Exception {
		bar(-4);
		for (String title : new String[] {"Help", "Credits"}) {
			bar(-4, -5);
			Form form = (Form) await(Form.class);
			assertEquals(title, form.getTitle());
			menu.commandAction(menu.menuCommand, form);
			await(MenuCanvas.class);
		}
	}

	@Test
	public void dStartPlaysWhiteAndPhoneAnswersBlack() throws Exception {
		bar(-5);
		assertSame(game, await(GameScreen.class));
		// The cursor starts on 27: up gives 19, right gives 20, and white on 20 captures 28
		// against 36.
		game.keyPressed(-1);
		game.keyPressed(-4);
		game.keyPressed(-5);
		assertEquals(GameScreen.WHITE, game.board[28]);
		for (int i = 0; i < 100 && game.turn != GameScreen.WHITE; i++)
			Thread.sleep(50);
		game.paint(screen);
		// White ends with four pieces and black one; black's answer turns one white piece, giving
		// three each.
		assertEquals("Bianco 3 - Nero 3", text);
	}

	@Test
	public void eTakenSquareAndSquareCapturingNothingRefused() {
		game.prepare();
		int[] start = game.board.clone();
		game.keyPressed(-5);
		// Select first on 27, a taken square, then on 19, where no line of black ends on white.
		game.keyPressed(-1);
		game.keyPressed(-5);
		assertArrayEquals(start, game.board);
		assertEquals(GameScreen.WHITE, game.turn);
	}

	@Test
	public void fCapturesInEveryDirectionAtOnce() {
		game.prepare();
		int[] b = game.board = new int[64];
		b[19] = b[26] = b[27] = b[10] = GameScreen.BLACK;
		b[20] = b[34] = b[36] = GameScreen.WHITE;
		assertTrue(game.place(18, GameScreen.WHITE));
		// The bitwise AND is 1 only if all four squares are 1; any 2 gives 0.
		assertEquals(GameScreen.WHITE, b[18] & b[19] & b[26] & b[27]);
		// Above 10 lies the empty square 2, so 10 is not closed in by white.
		assertEquals(GameScreen.BLACK, b[10]);
	}

	@Test
	public void gBlackPassesThenGameEndsWithWinner() {
		game.prepare();
		int[] b = game.board = new int[64];
		b[0] = b[16] = GameScreen.WHITE;
		b[1] = b[17] = GameScreen.BLACK;
		game.place(2, GameScreen.WHITE);
		// Black's one piece on 17 has only white on 16 then the board edge, so black passes.
		assertEquals(GameScreen.WHITE, game.turn);
		game.place(18, GameScreen.WHITE);
		assertEquals(GameScreen.EMPTY, game.turn);
		game.paint(screen);
		assertEquals("Hai vinto 6-0", text);
	}

	@Test
	public void zEsciEndsMIDlet() throws Exception {
		bar(-3, -5);
		for (int i = 0; i < 100 && MIDletBridge.getMIDletContext(midlet) != null; i++)
			Thread.sleep(50);
		assertNull(MIDletBridge.getMIDletContext(midlet));
	}
}
