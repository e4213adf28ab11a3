/*
 * Drives a card reader attached through the headset jack. start() first checks that a headset with
 * a microphone is plugged in and that the music stream can reach maximum volume. It then runs a
 * SwipeRecorder session, either on the calling thread or on a worker thread. The recorder reports
 * through EventHandler on the main looper: while the ReaderController state machine is running,
 * events go to handleEvent and become command results, and otherwise they become listener
 * callbacks and error codes. The state field gates start(), which proceeds only from STATE_IDLE,
 * and HeadsetReceiver stops the session on unplug.
 */
package com.dalravik.tone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

// Runs reader commands over the audio jack and reports reader events to the listener

public final class CardReader {
	
	/**
	 * Mode identifiers; isMode compares them against configuredMode.
	 */
	static int MODE_DEFAULT = 1;
	public static int MODE_ALT = 2;
	static int MODE_THIRD = 3;
	public static int MODE_FOURTH = 4;
	public static int MODE_FIFTH = 5;
	
	private static int pendingCount;
	/**
	 * Read by isMode. defaultTimeout is computed once, when the class initializes, from whatever
	 * this holds at that moment, so a later change of mode does not change that timeout.
	 */
	private static int configuredMode;
	
	// default timeout
	private final static double defaultTimeout = isMode(MODE_FOURTH) ? 30 : (isMode(MODE_THIRD) ? 15 : 17); 
	
	private CSwiperController.ControllerCallback dispatcher = null;
	private CSwiperController.ControllerMarker observer = null;
	
	// recorder task and the thread running it
	private SwipeRecorder currentTask;
	/**
	 * Set only for commands that run asynchronously; stop() joins this thread so that it returns
	 * only after the recorder has exited.
	 */
	private Thread workerThread;
	
	ReaderController stateMachine = null;			// state machine and message handler
	
	// COMMON COMPONENTS
	Context context;													// application context
	/**
	 * Bound to the main looper, so every posted Runnable and every recorder message runs on the UI
	 * thread, whichever thread sent it.
	 */
	private EventHandler handler = new EventHandler(this);				// invoke callback function in the main thread and handle msg for state machine
	CSwiperController.StateChangedListener callback;			// callback listener
	
	// STATE MANAGEMENT
	public boolean devicePlugged = false;		// device status			
	public boolean headsetConnected = false;	// Headset status
	/**
	 * Set when audio becomes noisy and cleared by the next ACTION_HEADSET_PLUG broadcast; while it
	 * is set, isHeadsetPlugged reports false, so start() ends with onNoDeviceDetected.
	 */
	private boolean ignoreHeadset = false;		// for AudioManager.ACTION_AUDIO_BECOMING_NOISY
	private int counter = 0;
	
	SettingsEncoder linkSettings = null;		// audio link layer settings
	CSwiperController.CSwiperState state = CSwiperController.CSwiperState.STATE_IDLE;	// reader state, described by CSwiperState
	HeadsetReceiver headsetReceiver;			// headset plug state receiver 
	/**
	 * When true, a successful KSN decode skips onGetKsnCompleted, and start() runs
	 * GET_KSN_BY_COMMAND and GET_DEVICE_INFO synchronously instead of on a worker thread.
	 */
	boolean ksnPending = false;					// do not call back when get KSN succeeds 
	public boolean initialized = false;			// set by the host once defaultConfig is read
	public String defaultConfig;				// encoded link settings, from readConfig()
	
	/**
	 * Static, so it is shared by every instance; all of them see the same mode.
	 */
	public static boolean isMode(int m) {
		return configuredMode == m;
	}
	
	// CONSTRUCT, INITIALIZE, AND RELEASE ----------------------------------------------------------------------------------------
	
	public CardReader(Context _context, CSwiperController.StateChangedListener _callback) {	
		// Settings and the state machine are created before the receiver is registered. A sticky
		// ACTION_HEADSET_PLUG can arrive right after registration and post onDevicePlugged when a
		// reader is already inserted.
		context = _context;
		callback = _callback;
		
		devicePlugged = false;		// device not plugged in
		headsetConnected = false;	// headset not connected
		ignoreHeadset = false;
		ksnPending = false;
		
		linkSettings = new SettingsEncoder();
		stateMachine = new ReaderController(context, this);
		registerHeadsetReceiver();
	}
	
	// EVENT PROCESSING-----------------------------------------------
	// Event is sent by recorder thread to the state machine while it is running
	// invoked by com.dalravik.tone.EventHandler
	final void handleEvent(SwipeRecorder.RecorderState event, Object data, int arg) {
        // A null event reports nothing and only resets the state to idle at the end.
        if (event != null) {
        	// Step one turns recorder events into ReaderController.CommandResult values; events it
        	// does not map drop through to step two.
        	ReaderController controller = stateMachine;
        	// STEP 1: report the command result to the state machine
        	boolean handledByStateMachine = true;
	        switch(event) {
	        	case NO_KSN_DETECTED:
	        		controller.reportResult(ReaderController.CommandResult.TIMEOUT);
	        		break;
	        	case DECODE_DEVICE_INFO_SUCCESS:
	        		// queue the next command according to the firmware version
	        		controller.firmwareVersion = (String) ((HashMap<String, Object>) data).get("firmwareVersion");
	        		if (controller.firmwareVersion.startsWith("1.7")) {
	        			controller.commands.add(new ReaderController.Command(controller.builder, CommandBuilder.CommandType.EXCHANGE_APDU));
	        		} else if (controller.firmwareVersion.startsWith("1.10")) {
	        			controller.commands.add(new ReaderController.Command(controller.builder, CommandBuilder.CommandType.EXCHANGE_DATA));
	        		} else if (controller.firmwareVersion.startsWith("1.11")) {
	        			controller.commands.add(new ReaderController.Command(controller.builder, CommandBuilder.CommandType.EXCHANGE_DATA));
	        		} else {
	        			controller.commands.add(new ReaderController.Command(controller.builder, CommandBuilder.CommandType.ENABLE_SWIPE_WITH_RANDOM_NUMBER));
	        		}
	        		controller.reportResult(ReaderController.CommandResult.SUCC);
	        		break;
	        	case DECODE_KSN_SUCCESS:
	        		controller.reportResult(ReaderController.CommandResult.SUCC);
	        		break;
	        	case DECODE_DEVICE_INFO_FAIL:
	        		controller.reportResult(ReaderController.CommandResult.RECEIVE_ERROR);
	        		break;
	        	case INTERRUPTED:
	        		// An interruption is reported in step two.
	        		handledByStateMachine = false;
	        		break;
	        	case TIMEOUT:
	        		// A timeout counts as a timed out command for the state machine.
	        		controller.reportResult(ReaderController.CommandResult.TIMEOUT);
	        		break;
	        	case NACK_DETECTED:
	        	case INVALID_INPUT_DATA:
	        	case INVALID_WORKING_KEYS:
	        	case FAIL_TO_EXCHANGE_DATA:
	        	case FAIL_TO_EXCHANGE_APDU:
	        		// arg comes from the message's arg2; isSendFailed decides whether the reader's
	        		// rejection counts as a send error or as an acceptable answer.
	        		if (controller.isSendFailed(arg)) {
	        			controller.reportResult(ReaderController.CommandResult.SEND_ERROR);
	        		} else {
	        			controller.reportResult(ReaderController.CommandResult.SUCC);
	        		}
	        		break;
	        	case NO_DEVICE_INFO_DETECTED:
	        	case NO_EXCHANGE_DATA_RESPONSE_DETECTED:
	        	case NO_APDU_RESPONSE_DETECTED:
	        	case FAIL_TO_START_CARD_SWIPE:
	        	case WORKING_KEYS_RECEIVE_FAILED:
	        		controller.reportResult(ReaderController.CommandResult.TIMEOUT);
	        		break;
	        	// Reports no result but still counts as handled, so step two does not run and the
	        	// state only returns to idle.
	        	case CARD_SWIPE_ENABLED:
	        		break;
	        	case DECODE_KSN_FAIL:
	        	case DECODE_CARD_FAIL:
	        	case DECODE_EXCHANGE_DATA_FAIL:
	        	case DECODE_APDU_RESPONSE_FAIL:
	        		controller.reportResult(ReaderController.CommandResult.RECEIVE_ERROR);
	        		break;
	        	case DECODE_EXCHANGE_DATA_RESPONSE_SUCC:
	        		// the response must match the data of the last sent command
	        		String received = (String) ((HashMap<String, Object>) data).get("data");
	        		// commandIndex has already moved past the command that was sent, so index
	        		// minus one is the command being answered; commandIndex must be at least 1.
	        		// The comparison ignores case, so "0a1b" matches "0A1B".
	        		if (controller.commands.get(controller.commandIndex - 1).data.equalsIgnoreCase(received)) {
	        			controller.reportResult(ReaderController.CommandResult.SUCC);
	        		} else {
	        			controller.reportResult(ReaderController.CommandResult.RECEIVE_ERROR);
	        		}
	        		break;
	        	case BATCH_EXCHANGE_APDU_SUCC:
	        		// all responses present: success, all missing: timeout, otherwise receive error
	        		final HashMap<String, String> batchReceived = (HashMap<String, String>) data;
	        		// Worked cases: null data gives allReceived false and noneReceived true, so
	        		// TIMEOUT; an empty map leaves allReceived true, so SUCC; {a="9000", b=""}
	        		// makes both flags false, so RECEIVE_ERROR.
	        		boolean allReceived = batchReceived != null;
	        		boolean noneReceived = true;
	        		if (batchReceived != null) {
	        			for (Map.Entry<String, String> entry : batchReceived.entrySet()) {
	        				String value = entry.getValue();
	        				allReceived &= value != null && value.length() > 0;
	        				noneReceived &= value == null || value.length() == 0;
	        			}
	        		}
	        		if (allReceived) {
	        			controller.reportResult(ReaderController.CommandResult.SUCC);
	        		} else if (noneReceived) {
	        			controller.reportResult(ReaderController.CommandResult.TIMEOUT);
	        		} else {
	        			controller.reportResult(ReaderController.CommandResult.RECEIVE_ERROR);
	        		}
	        		break;
	        	default:
	        		// Events the state machine does not map, such as FAIL_TO_START and ERROR, go
	        		// to step two.
	        		handledByStateMachine = false;
	        		break;
	        }
        
	        if (!handledByStateMachine) {
	        	// STEP 2: terminal states not handled by the state machine are reported immediately
	            switch(event) {
	            case FAIL_TO_START:
	                // These error codes, -2 for a failed start and -1 for a general error, are the
	                // same ones EventHandler reports when the state machine is not running.
	                notifyError(-2, "");
	                stateMachine.stop();
	                // Returning skips the final reset, but notifyError has already set the state
	                // to idle.
	                return;
	            case ERROR:
	                notifyError(-1, "");
	                stateMachine.stop();
	                return;
	            case INTERRUPTED:
	                notifyInterrupted();
	                stateMachine.stop();
	                return;
	            default:
	                break;
	            }
	        }
        }
        
        // Resetting to idle here lets the state machine's next start() pass the busy check at the
        // top of start().
        state = CSwiperController.CSwiperState.STATE_IDLE;
	}

	// KSN INTERFACE------------------------------------------------------------------------
	final String requestKsn() {
		final String result = null;
		
		HashMap<String, Object> decodeData = buildSettings(false);
		
		ksnPending = false;
		start(CardReader.isMode(CardReader.MODE_FIFTH) ? CommandBuilder.CommandType.GET_KSN : CommandBuilder.CommandType.GET_KSN_BY_COMMAND, decodeData);
		return result;
	}

	/**
	 * Gives the encoded link-layer settings; the host stores them in defaultConfig.
	 */
	public String readConfig() {
		return linkSettings.encodeSettings();
	}

	/**
	 * While the state machine runs, callers see STATE_AUTO_CONFIGURING whatever the internal state
	 * holds.
	 */
	final CSwiperController.CSwiperState getState() {
		if (stateMachine.running) {
			return CSwiperController.CSwiperState.STATE_AUTO_CONFIGURING;
		}
		
		return this.state;
	}
	
	// CHECK HEADSET INSERTION STATE
	public final boolean isHeadsetPlugged() {
		if (ignoreHeadset) return false;
		
		// sticky intent tells whether the headset was plugged in before registering for ACTION_HEADSET_PLUG
		IntentFilter iState = new IntentFilter();
		iState.addAction(Intent.ACTION_HEADSET_PLUG);
		// Registering with a null receiver registers nothing; it only returns the last sticky
		// headset intent, or null if the system has none.
		Intent _stateIntent = context.registerReceiver(null, iState);
		
		if (_stateIntent == null) return false;
		
		int state = _stateIntent.getExtras().getInt("state"); 				// 0 unplugged, 1 plugged
		int microphone = _stateIntent.getExtras().getInt("microphone"); 	// 0 output only, 1 with microphone
		
		// Both flags are needed: a headset without a microphone (state 1, microphone 0) cannot
		// carry the reader's return signal, so it counts as unplugged.
		if (state == 1 && microphone == 1) {
			return true;
		} else {
			return false;
		}
	}
	
	
    /**
     * The null check makes the call idempotent, so the constructor and every start() can call it
     * without registering twice.
     */
    private void registerHeadsetReceiver() {
        if (headsetReceiver == null) {
            headsetReceiver = new HeadsetReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_HEADSET_PLUG);
            filter.addAction(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            context.registerReceiver(headsetReceiver, filter);
        }
    }

    // Input Command for ReaderController-------------------------------------------------------------------------------------------------------------------
    public final HashMap<String, Object> buildSettings(boolean batchOrSwipe) {    	
    	// The settings object is shared, not copied, so later changes to linkSettings reach
    	// sessions that have already been built.
    	HashMap<String, Object> decodeData = new HashMap<String, Object>();
    	decodeData.put("audioLinkLayerSettings", linkSettings);
    	// The conditional mixes a double and an int, so 2 is promoted and stored as the Double
    	// 2.0; true stores defaultTimeout, for example 17.0 when no mode matched.
    	decodeData.put("timeout",  batchOrSwipe ? defaultTimeout : 2);
    	
    	return decodeData;
    }
    
    /**
     * Later steps run only while fail is false. Each early failure resets the state to idle and
     * reports to the listener on the main looper.
     */
    public final void start(CommandBuilder.CommandType commandID, HashMap<String, Object> messageData) {
    	// UNPLUGGED
        boolean fail = false;
        
        // ALREADY BUSY
        if (state != CSwiperController.CSwiperState.STATE_IDLE) {
            // A busy reader ignores the request without any callback.
            return;
        }

        // CHECK THE DEVICE IS PLUGGED
        if (!isHeadsetPlugged()) {
            state = CSwiperController.CSwiperState.STATE_IDLE;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onNoDeviceDetected();
                    }
                }
            });
            fail = true;
        }

        // CHECK THE DEVICE HEADPHONE VOLUME MODE
        if (!fail) {
        	// Probes the volume limit: it raises the music stream to maximum, reads it back, and
        	// restores the old value. If a device caps the level, for example max 15 but it reads
        	// back 10, start fails with error -13.
        	AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_VIBRATE); 	// set audio to max volume   
            int afterVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            boolean fullVolume = (afterVolume == maxVolume);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_VIBRATE);	// reset volume to previous value

            if (!fullVolume) {
            	failWithError(-13);
            	fail = true;
            }
        }
        
        // call onWaitingForDevice callback
        if (!fail) {
        	// The state is set right away, but the listener is told only when the posted Runnable
        	// runs on the main thread.
        	state = CSwiperController.CSwiperState.STATE_WAITING_FOR_DEVICE;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Suppressed during auto-configuration, so the listener does not see a waiting
                    // event for each internal command.
                    if (!stateMachine.running && callback != null) {
                        callback.onWaitingForDevice();
                    }
                }
            });
        }
        
        if (state == CSwiperController.CSwiperState.STATE_WAITING_FOR_DEVICE) {
        	// instantiate a recorder
        	currentTask = new SwipeRecorder(handler, context, commandID, messageData);
        	if (currentTask == null) {
            	failWithError(-2);
            	fail = true;
            }
        }
        
        // CHECK THE RECORDER STATE
        if (!fail) {
        	// Registered again in case the receiver is not present; the guard prevents a second
        	// registration.
        	registerHeadsetReceiver();
            state = CSwiperController.CSwiperState.STATE_RECORDING;
            
            // these commands run synchronously on the calling thread
            if (commandID == CommandBuilder.CommandType.GET_KSN_BY_COMMAND && ksnPending) {
            	currentTask.runSession();
            	String ksn = currentTask.ksn;
            	return;
            } else if (commandID == CommandBuilder.CommandType.GET_DEVICE_INFO && ksnPending) {
            	currentTask.runSession();
            	HashMap<String, String> devInfo = currentTask.deviceInfo;
            	return;
            } else if (commandID == CommandBuilder.CommandType.GET_BATTERY_VOLTAGE) {
            	currentTask.runSession();
            	String voltage = currentTask.batteryVoltage;
            	return;
            } else {
            	// start recording using another Thread worked task
            	workerThread = new Thread(currentTask);
                workerThread.start();
            }
        }
        
        return;
    }
    
    // TERMINATE THE OPERATION AND RETURN TO IDLE
    final void stop() {
    	// tell SwipeRecorder to stop
    	if (currentTask != null) {
    		// Stopping is cooperative: the flags ask the recorder loop to end, and join then waits
    		// for it. If the join is interrupted, the exception is swallowed and the state still
    		// returns to idle.
    		SwipeRecorder task = currentTask;
    		task.running = false;
    		task.state = SwipeRecorder.RecorderState.INTERRUPTED;
    	}
    	
    	try {
    		if(workerThread != null && workerThread.isAlive()) {
        		workerThread.join();
        	}
    	} catch (InterruptedException e) {}
    	
        state = CSwiperController.CSwiperState.STATE_IDLE;
    }
    
    // POST AN ERROR
    private void failWithError(final int errorCode) {
    	// Unlike notifyError, this posts the callback, so it can be called from any thread; it
    	// also halts a running state machine so that it does not queue further commands after the
    	// failure.
    	state = CSwiperController.CSwiperState.STATE_IDLE;
    	final CardReader cardReader = this;
    	handler.post(new Runnable() {
            @Override
            public void run() {
            	if (cardReader.callback != null) {
            		cardReader.callback.onError(errorCode, ""); // callback
    	    	}
            }
        });
    	
    	if(stateMachine.running) {
        	stateMachine.stop();
    	}
    }
    
    // Notify Error and callback -----------------------------------
    private void notifyError(int errorCode, String message) {
    	// Calls the listener directly, so it is meant for code already running on the main looper,
    	// such as EventHandler.
    	state = CSwiperController.CSwiperState.STATE_IDLE;
    	if (callback != null) {
    		callback.onError(errorCode, message); // callback
    	}
    	return;
    }
    
    private void notifyInterrupted () {
    	state = CSwiperController.CSwiperState.STATE_IDLE;
    	if (callback != null) {
    		callback.onInterrupted(); // callback
    	}
    	return;
    }
    
    // CALLBACK ---------------------------------------------------------
    final void invokeCallback(String method, Object message, Class<?> [] args) {
        // Looks up the listener method by name and parameter types on the interface, then invokes
        // it on the callback. If the lookup or the call fails, it falls back to onError(-1,
        // "Failed to invoke callback"); an exception thrown by the listener is printed and then
        // followed by that error.
        Method m = null;

        try {
        	m = CSwiperController.StateChangedListener.class.getMethod(method, args);
        }
        catch (SecurityException e) { }
        catch (NoSuchMethodException e) { }

        if (m != null) {
            try {
            	m.invoke(callback, message);
            	return;
            }
            catch (IllegalArgumentException e) {
                // will invoke error message
            }
            catch (IllegalAccessException e) {
                // will invoke error message
            }
            catch (InvocationTargetException e) {
                e.getTargetException().printStackTrace();
            }
        }
        
        if (callback != null) {
        	callback.onError(-1, "Failed to invoke callback");
        }
    }
    
    /**
     * Same lookup-and-fallback flow as invokeCallback, for listener methods that take no
     * arguments.
     */
    private void invokeCallbackNoArgs(String method) {
        Method m = null;

        try {
            m = CSwiperController.StateChangedListener.class.getMethod(method);
        }
        catch (SecurityException e) { }
        catch (NoSuchMethodException e) { }

        if (m != null) {
            try {
                m.invoke(callback);
                return;
            }
            catch (IllegalArgumentException e) {
                // will invoke error message
            }
            catch (IllegalAccessException e) {
                // will invoke error message
            }
            catch (InvocationTargetException e) {
                e.getTargetException().printStackTrace();
            }
        }

        if (callback != null) {
        	callback.onError(-1, "Failed to invoke callback");
        }
    }
    
    /**
     * Holds the reader only weakly, so pending messages do not keep a discarded reader alive; a
     * message that arrives after the reader is collected is dropped.
     */
    static final class EventHandler extends Handler {
        private WeakReference<CardReader> readerRef;

        EventHandler(CardReader r) {
            super(Looper.getMainLooper());
            readerRef = new WeakReference<CardReader>(r);
        }

        @Override
        public final void handleMessage(Message msg) {
            CardReader reader = readerRef.get();

            if (reader == null) { return; }
            
            // In message 2, arg1 is the ordinal of a RecorderState, arg2 carries a detail code,
            // and obj carries the payload.
            if (msg.what == 2) {	// state changed
            	SwipeRecorder.RecorderState event = SwipeRecorder.RecorderState.values()[msg.arg1];
            	// While auto-configuring, events only feed the state machine, and the listener
            	// callbacks below are skipped.
            	if (reader.stateMachine.running) {
            		reader.handleEvent(event, msg.obj, msg.arg2);
            		return;
            	} else {
            		switch(event) {
        			case FAIL_TO_START:
        				reader.notifyError(-2, (String) msg.obj);
        				break;
        			case ERROR:
        				reader.notifyError(-1, (String) msg.obj);
        				break;
        			case INTERRUPTED:
        				reader.notifyInterrupted();
        				break;
        			case TIMEOUT:
    					reader.state = CSwiperController.CSwiperState.STATE_IDLE;
    					if (reader.callback != null) {
    						reader.callback.onTimeout(); // callback
    					}
        				break;
        			case NACK_DETECTED:
        			case INVALID_INPUT_DATA:
        				reader.notifyError(-6, "");
        				break;
        			case NO_KSN_DETECTED:
        			case DECODE_KSN_FAIL:
        				reader.notifyError(-3, "");
        				break;
        			case NO_ACK_DETECTED:
        			case DECODE_ACK_FAIL:
        				reader.notifyError(-9, "");
        				break;
        			case NO_EXCHANGE_DATA_RESPONSE_DETECTED:
        				reader.notifyError(-10, "");
        				break;
        			case NO_APDU_RESPONSE_DETECTED:
        				reader.notifyError(-10, "");
        				break;
        			case NO_ENCRYPTED_DATA_DETECTED:
        				reader.notifyError(-11, "");
        				break;
    				case RECORDING_CARD:
    					reader.invokeCallbackNoArgs("onWaitingForCardSwipe"); // callback
    					break;
    				case RECORDING_PIN:
    					// Only an arg2 of 1 announces PIN entry; any other value passes without a
    					// callback.
    					if (msg.arg2 == 1) {
    						reader.invokeCallbackNoArgs("onWaitingForPinEntry"); // callback
    					}
        				break;
        			case FAIL_TO_START_CARD_SWIPE:
        				reader.notifyError(-7, "");
        				break;
        			case INVALID_WORKING_KEYS:
        				reader.notifyError(-6, "Invalid working key pair(s).");
        				break;
        			case WORKING_KEYS_RECEIVE_FAILED:
        				reader.notifyError(-7, "");
        				break;
    				case FAIL_TO_ENTER_PIN_ENTRY:
    					reader.notifyError(-8, "");
        				break;
        			case SET_MASTER_KEY_SUCC:
        				reader.state = CSwiperController.CSwiperState.STATE_IDLE;
        				break;
        			case SET_MASTER_KEY_FAIL:
        				reader.state = CSwiperController.CSwiperState.STATE_IDLE;
        				break;
        			case CARD_SWIPE_DETECTED:
        				reader.invokeCallbackNoArgs("onCardSwipeDetected"); // callback
        				break;
        			case PIN_ENTRY_CANCEL:
        				reader.state = CSwiperController.CSwiperState.STATE_IDLE;
        				break;
        			case EPB_DETECTED:
        				reader.invokeCallbackNoArgs("onEPBDetected");
        				break;
        			case DECODE_DEVICE_INFO_SUCCESS:
        			case DECODE_BATTERY_VOLTAGE_SUCCESS:
        				reader.state = CSwiperController.CSwiperState.STATE_IDLE;
        				break;
        			case DECODE_KSN_SUCCESS:
        				final String keySN = (String) msg.obj;
        				reader.state = CSwiperController.CSwiperState.STATE_IDLE;
        				// A KSN that start() requested while ksnPending was set is not reported to
        				// the listener.
        				if (!reader.ksnPending) {
        					reader.invokeCallback("onGetKsnCompleted", keySN, new Class[] { String.class }); // callback
        				}
        				break;
        			case DECODE_CARD_SUCCESS:
        			case DECODE_CARD_WITH_PIN_ENTRY_NOT_REQUIRED:
            			reader.state = CSwiperController.CSwiperState.STATE_IDLE;
            			final HashMap<String, String> swipedCardObject = (HashMap<String, String>)msg.obj;
        				reader.invokeCallback("onDecodeCompleted", swipedCardObject, new Class[] { HashMap.class }); // callback
        				break;
        			case DECODE_PIN_SUCCESS:
        				// map the key code reported by the reader
        				CSwiperController.KeyCode theKey;
        				// Maps the reader's key code to a KeyCode: for example 10 gives KEY_PIN,
        				// 13 gives KEY_ENTER, and 20 gives KEY_UNKNOWN.
        				final int errorCode = msg.arg2;
        		        if (errorCode == 10) {theKey = CSwiperController.KeyCode.KEY_PIN;}
						else if (errorCode == 11) {theKey = CSwiperController.KeyCode.KEY_BACK;}
						else if (errorCode == 12) {theKey = CSwiperController.KeyCode.KEY_CANCEL;}
						else if (errorCode == 13) {theKey = CSwiperController.KeyCode.KEY_ENTER;}
						else if (errorCode == 15) {theKey = CSwiperController.KeyCode.KEY_CLEAR;}
						else if (errorCode == 16) {theKey = CSwiperController.KeyCode.KEY_ENTER_WITHOUT_PIN;}
						else if (errorCode == 17) {theKey = CSwiperController.KeyCode.KEY_ENTER_INVALID_PIN_LENGTH;} 
						else {theKey = CSwiperController.KeyCode.KEY_UNKNOWN;}
						
						if (errorCode != 14) { // key code 14 gets no callback
							reader.invokeCallback("onPinEntryDetected", theKey, new Class[] { CSwiperController.KeyCode.class }); // callback
						}
						break;
        			case DECODE_EPB_SUCCESS:
        				reader.state = CSwiperController.CSwiperState.STATE_IDLE;
        				final HashMap<String, String> epb_data = (HashMap<String, String>)msg.obj;
        				reader.invokeCallback("onDecodeCompleted", epb_data, new Class[] { HashMap.class }); // callback
        				break;
        			case DECODE_CARD_FAIL:		
        			case DECODE_PIN_FAIL:
        			case DECODE_EPB_FAIL:
        				reader.state = CSwiperController.CSwiperState.STATE_IDLE;
        				final CSwiperController.DecodeResult dr = (CSwiperController.DecodeResult)msg.obj;
        				reader.invokeCallback("onDecodeError", dr, new Class[] { CSwiperController.DecodeResult.class }); // callback			
        				break;
        				
        			case DECODE_EXCHANGE_DATA_RESPONSE_SUCC:
        				final HashMap<String, Object> exchangeDataReceived = (HashMap<String, Object>)msg.obj;
        				reader.state = CSwiperController.CSwiperState.STATE_IDLE;
        				if (exchangeDataReceived == null) {
        					reader.notifyError(-10, "");
        					break;
        				}
        				// cmdSetID 0 delivers the hex payload as raw bytes; cmdSetID 1 parses it
        				// as a reply from the pin pad.
        				int cmdSetID = (Integer) exchangeDataReceived.get("cmdSetID");
        				final String exDataReceived = (String) exchangeDataReceived.get("data");
        				if (exDataReceived == null) {
        					reader.notifyError(-10, "");
        					break;
        				} 
        				
        				if (cmdSetID == 0) {
        					byte[] byteArray = SettingsEncoder.hexToBytes(exDataReceived);
        					reader.invokeCallback("onExchangeDataReceived", byteArray, new Class[]{byte[].class});
        				} else if (cmdSetID == 1) {
        					if (exDataReceived.length() < 2) {
                				reader.notifyError(-10, "");
        						break;
        					}
        					
        					// Characters 2–3 must read 1, and characters 0–1 choose the reply
        					// type. For example, "0101" followed by 20 characters returns a
        					// 20-character pin pad mapping, and "0201" followed by 16 characters
        					// returns 16 characters of EPB data. Any other type gets no callback.
        					int cmdId = Integer.parseInt(exDataReceived.substring(2, 4));
        					if (cmdId != 1) {
                				reader.notifyError(-10, "");
                				break;
        					}
        					
        					cmdId = Integer.parseInt(exDataReceived.substring(0, 2));
        					if (cmdId == 0x01) { // return the pin pad mapping setting
        						String mappingSetting = exDataReceived.substring(4, 24);
        						reader.invokeCallback("onReturnPinPadMappingFromViPOS", mappingSetting, new Class[]{String.class});
        					} else if (cmdId == 0x02) { // return the EPB data
        						String epbData = exDataReceived.substring(4, 20);
        						reader.invokeCallback("onReturnEPBFromViPOS", epbData, new Class[]{String.class});
        					}
        				}
        				break;
        			case BATCH_EXCHANGE_APDU_SUCC:
        				final HashMap<String, String> batchReceived = (HashMap<String, String>)msg.obj;
        				reader.state = CSwiperController.CSwiperState.STATE_IDLE;
        				reader.invokeCallback("onBatchApduResponseReceived", batchReceived, new Class[]{HashMap.class});
        				break;
        			case DECODE_APDU_RESPONSE_SUCC:
        				final String apduResponseReceived = (String)msg.obj;
        				reader.state = CSwiperController.CSwiperState.STATE_IDLE;
        				reader.invokeCallback("onApduResponseReceived", apduResponseReceived, new Class[]{String.class});
						break;
					case FAIL_TO_ENCRYPT_DATA:
					case DECODE_ENCRYPTED_DATA_FAIL:
						reader.notifyError(-11, "errno "+msg.arg2);
						break;
					case DECODE_ENCRYPTED_DATA_SUCCESS:
						Object objData = msg.obj;
    					reader.state = CSwiperController.CSwiperState.STATE_IDLE;
						break;
					case FAIL_TO_EXCHANGE_APDU:
					case DECODE_APDU_RESPONSE_FAIL:
					case FAIL_TO_EXCHANGE_DATA:
					case DECODE_EXCHANGE_DATA_FAIL:
						reader.notifyError(-10, "");
						break;
					default:
						break;
        			}
            	}
            } 
            
            // Reached for messages other than 2 and for events handled while the state machine is
            // idle; events routed to the state machine return earlier.
            super.handleMessage(msg);
        }
    }
    
    // HEADSET PLUGGING MONITOR
    final class HeadsetReceiver extends BroadcastReceiver {
    	/**
    	 * Being an inner class, it shares the handler and callback fields with its enclosing
    	 * reader.
    	 */
    	private CardReader reader = CardReader.this;
    	
        @Override
        public final void onReceive(Context context, Intent intent) {
        	// treat "ACTION_AUDIO_BECOMING_NOISY" like headset unplug event
        	if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
        		// Treated like an unplug: the session stops, and until the next plug broadcast
        		// start() reports that no device is detected.
        		reader.ignoreHeadset = true;
        		reader.stop();
        	} 
        	
            // A noisy broadcast does not match this action, so after the stop above the receiver
            // does nothing more.
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
            	reader.ignoreHeadset = false;
            	
                int state = intent.getExtras().getInt("state");				// 0 unplugged, 1 plugged
                int microphone = intent.getExtras().getInt("microphone");	// 0 no microphone, 1 with microphone 
                boolean pluggedIn = (state == 1) && (microphone == 1);
            	
            	// Skips repeated broadcasts with the same status. A sticky intent delivered at
            	// registration while a reader is already inserted still counts as a change from
            	// false, so onDevicePlugged is posted.
            	if (pluggedIn == reader.headsetConnected) {
            		// ignore notifications that do not change the state
            		return;
            	}
            	
            	reader.headsetConnected = pluggedIn;
            	if (reader.headsetConnected) {
            		reader.devicePlugged = true;
            		if (reader.devicePlugged) {
            			handler.post(new Runnable() {
                            @Override
                            public void run() {
                            	if (callback != null) {
                            		callback.onDevicePlugged();
                            	}
                            }
                        });
            		}
            	} else {
            		if (reader.devicePlugged) {
                		handler.post(new Runnable() {
                            @Override
                            public void run() {
                            	if (callback != null) {
                            		callback.onDeviceUnplugged();
                            	}
                            }
                        });
                	}
                	// Cleared after the check above, so a second unplug broadcast cannot post
                	// onDeviceUnplugged twice.
                	reader.devicePlugged = false;
                	// Every unplug stops the session.
                	reader.stop();
                }
            }
        }
    } 
}
