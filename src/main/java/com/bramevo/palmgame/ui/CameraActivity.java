/*
 * Lets the user take a new profile picture with the camera or pick one from the gallery, then
 * passes it to CommonUtils.startPhotoZoom. The Bitmap that returns under request code 100 is saved
 * as a JPEG in mFile and uploaded with the user id. A cancelled step at any point ends the
 * activity with RESULT_CANCELED. The upload runs on its own MultiPartStack queue, and its response
 * is decrypted with the application key before the JSON status is read.
 */
package com.bramevo.palmgame.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.xinzhangyou.R;
import com.bramevo.palmgame.app.PalmApplication;
import com.bramevo.palmgame.config.Cfg_Url;
import com.bramevo.palmgame.fragment.request.RequestHelper;
import com.bramevo.palmgame.net.MultiPartStack;
import com.bramevo.palmgame.net.MultiPartStringRequest;
import com.bramevo.palmgame.net.PalmVolleyManager;
import com.bramevo.palmgame.util.CommonUtils;
import com.bramevo.palmgame.util.Loger;
import com.bramevo.palmgame.util.StaticInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraActivity  extends PalmBaseActivity{

	private Button mCamera;
	private Button mGallery;
	private Button mCancel;
	private File mFile;
	private static final String ICON_NAME = "palm_usr_icon.jpeg";
    private final String TAG = "CameraActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		// mFile is the single fixed path used as camera output, JPEG destination and upload
		// payload.
		mFile = new File(StaticInfo.DATA_PATH +  ICON_NAME);
		mCamera = (Button) findViewById(R.id.camera);
		mGallery = (Button) findViewById(R.id.gallery);
		mCancel = (Button) findViewById(R.id.cancle);
		mCamera.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startToCameraActivity();
			}
		});
		mGallery.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				choosePicture();
			}
		});
		mCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Cancel ends the screen with RESULT_CANCELED without touching mFile.
				CameraActivity.this.setResult(Activity.RESULT_CANCELED);
				CameraActivity.this.finish();
			}
		});
	}

	private void startToCameraActivity(){
		// Both the camera and gallery paths refuse with a no_sdcard toast when CommonUtils reports
		// no external storage.
		if(CommonUtils.existSDCard()){
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			// EXTRA_OUTPUT asks the camera app to write the image to mFile, which is why the
			// capture result is read from mFile rather than from the returned intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFile));
			startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
		}else{
			Toast.makeText(this, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
		}
	}
	
	private final int REQUEST_CAPTURE_IMAGE =111;
	private final  int REQUEST_CHOOSE = 112;
	
	public void choosePicture() {
		if(CommonUtils.existSDCard()){
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, REQUEST_CHOOSE);
		}else{
			Toast.makeText(this, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_CANCELED is tested; every other result code, for any request, goes on to the
		// switch.
		if (resultCode == Activity.RESULT_CANCELED) {
			this.setResult(Activity.RESULT_CANCELED);
			this.finish();
		} else {
		
		switch (requestCode){
		case REQUEST_CAPTURE_IMAGE:
			 CommonUtils.startPhotoZoom(Uri.fromFile(mFile), this);
		     break;
		case REQUEST_CHOOSE:
		     CommonUtils.startPhotoZoom(data.getData(), this);
		     break;
		// Request code 100 delivers the image as a Bitmap under the "data" extra; with no extras,
		// the activity just finishes with RESULT_OK and nothing is uploaded.
		case 100:
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");
				 try {
						// Creates the DATA_PATH directory first; otherwise opening the output
						// stream would fail with FileNotFoundException.
						File f = new File(StaticInfo.DATA_PATH);
						if (!f.exists()) {
							f.mkdirs();
						}
						mFile.deleteOnExit();
						mFile.createNewFile();
						FileOutputStream out = new FileOutputStream(mFile);
						photo.compress(Bitmap.CompressFormat.JPEG, 100,out);
						out.close();
						StaticInfo.photoState = 0;
                 } catch (FileNotFoundException e) {
						Loger.d(TAG, "take photo exception:" + e.toString());
                 } catch (IOException e) {
						Loger.d(TAG, "take photo exception:" + e.toString());
                 }
				MultiPartStringRequest request = new MultiPartStringRequest(
						Request.Method.POST, getRequestUrl(),
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {		
								// Responses arrive encrypted and are decrypted with the
								// application key before JSON parsing.
								String decodeData = RequestHelper.decodeData(response, PalmApplication.getEncrypKey());
								Loger.d(TAG, "response:" + decodeData);

								try {
									JSONObject jsonObject = new JSONObject(decodeData);
									String status = jsonObject.getString("status");
									String msg = jsonObject.getString("msg");
									// Status "1" shows the success text and any other status shows
									// the server's msg; either way the activity closes with
									// RESULT_OK.
									if (status.equals("1")) {
										Toast.makeText(CameraActivity.this, getString(R.string.upload_success), Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(CameraActivity.this, msg, Toast.LENGTH_SHORT).show();
									}

									hiddenProgressDialog();
									
	                                CameraActivity.this.setResult(Activity.RESULT_OK);
									CameraActivity.this.finish();
								} catch (JSONException e) {
									e.printStackTrace();
									hiddenProgressDialog();
									Toast.makeText(CameraActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
								} 
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								// A transport failure only hides the dialog and logs; no toast is
								// shown and the activity stays open.
								hiddenProgressDialog();
								Loger.d(TAG, "error:" + error.getMessage());
							}
						}) {

					@Override
					public Map<String, File> getFileUploads() {
						Map<String, File> fileMaps = new HashMap<String, File>();
						// The image is sent as the multipart file part named headImage.
						fileMaps.put("headImage", mFile);
						return fileMaps;
					}
					
					@Override
					public Map<String, String> getStringUploads() {
						Map<String, String> params = new HashMap<String, String>();
						// userId is sent both as a multipart text field and through getParams.
						params.put("userId", PalmApplication.getPalmUser().getUserId());
						return params;
					}

					@Override
					protected Map<String, String> getParams()
							throws AuthFailureError {
						Map<String, String> params = new HashMap<String, String>();
						params.put("userId", PalmApplication.getPalmUser()
								.getUserId());
						return params;
					}

					@Override
					public Map<String, String> getHeaders()
							throws AuthFailureError {
						return PalmApplication.getInstance().getHeaders();
					}
					
				};
				// Cancels every request the shared manager tagged, then sends this upload on a
				// separate MultiPartStack queue, so that cancel does not reach it.
				PalmVolleyManager.getInstance().cancleAll();
				RequestQueue myQueuq = Volley.newRequestQueue(this,
						new MultiPartStack());
				myQueuq.add(request);

				// The dialog opens after queuing; each response path closes it through
				// hiddenProgressDialog.
				showProgressDialog();
              } else{
                  this.setResult(Activity.RESULT_OK);
			      this.finish();
              }

			break;
		}
		}
		// Runs for every result, including after finish has been called above.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	public String getRequestUrl() {
		return Cfg_Url.UploadHeadImage;
	}
}
