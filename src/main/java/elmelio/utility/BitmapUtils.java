package elmelio.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BitmapUtils {
	/**
	 * A null bitmap gives null. Percent is the JPEG quality, 0 to 100. JPEG keeps no alpha.
	 */
	public static String bitmapToCompressedString(Bitmap bmp, int percent){
		if (bmp == null)
			return null;
		
		return Base64.encodeToString(bitmapToCompressedBytes(bmp, percent), Base64.DEFAULT);
	}
	
	/**
	 * This is the inverse of bitmapToCompressedString. BitmapFactory returns null when the bytes
	 * are not a decodable image.
	 */
	public static Bitmap stringToBitmap(String encoded){
		byte[] data = Base64.decode(encoded, Base64.DEFAULT);		
				
		return bytesToBitmap(data);
	}
	
	public static byte[] bitmapToCompressedBytes(Bitmap bmp, int percent) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, percent, stream);
		return stream.toByteArray();
	}
	
	public static byte[] bitmapToBytes(Bitmap bmp) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();		
		bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
		return stream.toByteArray();
	}
	
	public static Bitmap bytesToBitmap(byte[] data) {
		InputStream input = new ByteArrayInputStream(data);		
		return BitmapFactory.decodeStream(input);
	}

	/**
     * Returns a center-cropped bitmap with the specified width and height.
     * Does not distort or stretch the original image.
     * 
     * @param src The original bitmap.
     * @param width The target width.
     * @param height The target height.
     * @return A scaled and cropped bitmap. May be the same instance as the original.
     */
    public static Bitmap centerCrop(Bitmap src, int width, int height) {
        return crop(src, width, height, .5f, .5f);
    }

    /**
     * Returns a bitmap with the specified width and height, cropped to how it will appear in an
     * ImageView whose scaleType is CENTER_CROP.
     * 
     * Like the CENTER_CROP transformation, the image is never stretched, but always scaled to the
     * minimum size that completely fills the box. If the desired image aspect ratio differs from
     * the source image aspect ratio, only a portion of the image is contained in the
     * cropped result.
     * 
     * @param src the bitmap to crop.
     * @param width the desired width of the returned bitmap.
     * @param height the desired height of the returned bitmap.
     * @param horizontalCenterPercent where the crop should be placed horizontally, on a scale of
     *        0 (left) to 1 (right).
     * @param verticalCenterPercent where the crop should be placed vertically, on a scale of
     *        0 (top) to 1 (bottom).
     * @return A scaled and cropped bitmap. May be the same instance as the original.
     */
    public static Bitmap crop(Bitmap src, int width, int height, float horizontalCenterPercent,
            float verticalCenterPercent) {

        // Range is checked before any size math, so an out-of-range value never reaches
        // createBitmap.
        if (horizontalCenterPercent < 0.0f || horizontalCenterPercent > 1.0f
                || verticalCenterPercent < 0.0f || verticalCenterPercent > 1.0f) {
            throw new IllegalArgumentException(
                    "horizontalCenterPercent and verticalCenterPercent must be between 0.0f and "
                            + "1.0f, inclusive.");
        }
        
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();

        // if we already have the exact dimensions, return the original
        if (width == srcWidth && height == srcHeight) {
          return src;
        }

        // compute the source rectangle, the rectangle we will grab from the source
        // bitmap to create the destination bitmap
        Matrix matrix = new Matrix();
        // The larger ratio makes the scaled source cover the whole box. For a 400x200 source and a
        // 100x100 target, scale is 0.5, the source rectangle is 200x200, and with centring,
        // srcX=100 and srcY=0.
        float scale = Math.max((float) width / srcWidth, (float) height / srcHeight);
        matrix.setScale(scale, scale);

        int srcCroppedW = Math.round(width / scale);
        int srcCroppedH = Math.round(height / scale);
        int srcX = (int) (srcWidth * horizontalCenterPercent - srcCroppedW / 2);
        int srcY = (int) (srcHeight * verticalCenterPercent - srcCroppedH / 2);
        // Clamping keeps the rectangle inside the source, because createBitmap throws if the
        // region runs past an edge.
        srcX = Math.max(Math.min(srcX, srcWidth - srcCroppedW), 0);
        srcY = Math.max(Math.min(srcY, srcHeight - srcCroppedH), 0);

        return Bitmap.createBitmap(src, srcX, srcY, srcCroppedW, srcCroppedH, matrix, true);
    }
}
