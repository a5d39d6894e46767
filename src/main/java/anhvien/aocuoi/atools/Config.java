package anhvien.aocuoi.atools;

/**
 * The loaded config: the exit prompt's mode (0: its title and link; -1: the built-in texts), and
 * the image-ad records "name#link#image#id</br>...".
 */
public class Config {
	/**
	 * Stays -1 until a config reply is parsed, so the built-in texts are shown.
	 */
	public static int mode = -1;
	public static String title = "";
	public static String link = "";
	public static String adRecords = "";
}
