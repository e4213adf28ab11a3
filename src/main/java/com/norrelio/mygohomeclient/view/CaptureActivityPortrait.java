/*
 * Barcode scanner library capture activity subclass that adds no behaviour of its own.
 */
package com.norrelio.mygohomeclient.view;

import com.journeyapps.barcodescanner.CaptureActivity;

public class CaptureActivityPortrait extends CaptureActivity {
}
