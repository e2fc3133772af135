package star.fieldn;

import javax.microedition.khronos.opengles.GL10;

import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;

/**
 * Turns the camera with the device. The orientation (azimuth, pitch, roll in radians, as
 * SensorManager.getOrientation gives them) is fused with a complementary filter: gyroscope events
 * turn it by the integrated rate, accelerometer + magnetic field events pull it a little towards
 * their absolute orientation, which removes the gyroscope drift. Without a gyroscope the
 * accelerometer + magnetic field orientation is used as it is.
 */
public class SensorHandler implements SensorEventListener {

	// share of the accelerometer + magnetic field orientation blended in per event
	private static final float ACC_MAG_WEIGHT = 0.02f;
	/**
	 * Event timestamps are in nanoseconds, so events 20,000,000 ns apart give dt = 0.02 s.
	 */
	private static final float NS2S = 1.0f / 1000000000.0f;

	private SensorManager sensorManager;
	private Sensor gyroscope;
	private Sensor accelerometer;
	private Sensor magnetometer;
	private boolean registered = false;

	private float[] gravity;
	private float[] geomagnetic;
	private long gyroTimestamp = 0;
	private final float[] rotation = new float[9];
	private final float[] deltaRotation = new float[9];
	private final float[] turned = new float[9];

	// azimuth, pitch, roll in radians; null until there is sensor data
	public volatile float[] fusedOrientation = null;

	public SensorHandler(PackageManager packageManager, SensorManager _sensorManager) {
		sensorManager = _sensorManager;
		if (packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE))
			gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
	}

	public void registerSensorListeners() {
		// callers register on every resume, so a second call changes nothing
		if (registered)
			return;
		registered = true;
		// A missing sensor is skipped. Without a gyroscope, the accelerometer + magnetic field
		// orientation alone moves the view.
		if (gyroscope != null)
			sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_GAME);
		if (accelerometer != null)
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		if (magnetometer != null)
			sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
	}

	public void unRegisterSensorListeners() {
		// Removes all three sensors at once.
		sensorManager.unregisterListener(this);
		registered = false;
		// Without updates the orientation would go stale; the visualizers turn the view even with
		// the setting off, so it is dropped and the view stays level. The next gyroscope event
		// starts a new integration instead of spanning the pause.
		fusedOrientation = null;
		gravity = null;
		geomagnetic = null;
		gyroTimestamp = 0;
	}

	public void destroyThis() {
		unRegisterSensorListeners();
		gyroscope = null;
		accelerometer = null;
		magnetometer = null;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		switch (event.sensor.getType()) {
		case Sensor.TYPE_ACCELEROMETER:
			// Copied, since the system may reuse the event's values array for later events.
			gravity = event.values.clone();
			accMagOrientation();
			break;
		case Sensor.TYPE_MAGNETIC_FIELD:
			geomagnetic = event.values.clone();
			accMagOrientation();
			break;
		case Sensor.TYPE_GYROSCOPE:
			gyroOrientation(event);
			break;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/** Absolute orientation from gravity and magnetic field, blended into the fused one. */
	private void accMagOrientation() {
		if (gravity == null || geomagnetic == null)
			return;
		if (!SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic))
			return; // free fall or no usable field
		float[] accMag = SensorManager.getOrientation(rotation, new float[3]);
		// Read once. The field is always replaced by a new array, never written in place, so a
		// reader on another thread sees one whole set.
		float[] fused = fusedOrientation;
		// The first reading, and every reading without a gyroscope, is taken as it is.
		if (fused == null || gyroscope == null) {
			fusedOrientation = accMag;
			return;
		}
		float[] blended = new float[3];
		for (int i = 0; i < 3; i++) {
			// the shorter way round, so -179 and 179 degrees blend to 180 and not to 0
			float diff = accMag[i] - fused[i];
			if (diff > Math.PI)
				diff -= 2 * Math.PI;
			else if (diff < -Math.PI)
				diff += 2 * Math.PI;
			// Example: a gap of 0.1 rad moves the fused angle 0.002 rad per event.
			blended[i] = fused[i] + ACC_MAG_WEIGHT * diff;
			// Keeps the result within -pi..pi, as getOrientation gives it.
			if (blended[i] > Math.PI)
				blended[i] -= 2 * Math.PI;
			else if (blended[i] < -Math.PI)
				blended[i] += 2 * Math.PI;
		}
		fusedOrientation = blended;
	}

	/** Turns the fused orientation by the gyroscope rate over the time since the last event. */
	private void gyroOrientation(SensorEvent event) {
		// The first event after start or a pause only sets the timestamp, as there is no interval
		// yet.
		if (gyroTimestamp != 0) {
			float dt = (event.timestamp - gyroTimestamp) * NS2S;
			float wx = event.values[0], wy = event.values[1], wz = event.values[2];
			float speed = (float) Math.sqrt(wx * wx + wy * wy + wz * wz);
			float[] fused = fusedOrientation;
			if (fused == null)
				fused = new float[3]; // no accelerometer + magnetic field data (yet): start level, facing north
			orientationToMatrix(fused, rotation);
			if (speed > 0 && dt > 0) {
				// rotation of speed * dt around the rate axis, as a unit quaternion
				float sinHalf = (float) Math.sin(speed * dt / 2) / speed;
				float[] quaternion = { wx * sinHalf, wy * sinHalf, wz * sinHalf, (float) Math.cos(speed * dt / 2) };
				SensorManager.getRotationMatrixFromVector(deltaRotation, quaternion);
				// the rate is measured in device axes, so the turn is applied on the device side
				for (int r = 0; r < 3; r++)
					for (int c = 0; c < 3; c++)
						turned[r * 3 + c] = rotation[r * 3] * deltaRotation[c] + rotation[r * 3 + 1] * deltaRotation[3 + c]
								+ rotation[r * 3 + 2] * deltaRotation[6 + c];
				fusedOrientation = SensorManager.getOrientation(turned, new float[3]);
			} else {
				fusedOrientation = fused;
			}
		}
		gyroTimestamp = event.timestamp;
	}

	/**
	 * Device-to-world rotation matrix of an orientation, the inverse of
	 * SensorManager.getOrientation: Rz(-azimuth) * Rx(-pitch) * Ry(roll).
	 */
	private static void orientationToMatrix(float[] o, float[] m) {
		float sa = (float) Math.sin(o[0]), ca = (float) Math.cos(o[0]);
		float sp = (float) Math.sin(o[1]), cp = (float) Math.cos(o[1]);
		float sr = (float) Math.sin(o[2]), cr = (float) Math.cos(o[2]);
		// All angles 0 give the identity matrix.
		m[0] = ca * cr - sa * sp * sr;
		m[1] = sa * cp;
		m[2] = ca * sr + sa * sp * cr;
		m[3] = -sa * cr - ca * sp * sr;
		m[4] = ca * cp;
		m[5] = -sa * sr + ca * sp * cr;
		m[6] = -cp * sr;
		m[7] = -sp;
		m[8] = cp * cr;
	}

	/**
	 * Turns the modelview (called right after glLoadIdentity, before the camera is placed) by the
	 * device tilt. The screen x axis turn is the forward tilt, the screen y axis turn the side tilt;
	 * a rotated screen swaps and negates the two. Each turn is rotationSpeed degrees per radian of
	 * device tilt (36 turns the view by about 0.63 of the device tilt); baseAngle degrees are added
	 * to the forward tilt as a resting angle. The azimuth (compass heading) is left out, as it would
	 * spin the view with the direction the user faces. A null orientation leaves the view as it is.
	 */
	public void handleGyroscopeRotation(GL10 gl, int screenOrientation, int baseAngle, int rotationSpeed, float[] orientation) {
		if (orientation == null)
			return;
		float pitch = orientation[1];
		// side tilt: the angle of the device x axis above the horizon. It equals roll while the
		// pitch is small and stays steady when the device stands upright, where roll itself flips.
		float side = (float) Math.asin(Math.sin(orientation[2]) * Math.cos(orientation[1]));
		float turnX, turnY;
		switch (screenOrientation) {
		case Surface.ROTATION_90:
			turnX = -side;
			turnY = -pitch;
			break;
		case Surface.ROTATION_180:
			turnX = -pitch;
			turnY = side;
			break;
		case Surface.ROTATION_270:
			turnX = side;
			turnY = pitch;
			break;
		default:
			turnX = pitch;
			turnY = -side;
			break;
		}
		// Example: rotationSpeed 36, baseAngle 10 and a pitch of 0.5 rad turn the view 10 + 18 =
		// 28 degrees about x.
		gl.glRotatef(baseAngle + turnX * rotationSpeed, 1.0f, 0.0f, 0.0f);
		gl.glRotatef(turnY * rotationSpeed, 0.0f, 1.0f, 0.0f);
	}
}
