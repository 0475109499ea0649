/*
 * Loads an image from a URL into an ImageView through Picasso, with an optional circular
 * transformation and a placeholder drawable. The two shorter overloads pass no callback and, where
 * no id is given, 0 for the placeholder. The application instance is used as the context, so no
 * activity reference is held.
 */
package com.evrolix.zhongxin.util;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.base.GeneralApplication;
import com.evrolix.zhongxin.view.ImageTransformation;

public class ImageLoader {
	public static void display(ImageView imageView, String url) {
		display(imageView, url, false, 0, null);
	}

	public static void display(ImageView imageView, String url,
			boolean circleTransform, int default_id) {
		display(imageView, url, circleTransform, default_id, null);
	}

	public static void display(ImageView imageView, String url,
			boolean circleTransform, int default_id, Callback objCallback) {
		Context context = GeneralApplication.getInstance();

		RequestCreator requestCreator = Picasso.with(context).load(url);
		if (circleTransform) {
			requestCreator = requestCreator.transform(new ImageTransformation());
		}
		// An id of 0 means no placeholder was chosen, so the load-failure image is used instead.
		if (default_id == 0) {
			default_id = R.mipmap.ic_load_fail;
		}
		// objCallback may be null, as the shorter overloads pass.
		requestCreator.placeholder(
				context.getResources().getDrawable(default_id)).into(
				imageView, objCallback);
	}
}
