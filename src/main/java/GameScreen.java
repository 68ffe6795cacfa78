import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;

/**
 * The board game: the player places the white pieces with the cursor, the phone answers with the
 * black ones on the game thread.
 */
public class GameScreen extends Canvas implements Runnable, UiConstants {
	static final int EMPTY = 0;
	static final int WHITE = 1;
	static final int BLACK = 2;
	private PushUPMIDlet midlet;
	int[] board;
	int cursor;
	// The side to move; EMPTY once neither side can move.
	int turn;

	public GameScreen(PushUPMIDlet midlet, MenuCanvas menu) {
		this.midlet = midlet;
		addCommand(menu.menuCommand);
		setCommandListener(menu);
	}

	public synchronized void prepare() {
		// A new array, so a thread of an earlier game sees its board replaced and stops.
		board = new int[64];
		// A square is row * 8 + column, so 27 and 36 are one diagonal of the four centre squares
		// and 28 and 35 the other.
		board[27] = board[36] = WHITE;
		board[28] = board[35] = BLACK;
		cursor = 27;
		turn = WHITE;
		notifyAll();
	}

	/**
	 * wait releases the lock, so keyPressed and place can run while this thread waits.
	 */
	public final synchronized void run() {
		// The board this game started with; once prepare replaces it, the loop ends.
		int[] mine = board;
		try {
			while (board == mine && turn != EMPTY) {
				// Waits for the player's move, or pauses so the player sees the board before black moves.
				boolean black = turn == BLACK;
				wait(black ? 700 : 0);
				// Checked again after waking, because a new game or a finished move may have come
				// in during the pause.
				if (black && board == mine && turn == BLACK)
					place(best(BLACK), BLACK);
			}
		} catch (InterruptedException e) {
		}
	}

	public final synchronized void keyPressed(int keyCode) {
		switch (keyCode) {
			case -1: // up key
				// Only rows 1 to 7 can move up; row 0 is squares 0 to 7.
				if (cursor > 7) cursor -= 8;
				break;

			case -2: // down key
				if (cursor < 56) cursor += 8;
				break;

			case -3: // left key
				if (cursor % 8 > 0) cursor--;
				break;

			case -4: // right key
				if (cursor % 8 < 7) cursor++;
				break;

			case Canvas.KEY_NUM5:
			case -5: // select key
				if (turn == WHITE)
					place(cursor, WHITE);
				break;
		}
		repaint();
	}

	// Counts the pieces that colour c captures on the empty square s, in all eight directions; with
	// flip set it also places the piece and turns the captured ones.
	int capture(int s, int c, boolean flip) {
		if (board[s] != EMPTY)
			return 0;
		int total = 0;
		for (int dx = -1; dx <= 1; dx++)
			for (int dy = -1; dy <= 1; dy++) {
				// For dx = dy = 0 this is s itself, which is empty, so n stays 0 and the direction
				// is skipped.
				int x = s % 8 + dx, y = s / 8 + dy, n = 0;
				// 3 - c is the other colour: 1 gives 2 and 2 gives 1.
				while (x >= 0 && x < 8 && y >= 0 && y < 8 && board[y * 8 + x] == 3 - c) {
					x += dx;
					y += dy;
					n++;
				}
				// A run captures only if it ends on a piece of c inside the board; a run reaching
				// the edge or an empty square takes nothing.
				if (n == 0 || x < 0 || x > 7 || y < 0 || y > 7 || board[y * 8 + x] != c)
					continue;
				total += n;
				// Walks back from the closing piece over exactly the n pieces that were counted.
				while (flip && n-- > 0) {
					x -= dx;
					y -= dy;
					board[y * 8 + x] = c;
				}
			}
		if (flip && total > 0)
			board[s] = c;
		return total;
	}

	// The square where colour c captures most, or -1 when c has no move.
	int best(int c) {
		int move = -1, most = 0;
		for (int s = 0; s < 64; s++) {
			int n = capture(s, c, false);
			// Strict >, so on a tie the lowest square wins, and a colour that captures nothing
			// keeps -1.
			if (n > most) {
				most = n;
				move = s;
			}
		}
		return move;
	}

	// Plays colour c on s unless it captures nothing; then the other side moves, or c again when the
	// other has no move, or nobody.
	synchronized boolean place(int s, int c) {
		if (capture(s, c, true) == 0)
			return false;
		if (midlet.sonoro) {
			try {
				// Note, 100 ms and volume 80; a failed tone is ignored so the move still stands.
				Manager.playTone(c == WHITE ? 72 : 60, 100, 80);
			} catch (Exception e) {
			}
		}
		// best is used only to test whether a colour has any move.
		turn = (best(3 - c) >= 0 ? 3 - c : (best(c) >= 0 ? c : EMPTY));
		notifyAll();
		repaint();
		return true;
	}

	public final void paint(Graphics g) {
		int w = getWidth();
		// Eight squares must fit the width and the height left over after the status line, e.g.
		// 240x320 with a 16 px font gives min(240, 302) / 8 = 30.
		int q = Math.min(w, getHeight() - font.getHeight() - 2) / 8;
		int left = (w - 8 * q) / 2;
		int whites = 0, blacks = 0;
		g.setColor(0x006600);
		g.fillRect(0, 0, w, getHeight());
		for (int s = 0; s < 64; s++) {
			int x = left + s % 8 * q, y = s / 8 * q;
			g.setColor(0x000000);
			g.drawRect(x, y, q, q);
			if (board[s] != EMPTY) {
				if (board[s] == WHITE) whites++; else blacks++;
				g.setColor(board[s] == WHITE ? 0xffffff : 0x000000);
				g.fillArc(x + 2, y + 2, q - 3, q - 3, 0, 360);
			} else if (turn == WHITE && capture(s, WHITE, false) > 0) {
				g.setColor(0x808080);
				g.fillArc(x + q / 2 - 2, y + q / 2 - 2, 5, 5, 0, 360);
			}
			if (s == cursor) {
				g.setColor(0xff0000);
				g.drawRect(x + 1, y + 1, q - 2, q - 2);
			}
		}
		String status = "Bianco " + whites + " - Nero " + blacks;
		if (turn == EMPTY)
			status = (whites > blacks ? "Hai vinto " : (whites < blacks ? "Hai perso " : "Pareggio ")) + whites + "-" + blacks;
		g.setColor(0xffffff);
		g.setFont(font);
		g.drawString(status, w / 2, 8 * q + 1, Graphics.HCENTER|Graphics.TOP);
	}
}
