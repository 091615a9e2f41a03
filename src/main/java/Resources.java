import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads the files packed with the MIDlet. The pictures and tracks are named by their ids under /res/.
 */
final class Resources {

	Sprite background;

	static byte[] load(int id) {
		return load("/res/" + id);
	}

	/**
	 * Throws when the file is missing.
	 */
	static byte[] load(String name) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// A missing file gives null here, and the read then throws; both become the
			// RuntimeException.
			InputStream in = Resources.class.getResourceAsStream(name);
			for (int c; (c = in.read()) != -1; )
				out.write(c);
			in.close();
		} catch (Exception e) {
			throw new RuntimeException("cannot read " + name);
		}
		return out.toByteArray();
	}
}
