/*
 * Stand-in for the device's camera (android.hardware.Camera), as a Robolectric shadow that tests
 * and runs install with @Config(shadows = SolidColorCamera.class). Robolectric's own camera shadow
 * hands takePicture's callbacks no image; this one hands the JPEG callback a solid-colour JPEG of
 * the parameters' picture size, and offers the picture sizes of a phone's camera.
 */
package camerastandin;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

@Implements(Camera.class)
public class SolidColorCamera extends ShadowCamera {
	@RealObject
	private Camera camera;

	@Implementation
	@Override
	protected Camera.Parameters getParameters() {
		Camera.Parameters parameters = super.getParameters();
		parameters.set("picture-size-values", "2592x1944,2048x1536,1920x1080,1280x960,640x480");
		return parameters;
	}

	@Implementation
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback postview,
			Camera.PictureCallback jpeg) throws IOException {
		Camera.Size size = camera.getParameters().getPictureSize();
		BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0x4F, 0x83, 0xCC));
		g.fillRect(0, 0, size.width, size.height);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpeg", out);
		// Both callbacks run at once on the calling thread, and raw and postview are never called,
		// whereas the device's camera calls them asynchronously once the capture is done.
		if (shutter != null) {
			shutter.onShutter();
		}
		if (jpeg != null) {
			jpeg.onPictureTaken(out.toByteArray(), camera);
		}
	}
}
