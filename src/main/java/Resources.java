import javax.microedition.lcdui.Image;

/**
 * Images shared by the screens; SplashCanvas loads them.
 */
public class Resources {
	/**
	 * Static, so every screen reads the same field; null until it is set.
	 */
	public static Image splashImage;
}
