/*
 * Shows a one-line menu over the splash image. Left and right keys cycle menuIndex through five
 * entries, and paint draws the label for the current one. Select acts on the entry: it starts the
 * game on a new thread, toggles midlet.sonoro, opens the Help or Credits form, or calls
 * destroyApp. Each form carries menuCommand and has this canvas as its listener, so commandAction
 * brings the menu back.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;

public class MenuCanvas extends FullCanvas implements CommandListener, UiConstants {
	private final int MENU = 1;
	private final int LOADING = 2;
	/**
	 * Ranges 1 to 5 and wraps at both ends; keyPressed, paint and the wrap bounds must all change
	 * together to add an entry.
	 */
	private int menuIndex = 1;
	private int textY;
	private PushUPMIDlet midlet;
	public Command menuCommand = new Command("Menu", Command.SCREEN, 1);
	private GameScreen game;
	private int state;

	public MenuCanvas(PushUPMIDlet midlet) {
		this.midlet = midlet;
		this.state = MENU;
		// One GameScreen is built here and reused for every Start.
		this.game = new GameScreen(midlet, this);
	}

	public final void commandAction(Command c, Displayable d) {
		// Other commands are ignored.
		if (c == menuCommand)
			Display.getDisplay(midlet).setCurrent(this);
	}

	public final void keyPressed(int keyCode) {
		switch (keyCode) {
			case -3: // left key
				// Left from 1 wraps to 5, right from 5 wraps to 1.
				menuIndex = (menuIndex == 1 ? 5 : menuIndex-1);
				refresh();
				break;
	
			case -4: // right key
				menuIndex = (menuIndex == 5 ? 1 : menuIndex+1);
				refresh();
				break;
				
			case Canvas.KEY_NUM5: 
			case -5: // select key
				switch(menuIndex) {
					case 1:
						// LOADING is painted synchronously by refresh before the slow prepare
						// call, then reset at once so the menu is shown when the player returns.
						state = LOADING;
						refresh();
						state = MENU;
						game.prepare();
						// The screen is made current before the thread starts; prepare runs first
						// so the game thread begins on a ready screen.
						Thread thread = new Thread (game);
						Display.getDisplay(midlet).setCurrent(game);
						thread.start();
						break;
						
					case 2:
						midlet.sonoro = !midlet.sonoro;
						refresh();
						break;
						
					case 3:
						showHelp();
						break;
						
					case 4:
						showCredits();
						break;
						
					case 5:
						midlet.destroyApp(true);
						break;
				}
				break;
		}
	}

	public final void paint(Graphics g) {
		g.drawImage(Resources.splashImage, 0, 0, Graphics.TOP|Graphics.LEFT);
		g.setColor(0x000000);
		g.fillRect(0, 289, 240, 23);
		g.setColor(0xffffff);
		g.drawLine(0, 288, 240, 288);
		g.drawLine(0, 312, 240, 312);
		// Text sits in the black band between the white lines at 288 and 312, centred at x 120.
		textY = 291;
		g.setFont(font);
		switch (state) {
			case MENU:
				switch(menuIndex) {
					case 1:
						g.drawString("< Start >", 120, textY, Graphics.HCENTER|Graphics.TOP);
						break;
						
					case 2:
						g.drawString((midlet.sonoro ? "< Sonoro ON >" : "< Sonoro OFF >"), 120, textY, Graphics.HCENTER|Graphics.TOP);
						break;
						
					case 3:
						g.drawString("< Help >", 120, textY, Graphics.HCENTER|Graphics.TOP);
						break;
						
					case 4:
						g.drawString("< Credits >", 120, textY, Graphics.HCENTER|Graphics.TOP);
						break;
						
					case 5:
						g.drawString("< Esci >", 120, textY, Graphics.HCENTER|Graphics.TOP);
						break;
				}
				break;
				
			case LOADING:
				g.setColor(0xffffff);
				g.drawString("loading...", 120, textY, Graphics.HCENTER|Graphics.TOP);
				break;
		}
	}

	private void showCredits() {
		Form credits = new Form ("Credits");
		credits.append("Example Studio srl\n\n");
		credits.append("info@studio.example\n");
		credits.append("www.studio.example\n");
		credits.addCommand(menuCommand);
		credits.setCommandListener(this);
		Display.getDisplay(midlet).setCurrent(credits);
	}

	private void showHelp() {
		Form help = new Form ("Help");
		help.append("Ad ogni turno (tu inizierai sempre per prima) i giocatori dovranno poggiare le pedine del proprio colore (le tue sono le bianche) su una casella ancora vuota che permetta di catturare almeno una pedina avversaria.\n");
		help.append("Una pedina imprigiona quelle avversarie se queste rimangono in mezzo (in orizzontale, verticale e/o diagonale) a due pedine avversarie\n.Le pedine catturate diventano dell'avversario e cambiano pertanto colore.\n");
		help.append("Non è possibile rinunciare a muovere nè a porre una pedina in una casella che non permette di catturare pedine: le possibili mosse consentite verranno evidenziate da appositi pallini grigi.\n");
		help.append("Nel caso in cui non vi siano mosse legali, il giocatore passa, e tocca nuovamente all'avversario, fino all'esaurimento delle mosse per entrambe i giocatori.\n\n");
		help.append("Vince chi riesce a piazzare più pedine del proprio colore.");
		help.addCommand(menuCommand);
		help.setCommandListener(this);
		Display.getDisplay(midlet).setCurrent(help);
	}

	/**
	 * serviceRepaints blocks until paint has run, so the new frame is on screen before the caller
	 * continues.
	 */
	private void refresh() {
		this.repaint();
		this.serviceRepaints();
	}
}
