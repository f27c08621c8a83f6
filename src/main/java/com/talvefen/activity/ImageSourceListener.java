/*
 * Starts the camera or the gallery for the style screen, depending on the dialog item chosen. The
 * type picks the file the camera writes to: 0 the welcome image, any other value the logo.
 */
package com.talvefen.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 图片来源：0 拍照（请求码0），1 相册（请求码1）
 */
class ImageSourceListener implements DialogInterface.OnClickListener {
	private final int type;
	final SetStyleActivity that;

	ImageSourceListener(SetStyleActivity setStyleActivity, int type) {
		that = setStyleActivity;
		this.type = type;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any item other than 0 opens the gallery, whose result carries the picked image's URI
		// instead of writing into the style directory.
		if (which == 0) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// onActivityResult reads the photo back from this file
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					that.styleDir + (type == 0 ? "welcome.png" : "logo.png"))));
			that.startActivityForResult(intent, 0);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			that.startActivityForResult(intent, 1);
		}
	}
}
