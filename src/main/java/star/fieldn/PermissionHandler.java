/*
 * Asks for microphone recording permission from an activity. checkPermissions returns true only
 * when it is already held. Otherwise it starts a request, first showing an explanation dialog if
 * the system says one is due, and returns false; the user's answer arrives later in the activity's
 * permission result callback under MY_REQUEST_CODE.
 */
package star.fieldn;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

public class PermissionHandler {
	Activity activity;
	static final int MY_REQUEST_CODE=200;

	public PermissionHandler(Activity activity) {
		this.activity = activity;
	}

	boolean checkPermissions(){ 

		boolean granted = false;

		String[] PERMISSIONS = {android.Manifest.permission.RECORD_AUDIO};
		boolean allGranted=alreadyGranted(activity,PERMISSIONS);
		if(!allGranted){


			// True when the user refused before without choosing never to ask again; the request
			// then waits for the dialog's OK button.
			boolean userHadDeniedRecordAudio = ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.RECORD_AUDIO);
			if(userHadDeniedRecordAudio){
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage(R.string.perm1);
				builder.setTitle(R.string.perm3);
				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {	
						makeRequest(activity);
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
			}else{
				makeRequest(activity);
			}

		}else if(allGranted){
			granted=true;	
		}
		return granted;


	}

	/**
	 * requestPermissions exists from API 23, and alreadyGranted reports true below it, so this is
	 * reached only on 23 and later.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private void makeRequest(Activity activity) {
		String[] perms = {android.Manifest.permission.RECORD_AUDIO};
		activity.requestPermissions(perms,MY_REQUEST_CODE);
	}

	boolean alreadyGranted(Activity context,String ... permissions) {
		// On pre-Marshmallow, checking is not necessary.
		boolean status=true;
		// With a null activity or permission list every permission also counts as granted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
			for (String permission : permissions) {
				if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED){
					status=false;
				}
			}
		}
		return status;
	}

}
