package anhvien.aocuoi.atools;

/**
 * The loaded config: d is the exit prompt's mode (0: title f and link g; -1: the built-in
 * texts), h the image-ad records "name#link#image#id</br>...".
 */
public class b {
	public static int d = -1;
	public static String f = "";
	public static String g = "";
	public static String h = "";
}
