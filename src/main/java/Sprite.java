/*
 * Wraps an image and reads its width and height once into fields, so layout code does not query
 * the image again; the byte constructor decodes packed data through the image constructor.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image with its size.
 */
final class Sprite {

	Image image;
	int width;
	int height;

	Sprite(Image image) {
		this.image = image;
		width = image.getWidth();
		height = image.getHeight();
	}

	Sprite(byte[] data) {
		this(Image.createImage(data, 0, data.length));
	}

	void draw(Graphics graphics, int x, int y) {
		graphics.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
