/*
 * Turns accelerometer and magnetometer readings into a compass heading in degrees and pushes it to
 * one listener. The constructor registers accelerometer, magnetic-field and gyroscope listeners at
 * UI rate and records whether all three succeeded. It also fixes the axis remapping from the
 * display rotation at that moment. Magnetic events only store values, and each accelerometer event
 * recomputes the heading from the latest pair and calls the listener. unregister must be called to
 * stop the sensors.
 */
package com.norrelio.mygohomeclient.model;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

public class SensorCenter {

    private boolean isRegister;
    private float[] accelerValues = new float[3]; //加速
    private float[] magneticValues = new float[3];//磁场传感器

    private SensorManager sensorManager;

    public boolean getIsRegister() {
         return isRegister;
     }

    public SensorCenter(Activity activity) {
        Context context = activity.getApplicationContext();
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        // isRegister is true only if all three registrations succeed. A missing gyroscope makes it
        // false, although gyroscope events are ignored and the heading needs only the other two
        // sensors.
        boolean sensor1 = sensorManager.registerListener(sensorListener, sensorManager.
                getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        boolean sensor2 = sensorManager.registerListener(sensorListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
        boolean sensor3 = sensorManager.registerListener(sensorListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_UI);
        if(sensor1 && sensor2 && sensor3){
            isRegister = true;
        }else{
            isRegister = false;
        }
        // Display rotation is read once here, so a later screen rotation does not change the
        // remapping.
        initIn(context);
    }

    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER: {
                    // Values are copied into the field arrays because the framework may reuse an
                    // event's values array.
                    for (int i = 0; i < 3; i++) {
                        accelerValues[i] = event.values[i];
                    }
                    if (listener != null) {
                        // Headings are recomputed only on accelerometer events, at that sensor's
                        // rate, using the last magnetic reading stored.
                        listener.onCall(getAngle());
                    }
                    break;
                }
                case Sensor.TYPE_MAGNETIC_FIELD: {
                    for (int i = 0; i < 3; i++) {
                        magneticValues[i] = event.values[i];
                    }
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    private int axis_x;
    private int axis_y;


    private void initIn(Context context) {
        Display disp = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int rotation = disp.getRotation();
        axis_x = SensorManager.AXIS_X;
        axis_y = SensorManager.AXIS_Y;
        // Remaps the axes so the heading follows the screen. At 90 degrees, the device's Y axis
        // becomes the screen's X, and minus X becomes the screen's Y.
        switch (rotation) {
            case Surface.ROTATION_0:
                break;

            case Surface.ROTATION_90:
                axis_x = SensorManager.AXIS_Y;
                axis_y = SensorManager.AXIS_MINUS_X;
                break;

            case Surface.ROTATION_180:
                axis_x = SensorManager.AXIS_X;
                axis_y = SensorManager.AXIS_MINUS_Y;
                break;

            case Surface.ROTATION_270:
                axis_x = SensorManager.AXIS_MINUS_Y;
                axis_y = SensorManager.AXIS_X;
                break;

            default:
                break;
        }
    }

    private IListener listener;

    public void registerOrientationListener(IListener listener) {
        this.listener = listener;
    }

    private float getAngle() {
        float[] values = new float[3];
        float[] inR = new float[9];
        float[] outR = new float[9];
        // Passing null skips the inclination matrix, which the heading does not need.
        SensorManager.getRotationMatrix(inR, null, accelerValues,
                magneticValues);

        SensorManager.remapCoordinateSystem(inR, axis_x, axis_y, outR);

        SensorManager.getOrientation(outR, values);


        // values[0] is the azimuth in radians, from -π to π, so the result runs from -180 to 180
        // degrees; -π/2 gives -90.
        return (float) Math.toDegrees(values[0]);
    }

    public interface IListener {

        void onCall(float angle);
    }

    public void unregister(){
        try{
            // Removes the listener from every sensor it was registered for; any exception is
            // swallowed.
            sensorManager.unregisterListener(sensorListener);
        }catch (Exception e){

        }
    }
}
