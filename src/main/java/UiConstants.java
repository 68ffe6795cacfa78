import javax.microedition.lcdui.Font;

/**
 * Values shared by the screens.
 */
public interface UiConstants {
	/**
	 * An interface field is static and final: one font for all screens that implement it.
	 */
	Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
}
