// Stand-in for Google Play services' ImageManager: loads a local image URI into the view, fetches nothing.
package com.google.android.gms.common.images;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public class ImageManager {
	public static ImageManager create(Context context) { return new ImageManager(); }

	public void loadImage(ImageView view, Uri uri) { view.setImageURI(uri); }
}
