/*
 * Scans codes from the camera. Once the preview surface exists, the camera is opened and each
 * preview frame goes to onPreviewFrame, which runs zxing's MultiFormatReader over it. The first
 * successful decode detaches the frame callback, then either opens an http or https text in a
 * viewer and finishes, or shows the text in a dialog whose OK button finishes. surfaceDestroyed
 * stops and releases the camera if one was opened.
 */
package com.dorrerex.pridenix.qr;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.dorrerex.pridenix.activity.AbstractActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.pridenix.mangguocaijing.R;

/**
 * 扫一扫：相机预览，逐帧用zxing解码；网址用浏览器打开，其它文字用对话框显示
 */
public class CaptureActivity extends AbstractActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed.
	 */
	private Camera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		titleView.setText(R.string.capture_title);
		templateButtonLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((SurfaceView) findViewById(R.id.capture_preview)).getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// If the camera cannot be opened or attached, the catch only shows a toast and no
			// frames arrive.
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			// Registered before startPreview so the first frames are already delivered to
			// onPreviewFrame.
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			showShortToastMessage(getString(R.string.capture_no_camera));
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			// The callback is cleared before stopPreview and release so that no frame is delivered
			// for a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// The size is read from the camera on each frame. The default preview format, NV21, starts
		// with a full-size luminance plane, which is the part PlanarYUVLuminanceSource reads.
		Camera.Size size = cam.getParameters().getPreviewSize();
		String text;
		try {
			// The crop covers the whole frame, from offset 0,0 at full width and height, and false
			// means the image is not mirrored.
			text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
							size.width, size.height, false)))).getText();
		} catch (Exception e) {
			return; // 这一帧没有码，等下一帧
		}
		// Clearing the callback before acting stops later frames from decoding again and opening a
		// second viewer or dialog.
		cam.setPreviewCallback(null);
		if (text.startsWith("http://") || text.startsWith("https://")) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(text)));
			finish();
		} else {
			// The dialog shows the raw decoded text, and its OK button closes the scanner.
			new AlertDialog.Builder(this).setTitle(R.string.capture_result).setMessage(text)
					.setPositiveButton(R.string.capture_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).show();
		}
	}
}
