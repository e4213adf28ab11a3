/*
 * Wraps a single CardReader in a process-wide controller that callers get from createInstance.
 * createInstance checks its arguments, releases any earlier controller and builds a new reader
 * around the given Context and StateChangedListener. Later calls check preconditions before they
 * delegate: start needs the reader idle and then asks it for the KSN, cancel stops the reader's
 * state machine and then the reader, and release tears down the headset receiver and the reader.
 * The nested listener interfaces declare the device, swipe, PIN-entry and decode callbacks that
 * the listener handed to CardReader must implement.
 */
package com.dalravik.tone;

import android.content.Context;

public final class CSwiperController {
    /**
     * Holds the most recent controller from createInstance. release clears it only when release is
     * called on that same controller.
     */
    private static CSwiperController instance;
    /**
     * Set in the constructor and nulled by release. requireIdle treats a null value as a failed
     * initialisation.
     */
    public CardReader swiper;


    public enum KeyCode {
        KEY_PIN, KEY_BACK, KEY_CANCEL, KEY_CLEAR, KEY_ENTER, KEY_ENTER_WITHOUT_PIN, KEY_ENTER_INVALID_PIN_LENGTH, KEY_UNKNOWN
    }

    public enum KeyLocation {
        LOCATION_1, LOCATION_2, LOCATION_3, LOCATION_4, LOCATION_5, LOCATION_6, LOCATION_7, LOCATION_8, LOCATION_9, LOCATION_C, LOCATION_0, LOCATION_E
    }

    public enum InputMode {
        PIN_CODE, ZIP_CODE, OTP_CODE
    }




    public interface DeviceEventListener {
        void onWaitingForDevice();
        void onDevicePlugged();
        void onDeviceUnplugged();
        void onError(int errorCode, String errorMessage);
        void onInterrupted();
        void onTimeout();
        void onNoDeviceDetected();
    }

    public enum DecodeResult {
        DECODE_SUCCESS, DECODE_SWIPE_FAIL, DECODE_CRC_ERROR, DECODE_COMM_ERROR, DECODE_TRACK1_ERROR, DECODE_TRACK2_ERROR, DECODE_TRACK3_ERROR, DECODE_UNKNOWN_ERROR
    }

    public enum CSwiperState {
        STATE_IDLE, STATE_WAITING_FOR_DEVICE, STATE_RECORDING, STATE_DECODING, STATE_AUTO_CONFIGURING
    }

    /**
     * Private, so callers cannot skip the argument checks in createInstance or the release of the
     * previous controller.
     */
    private CSwiperController(Context context, StateChangedListener stateChangedListener) {
        this.swiper = new CardReader(context, stateChangedListener);
    }

    public static synchronized CSwiperController createInstance(Context context, StateChangedListener stateChangedListener) {
        if (context == null) {
            throw new IllegalArgumentException("Context is null");
        }

        if (stateChangedListener == null) {
            throw new IllegalArgumentException("CSwiperStateChangedListener is null");
        }

        // The existing controller is released first, which unregisters its headset receiver and
        // stops its reader before a new reader is built. Any reference still held to the old
        // controller then has a null swiper.
        if (instance != null) {
            instance.release();
            instance = null;
        }

        instance = new CSwiperController(context, stateChangedListener);
        return instance;
    }

    /** Checks that createInstance has run. */
    public static void initialize() {
        requireInstance();
    }

    public static void requireInstance() {
        if (instance == null) {
            throw new IllegalStateException("CSwiperController.createInstance() needs to be called before CSwiperController.getInstance()");
        }
    }

    /**
     * Throws instead of returning a flag, so start fails at once when the reader is in any state
     * other than STATE_IDLE.
     */
    public void requireIdle() {
        if (swiper == null) {
            throw new IllegalStateException("CSwiperController initialization error");
        } else if (swiper.getState() != CSwiperState.STATE_IDLE) {
            throw new IllegalStateException("CSwiperController is not in IDLE state");
        }
    }

    public void start() {
        requireIdle();
        swiper.requestKsn();
    }



    /**
     * Unlike start, this does not require the idle state, so it can be called while the reader is
     * in any state.
     */
    public void cancel() {
        requireInstance();
        swiper.stateMachine.stop();
        swiper.stop();
    }

    public void release() {
        if (swiper != null) {
            if (swiper.headsetReceiver != null) {
                // Context.unregisterReceiver throws IllegalArgumentException for a receiver that
                // is not registered. That exception is swallowed so the rest of the teardown still
                // runs.
                try {
                    swiper.context.unregisterReceiver(swiper.headsetReceiver);
                } catch (IllegalArgumentException e) {
                    // receiver was not registered
                }
                swiper.headsetReceiver = null;
            }
            // After the reader stops, it is dropped and a garbage collection is requested. Any
            // later call through this controller that reaches swiper needs a new createInstance
            // first.
            swiper.stop();
            System.gc();
            swiper = null;
        }
        // The static instance is cleared when it is this controller, even when swiper was already
        // null, so createInstance is needed before further use.
        if (instance == this) {
            instance = null;
        }
    }


    /**
     * Only the static instance is checked; the state is then read from this controller's own
     * reader.
     */
    public CSwiperState getState() {
        requireInstance();
        return swiper.getState();
    }

    /**
     * Package-private, so outside code sees these callbacks only through StateChangedListener. The
     * five default methods mean an implementor needs to override only the device, swipe, PIN and
     * decode events.
     */
    interface ExtendedEventListener extends DeviceEventListener {
        void onWaitingForCardSwipe();
        void onWaitingForPinEntry();
        void onCardSwipeDetected();
        void onEPBDetected();
        void onGetKsnCompleted(String ksn);
        void onDecodeCompleted(java.util.HashMap<String, String> decodeData);
        void onPinEntryDetected(KeyCode keyCode);
        void onDecodeError(DecodeResult decodeResult);
        default void onExchangeDataReceived(byte[] data) {}
        default void onReturnPinPadMappingFromViPOS(String mapping) {}
        default void onReturnEPBFromViPOS(String epb) {}
        default void onBatchApduResponseReceived(java.util.HashMap<String, String> responses) {}
        default void onApduResponseReceived(String response) {}
    }

    public interface ControllerMarker {

    }

    /**
     * createInstance requires a non-null listener of this type and passes it to the CardReader
     * constructor.
     */
    public interface StateChangedListener extends CSwiperController.ExtendedEventListener {
    }

    public interface ControllerCallback {

    }


}
