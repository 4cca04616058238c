/*
 * Drives CameraActivity's pick, capture, crop and upload steps through ShadowActivity. Each click
 * records a startActivityForResult, and receiveResult feeds that request's result back. Storage is
 * mounted and a new user registered before the activity is built. The second test makes the upload
 * reply unreadable.
 */
package com.bramevo.palmgame.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import com.app.xinzhangyou.R;
import com.bramevo.palmgame.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class CameraActivityTest extends AppTestBase {

	/** 相册、拍照启动各自的 Intent，拍照后裁剪，裁剪的图以 multipart 上传为头像 */
	@Test
	public void croppedPhotoIsUploadedAsHeadImage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		registerFreshUser();
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(camera);
		camera.findViewById(R.id.gallery).performClick();
		// The gallery pick is only checked, never answered.
		IntentForResult pick = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		camera.findViewById(R.id.camera).performClick();
		IntentForResult shot = shadow.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		assertNotNull(shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// Capture returns OK with no data, which must lead straight to a crop request with request
		// code 100.
		shadow.receiveResult(shot.intent, Activity.RESULT_OK, null);
		IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(100, crop.requestCode);
		// The 150×150 bitmap in the "data" extra is the cropped image that gets uploaded.
		Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// The activity finishes once the upload reply is handled, with result OK.
		waitFor(camera::isFinishing);
		assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
	}

	/** 回复解不出 JSON：收起等待框，提示网络错误 */
	@Test
	public void undecodableReplyHidesDialog() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		registerFreshUser();
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(camera);
		camera.findViewById(R.id.camera).performClick();
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		// The bad reply is set after the capture result but before the crop result, so only the
		// upload reply is unreadable.
		server.replyText = "x";
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		// Waits for any toast, then checks it is the network error and that the dialog is closed.
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("网络错误，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
