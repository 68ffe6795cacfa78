import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Shows the splash while the menu and the game are built, then the menu.
 */
public class PushUPMIDlet extends MIDlet {
	public boolean sonoro = true;
	private MenuCanvas menu;

	public final void startApp() {
		// Non-null on a resume, so the menu and the game are built only once.
		if (menu == null) {
			// The splash stays up while the MenuCanvas constructor runs.
			Display.getDisplay(this).setCurrent(new SplashCanvas());
			menu = new MenuCanvas(this);
		}
		Display.getDisplay(this).setCurrent(menu);
	}

	public final void pauseApp() {
	}

	public final void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}
}
