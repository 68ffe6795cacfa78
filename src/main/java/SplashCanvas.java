/*
 * Loads the splash image into the shared Resources field, which MenuCanvas also paints. It draws
 * "loading..." at the same spot the menu text uses.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas extends FullCanvas implements UiConstants {
	public SplashCanvas() {

		try {
			// load the splash image
			Resources.splashImage = Image.createImage("/img/splash.jpg");
		} catch (Exception e) {

		}
	}

	public final void paint(Graphics g) {
		g.drawImage(Resources.splashImage, 0, 0, Graphics.TOP|Graphics.LEFT);
		g.setColor(0xff0000);
		g.setFont(font);
		g.drawString("loading...", 120, 291, Graphics.HCENTER|Graphics.TOP);
	}	
}
