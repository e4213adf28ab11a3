/*
 * Drives one request and reply exchange with an audio-jack card reader. A command is rendered as
 * 8-bit stereo PCM and played on the music stream, while the microphone is read in fixed chunks
 * and fed sample by sample to a SignalDetector until a frame is decoded or a chunk-count deadline
 * passes. run() calls runSession(), which opens the recorder, builds the command bytes through
 * CommandBuilder, raises the music volume, optionally drains input, plays the command and then
 * hands control to listen(). listen() turns each decoded frame into a RecorderState through
 * ResponseParser and either loops for a further frame (arming, PIN entry, batch items) or ends
 * through finishWithMessage or finishWithResult, which release audio, restore the saved volume and
 * post the final state. Every report goes to the supplied Handler as message what 2 with the state
 * ordinal in arg1, and the same state field also steers listen's branches.
 */
package com.dalravik.tone;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Process;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * running and state are the two fields visible to the package. Clearing running makes drainInput
 * and listen leave their loops, and listen then reports INTERRUPTED.
 */
final class SwipeRecorder implements Runnable {
    /**
     * Chunks per second of audio: 100 on most devices, and 25 when the API level is 7, the model
     * is XT702 or the maker is Sony Ericsson. All the durations below are seconds multiplied by
     * this, so they count read chunks rather than samples.
     */
    private static final int timeScale = Build.VERSION.SDK_INT != 7 && !Build.MODEL.equalsIgnoreCase("XT702") && !Build.MANUFACTURER.equalsIgnoreCase("Sony Ericsson") ? 100 : 25;
    /**
     * Samples read per chunk, one chunk being 1/timeScale of a second at 44100 Hz: 441 samples (10
     * ms) at timeScale 100, or 1764 samples (40 ms) at 25.
     */
    private static final int samplesPerChunk = 44100 / timeScale;
    /**
     * One extra second of chunks added to the computed reply deadline in listen, which is 100
     * chunks at timeScale 100.
     */
    private static final int baseTimeout = (int) (1.0 * timeScale);
    /**
     * A deadline of 120 seconds in chunks, 12000 at timeScale 100, used while waiting for PIN
     * entry.
     */
    private static final int maxRecordSamples = 120 * timeScale;
    /**
     * A five-second deadline, 500 chunks at timeScale 100, set after a PIN result of 13 while
     * waiting for the encrypted PIN block.
     */
    private static final int pinDelay = (int) (5.0 * timeScale);
    /**
     * One second of chunks added to the command's own playing time to form the resend interval in
     * listen.
     */
    private static final int ackDelay = (int) (1.0 * timeScale);
    /**
     * How long listen waits, in chunks, for the reader to arm before giving up: 15 seconds in
     * MODE_THIRD and 3 seconds otherwise, so 1500 or 300 chunks at timeScale 100. As a static
     * final it is evaluated once when the class initialises, so a later mode change does not alter
     * it.
     */
    private static final int swipeWaitSamples = (int) ((CardReader.isMode(CardReader.MODE_THIRD) ? 15.0 : 3.0) * timeScale);

    /**
     * Every state reported to the handler. listen also compares the current value with
     * RECORDING_CARD, RECORDING_PIN, RECORDING_EPB and INTERRUPTED to choose branches, and the
     * handler receives ordinals, so reordering constants changes what it sees.
     */
    enum RecorderState {
        IDLE,
        FAIL_TO_START, ERROR,
        INTERRUPTED, TIMEOUT,
        NACK_DETECTED, NO_DEVICE_INFO_DETECTED, NO_BATTERY_VOLTAGE_DETECTED,
        NO_KSN_DETECTED, NO_ACK_DETECTED, NO_EXCHANGE_DATA_RESPONSE_DETECTED, NO_APDU_RESPONSE_DETECTED,
        NO_ENCRYPTED_DATA_DETECTED,
        RECORDING_INFO, RECORDING_KSN, RECORDING_CARD, RECORDING_ACK, RECORDING_PIN, RECORDING_EPB,
        CARD_SWIPE_ENABLED,
        INVALID_INPUT_DATA,
        FAIL_TO_START_CARD_SWIPE,
        INVALID_WORKING_KEYS, WORKING_KEYS_RECEIVE_FAILED, PIN_ENTRY_ENABLED, FAIL_TO_ENTER_PIN_ENTRY, SET_MASTER_KEY_SUCC, SET_MASTER_KEY_FAIL,
        CARD_SWIPE_DETECTED,
        PIN_ENTRY_CANCEL,
        EPB_DETECTED,
        DECODING_INFO, DECODING_KSN, DECODING_CARD, DECODING_PIN, DECODING_EPB,
        DECODE_DEVICE_INFO_SUCCESS, DECODE_BATTERY_VOLTAGE_SUCCESS,
        DECODE_KSN_SUCCESS, DECODE_CARD_SUCCESS,
        DECODE_PIN_SUCCESS, DECODE_EPB_SUCCESS,
        DECODE_DEVICE_INFO_FAIL, DECODE_BATTERY_VOLTAGE_FAIL,
        DECODE_KSN_FAIL,
        DECODE_CARD_FAIL,
        DECODE_PIN_FAIL, DECODE_EPB_FAIL, DECODE_ACK_FAIL,
        DECODE_CARD_WITH_PIN_ENTRY_REQUIRED, DECODE_CARD_WITH_PIN_ENTRY_NOT_REQUIRED,
        DECODE_EXCHANGE_DATA_RESPONSE_SUCC, DECODE_EXCHANGE_DATA_FAIL,
        FAIL_TO_EXCHANGE_DATA, DECODE_APDU_RESPONSE_SUCC, DECODE_APDU_RESPONSE_FAIL,
        FAIL_TO_EXCHANGE_APDU, BATCH_EXCHANGE_APDU_SUCC,
        DECODE_ENCRYPTED_DATA_SUCCESS, DECODE_ENCRYPTED_DATA_FAIL,
        FAIL_TO_ENCRYPT_DATA
    }

    private Handler handler;
    private Context context;
    private CommandBuilder.CommandType commandType;
    /**
     * Last state posted by sendStateMessage or sendStateResult. listen reads it back to decide
     * whether a swipe, PIN or EPB frame is expected.
     */
    RecorderState state;
    /**
     * Set true by runSession and false by either finish method. drainInput and listen loop only
     * while it stays true.
     */
    boolean running;
    /**
     * Bytes of the command being played and resent. For a batch it points at the current item from
     * commandChunks.
     */
    private byte[] currentCommand;
    /**
     * A second command, played after a card is decoded in the two swipe-with-PIN types, and null
     * otherwise.
     */
    private byte[] pinCommand;
    String batteryVoltage;
    HashMap<String, String> deviceInfo;
    String ksn;
    private HashMap<String, Object> settings;
    /**
     * Fields extracted from card frames and then from EPB frames accumulate in this one map, which
     * is filtered and passed as the final payload.
     */
    private HashMap<String, String> tlvData;
    private HashMap<String, Object> exchangeData;
    /**
     * Holds the third byte of an ACK whose status byte is 0, 0xFF for any other valid frame, and
     * -1 before a frame arrives. It is sent as arg2 with NACK and most failure results.
     */
    private int cardStatus;
    private SignalDetector signalDetector;
    private AudioRecord audioRecord;
    private AudioTrack audioTrack;
    private CSwiperController.DecodeResult decodeResult;
    private int pinResult;
    private boolean pinEntryEnabled;
    /**
     * Overall deadline in chunks for swipe and data commands, from the settings timeout plus half
     * a second.
     */
    private int timeoutSamples;
    private int batchIndex;
    /**
     * One prebuilt command per batch entry, in the order of batchCommands.keySet().toArray().
     * batchIndex indexes both this list and that key array, so the map must not change during the
     * batch.
     */
    private ArrayList<byte[]> commandChunks;
    private HashMap<Integer, String[]> batchCommands;
    /**
     * Response per batch key, with an empty string for an entry that timed out.
     */
    private HashMap<Integer, String> batchResponses;
    private String apduResponse;
    private HashMap<String, String> encryptedData;
    private AudioManager audioManager;
    private int originalVolume;
    /**
     * True once the reader has acknowledged that swipe or PIN entry is enabled, or from the start
     * when the command needs no such acknowledgement. While it is false, listen resends the
     * command and enforces swipeWaitSamples.
     */
    private boolean swipeArmed;
    /**
     * True once the current frame has started carrying data. It stops the plain chunk-count
     * timeout and makes a frame that ends with no bytes count as a timeout instead.
     */
    private boolean frameDetected;

    /**
     * Command-type groupings computed once in the constructor. listen uses them to pick the
     * recording state, the deadline and the error state for each type.
     */
    private boolean isInfoCommand;
    private boolean isDataCommand;
    private boolean isKsnCommand;
    private boolean isSwipeCommand;
    /**
     * Types that must first be acknowledged as enabled before the card or PIN is awaited.
     * PIN_ENTRY_BY_COMMAND is included here although it is not in the swipe group.
     */
    private boolean expectsCardSwipe;
    /**
     * Types whose session can go on to a PIN result and an encrypted PIN block.
     */
    private boolean expectsPin;

    /**
     * Only stores inputs and derives flags; no audio object is created until runSession. settings
     * must map "timeout" to a Double, because the cast unboxes it and a missing key or another
     * type throws.
     */
    public SwipeRecorder(Handler handler, Context context, CommandBuilder.CommandType commandType, HashMap<String, Object> settings) {
        this.currentCommand = null;
        this.pinCommand = null;
        this.batteryVoltage = "";
        this.ksn = "";
        this.tlvData = new HashMap<>();
        this.cardStatus = -1;
        this.pinResult = 0;
        this.pinEntryEnabled = false;
        this.apduResponse = "";
        this.encryptedData = null;
        this.exchangeData = null;
        this.batchIndex = 0;
        this.swipeArmed = false;
        this.frameDetected = false;
        this.handler = handler;
        this.context = context;
        this.commandType = commandType;
        this.settings = settings;
        // Adds half a second to the seconds, scales to chunks and truncates: a timeout of 10.0 at
        // timeScale 100 gives (10.0 + 0.5) * 100 = 1050 chunks.
        this.timeoutSamples = (int) (((double) settings.get("timeout") + 0.5) * timeScale);
        this.running = false;
        this.state = RecorderState.IDLE;

        if (this.commandType != CommandBuilder.CommandType.ENABLE_SWIPE && this.commandType != CommandBuilder.CommandType.PIN_ENTRY && this.commandType != CommandBuilder.CommandType.ENABLE_SWIPE_WITH_PIN) {
            CommandBuilder.CommandType fallbackType = CommandBuilder.CommandType.GET_KSN;
        }

        this.isInfoCommand = this.commandType == CommandBuilder.CommandType.GET_DEVICE_INFO || this.commandType == CommandBuilder.CommandType.GET_BATTERY_VOLTAGE;
        this.isDataCommand = this.commandType == CommandBuilder.CommandType.EXCHANGE_DATA || this.commandType == CommandBuilder.CommandType.EXCHANGE_APDU || this.commandType == CommandBuilder.CommandType.SET_KEY || this.commandType == CommandBuilder.CommandType.SET_MASTER_KEY || this.commandType == CommandBuilder.CommandType.ENCRYPT_EXTERNAL_DATA;
        this.isKsnCommand = this.commandType == CommandBuilder.CommandType.GET_KSN || this.commandType == CommandBuilder.CommandType.GET_KSN_BY_COMMAND;
        this.isSwipeCommand = this.commandType == CommandBuilder.CommandType.ENABLE_SWIPE || this.commandType == CommandBuilder.CommandType.ENABLE_SWIPE_WITH_WK || this.commandType == CommandBuilder.CommandType.ENABLE_SWIPE_FOR_CPIN || this.commandType == CommandBuilder.CommandType.ENABLE_SWIPE_WITH_PIN || this.commandType == CommandBuilder.CommandType.ENABLE_SWIPE_WITH_PIN_BY_COMMAND || this.commandType == CommandBuilder.CommandType.ENABLE_SWIPE_WITH_WK_AND_AMOUNT || this.commandType == CommandBuilder.CommandType.ENABLE_SWIPE_WITH_RANDOM_NUMBER;
        this.expectsCardSwipe = this.commandType == CommandBuilder.CommandType.ENABLE_SWIPE_WITH_WK || this.commandType == CommandBuilder.CommandType.ENABLE_SWIPE_FOR_CPIN || this.commandType == CommandBuilder.CommandType.ENABLE_SWIPE_WITH_PIN_BY_COMMAND || this.commandType == CommandBuilder.CommandType.ENABLE_SWIPE_WITH_WK_AND_AMOUNT || this.commandType == CommandBuilder.CommandType.ENABLE_SWIPE_WITH_RANDOM_NUMBER || this.commandType == CommandBuilder.CommandType.PIN_ENTRY_BY_COMMAND;
        this.expectsPin = this.commandType == CommandBuilder.CommandType.ENABLE_SWIPE_WITH_PIN || this.commandType == CommandBuilder.CommandType.ENABLE_SWIPE_WITH_PIN_BY_COMMAND || this.commandType == CommandBuilder.CommandType.PIN_ENTRY_BY_COMMAND;
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        // Captured at construction rather than in runSession(). releaseResources restores this level
        // whenever the session ends.
        this.originalVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Builds one command per entry of the "data" settings map and loads the first as
     * currentCommand. Each entry is a String[] whose first three elements are passed as keyIndex,
     * time and data. The map needs at least one entry, since commandChunks.get(0) otherwise throws
     * IndexOutOfBoundsException.
     */
    private void prepareBatch() {
        SettingsEncoder audioSettings = (SettingsEncoder) this.settings.get("audioLinkLayerSettings");

        this.commandChunks = new ArrayList<>();
        this.batchCommands = (HashMap) this.settings.get("data");
        this.batchResponses = new HashMap<>();
        this.batchIndex = 0;

        int index = 0;
        // Iteration follows the HashMap's key order. listen later recovers each item's key from
        // the same keySet().toArray() position.
        for (Object key : this.batchCommands.keySet().toArray()) {
            String[] params = this.batchCommands.get(key);
            HashMap<String, Object> cmdSettings = new HashMap<>();
            cmdSettings.put("audioLinkLayerSettings", audioSettings);
            // Only the first command built gets needStopTone true. index increments after the
            // comparison, so entries two onward get false.
            cmdSettings.put("needStopTone", index++ == 0);
            cmdSettings.put("keyIndex", params[0]);
            cmdSettings.put("time", params[1]);
            cmdSettings.put("data", params[2]);
            this.commandChunks.add(CommandBuilder.buildAltCommand(this.commandType, cmdSettings));
        }

        this.currentCommand = this.commandChunks.get(this.batchIndex);
    }

    /**
     * Moves batchIndex to the next item and loads its command. Returns false when the index
     * reaches the entry count: with 3 entries, the calls after items 0 and 1 succeed and the call
     * after item 2 returns false. Also returns false if the stored command is null.
     */
    private boolean advanceBatch() {
        if (++this.batchIndex == this.batchCommands.keySet().toArray().length) {
            return false;
        }

        this.currentCommand = this.commandChunks.get(this.batchIndex);
        return this.currentCommand != null;
    }

    /**
     * Thread entry point. The whole session runs on the calling thread and blocks it until a
     * finish method is called or running is cleared.
     */
    @Override
    public final void run() {
        runSession();
    }

    /**
     * Sets up capture and playback and plays the first command, reporting FAIL_TO_START and
     * returning at the first step that fails. On success listen() owns the rest of the session.
     * Recording starts before the command plays, so the reader's reply can be captured from its
     * start.
     */
    final void runSession() {
        this.running = true;

        SettingsEncoder audioSettings = (SettingsEncoder) this.settings.get("audioLinkLayerSettings");
        // Raises the calling thread to urgent-audio priority, so chunk reads keep pace with
        // capture.
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

        // A recorder left from an earlier session on this object is stopped and released before a
        // new one is opened.
        if (this.audioRecord != null) {
            this.audioRecord.stop();
            this.audioRecord.release();
        }

        // Mono 16-bit capture at 44100 Hz with a 220500-byte buffer, which holds 2.5 seconds at
        // 88200 bytes per second.
        this.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, 220500);
        int recordState;
        if (this.audioRecord != null) {
            if (this.audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {
                recordState = 1;
            } else {
                this.audioRecord.release();
                this.audioRecord = null;
                recordState = 0;
            }
        } else {
            recordState = 0;
        }

        // A recorder that failed to initialise has already been released and nulled above, so
        // finishWithMessage has nothing left to stop.
        if (recordState == 0) {
            finishWithMessage(RecorderState.FAIL_TO_START, "Failed to start recording");
            return;
        }

        int recordStarted = this.audioRecord != null && this.audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED ? 1 : 0;
        if (recordStarted == 1) {
            this.audioRecord.startRecording();
        }

        if (recordStarted == 0) {
            finishWithMessage(RecorderState.FAIL_TO_START, "Failed to start recording");
            return;
        }

        // Command bytes per type. The three plain types use buildCommand. The two swipe-with-PIN
        // types also build the PIN command played after the card. The batch type prebuilds every
        // item, and the rest use buildAltCommand.
        if (this.commandType == CommandBuilder.CommandType.GET_KSN || this.commandType == CommandBuilder.CommandType.ENABLE_SWIPE || this.commandType == CommandBuilder.CommandType.PIN_ENTRY) {
            this.currentCommand = CommandBuilder.buildCommand(this.commandType, this.settings);
        } else if (this.commandType == CommandBuilder.CommandType.ENABLE_SWIPE_WITH_PIN) {
            this.currentCommand = CommandBuilder.buildCommand(CommandBuilder.CommandType.ENABLE_SWIPE, this.settings);
            this.pinCommand = CommandBuilder.buildCommand(CommandBuilder.CommandType.PIN_ENTRY, this.settings);
        } else if (this.commandType == CommandBuilder.CommandType.ENABLE_SWIPE_WITH_PIN_BY_COMMAND) {
            this.currentCommand = CommandBuilder.buildAltCommand(CommandBuilder.CommandType.ENABLE_SWIPE_WITH_PIN_BY_COMMAND, this.settings);
            this.pinCommand = CommandBuilder.buildAltCommand(CommandBuilder.CommandType.PIN_ENTRY_BY_COMMAND, this.settings);
        } else if (this.commandType == CommandBuilder.CommandType.BATCH_EXCHANGE_APDU) {
            prepareBatch();
        } else {
            this.currentCommand = CommandBuilder.buildAltCommand(this.commandType, this.settings);
        }

        // Null or empty bytes mean the builder produced nothing to play. Recording has already
        // started, so finishWithMessage stops it.
        if (this.currentCommand == null || this.currentCommand.length == 0) {
            finishWithMessage(RecorderState.FAIL_TO_START, "Failed to start command");
            return;
        }

        // Target music-stream level, from the stream maximum and the link-layer settings. The
        // level is set only if it differs and is then read back, and a level the system did not
        // take fails the start. releaseResources later returns the stream to originalVolume.
        int maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) + audioSettings.timeout;
        if (this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != maxVolume) {
            this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_VIBRATE);
        }
        boolean volumeSet = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == maxVolume;

        if (!volumeSet) {
            finishWithMessage(RecorderState.FAIL_TO_START, "Volume Warning not accepted");
            return;
        }

        // A fresh detector for each session, starting in SILENCE mode with the noise level and
        // threshold from the link-layer settings.
        this.signalDetector = new SignalDetector(SignalDetector.DetectorMode.SILENCE, audioSettings.noiseLevel, audioSettings.threshold);

        // Draining runs after the detector exists but before playback, and the discarded audio is
        // never fed to the detector.
        if (!drainInput()) {
            finishWithMessage(RecorderState.FAIL_TO_START, "Failed to start command");
            return;
        }

        // This is the first play of currentCommand. listen may replay it, and for a batch listen
        // plays each further item.
        if (!playCommand(this.currentCommand)) {
            finishWithMessage(RecorderState.FAIL_TO_START, "Failed to start command");
            return;
        }

        listen();
    }

    // Discards about one second of input before the command is played, if the settings ask for it
    private boolean drainInput() {
        // Returns true at once when enableFlag is off. Otherwise it reads timeScale chunks, one
        // second of audio, into a scratch buffer. A failed read ends the session with ERROR and
        // returns false, and a cleared running flag stops the loop early with true.
        if (!((SettingsEncoder) this.settings.get("audioLinkLayerSettings")).enableFlag) {
            return true;
        }

        short[] audioBuffer = new short[samplesPerChunk];
        int chunksLeft = (int) (1.0 * timeScale);
        while (this.running) {
            // Post-decrement: with timeScale 100 the loop reads 100 chunks and breaks on the 101st
            // test.
            if (chunksLeft-- <= 0) {
                break;
            }
            if (this.audioRecord.read(audioBuffer, 0, samplesPerChunk) <= 0) {
                finishWithMessage(RecorderState.ERROR, "Record failed");
                return false;
            }
        }
        return true;
    }

    /**
     * Main receive loop. Each pass reads one chunk, feeds it to the detector and applies the
     * deadline and resend rules. If a frame was decoded, it maps the frame to a next state and
     * then either finishes the session or keeps looping with changed arming, deadline or command.
     * It exits with INTERRUPTED when running is cleared.
     */
    private void listen() {
        short[] audioBuffer = new short[samplesPerChunk];
        // Playing time of the command in seconds. 8-bit stereo at 44100 Hz is 88200 bytes per
        // second, so 44100 bytes last 0.5 s.
        double commandDuration = this.currentCommand.length / 88200.0;
        int timeout;

        // PIN_ENTRY_BY_COMMAND waits up to maxRecordSamples, and swipe and data types use the
        // configured timeoutSamples. Other types wait for the command's playing time plus a
        // per-type delay from ResponseParser, plus baseTimeout. Example: a 44100-byte command with
        // a 0.5 s delay at timeScale 100 gives (int)(1.0 * 100) + 100 = 200 chunks.
        if (this.commandType == CommandBuilder.CommandType.PIN_ENTRY_BY_COMMAND) {
            this.pinEntryEnabled = false;
            timeout = maxRecordSamples;
        } else {
            if (this.isSwipeCommand || this.isDataCommand) {
                timeout = this.timeoutSamples;
            } else {
                double delay = ResponseParser.FrameType.computeDelay(this.commandType.ordinal());
                timeout = ((int) ((commandDuration + delay) * timeScale)) + baseTimeout;
            }
        }

        // Reader modes override the deadline chosen above. The default mode fixes it at 30 seconds
        // (3000 chunks at timeScale 100) for every type, and the alternative mode doubles it.
        if (CardReader.isMode(CardReader.MODE_DEFAULT)) {
            timeout = (int) (timeScale * 30.0);
        } else if (CardReader.isMode(CardReader.MODE_ALT)) {
            timeout <<= 1;
        }

        // The first state reported tells the handler what is being awaited. It also sets state,
        // which later branches test; CARD_SWIPE_DETECTED, for one, is only sent while state is
        // RECORDING_CARD.
        if (this.isInfoCommand || this.isDataCommand) {
            sendStateMessage(RecorderState.RECORDING_INFO, "");
        } else if (this.isKsnCommand) {
            sendStateMessage(RecorderState.RECORDING_KSN, "");
        } else if (this.isSwipeCommand && !this.expectsCardSwipe) {
            sendStateMessage(RecorderState.RECORDING_CARD, "");
        } else if (this.commandType == CommandBuilder.CommandType.PIN_ENTRY_BY_COMMAND) {
            sendStateMessage(RecorderState.RECORDING_PIN, "");
        } else {
            sendStateMessage(RecorderState.RECORDING_ACK, "");
        }

        // Commands that need an enable acknowledgement start unarmed, so the resend and arming
        // deadline rules apply. All others start armed.
        this.swipeArmed = !this.expectsCardSwipe;
        this.frameDetected = false;
        this.cardStatus = -1;
        // elapsedChunks counts chunks since its last reset and is compared with the deadlines.
        // sentChunks counts chunks since the command was last played and drives resends.
        int elapsedChunks = 0;
        int sentChunks = 0;

        while (this.running) {
            if (this.audioRecord.read(audioBuffer, 0, samplesPerChunk) <= 0) {
                finishWithMessage(RecorderState.ERROR, "Record failed");
                return;
            }

            elapsedChunks++;
            sentChunks++;

            // Analyze each sample through signal detector
            byte[] decodedData = new byte[0];
            // Samples are fed one at a time. When feed returns true, the frame bytes are copied
            // out, the frame's flags are cleared for the next frame and the loop breaks, so the
            // remaining samples of this chunk are not fed.
            for (short sample : audioBuffer) {
                if (this.signalDetector.feed(sample)) {
                    SignalFrame frame = this.signalDetector.frame;
                    decodedData = new byte[frame.length];
                    System.arraycopy(frame.data, 0, decodedData, 0, frame.length);
                    frame.complete = false;
                    frame.dataPending = false;
                    frame.formatId = 0;
                    break;
                }

                // Check for early card swipe or EPB format
                if (!this.frameDetected && this.signalDetector.frame.state == SignalFrame.FrameState.DATA &&
                    this.signalDetector.frame.dataPending) {

                    // This check runs at most once per frame, because frameDetected is set at its
                    // end. Format codes from FORMAT_ID_34 to FORMAT_ID_55 count as card data and
                    // COMMAND_GET_EPB as a PIN block. Either early notice also needs swipeArmed
                    // and the matching recording state.
                    byte formatId = this.signalDetector.frame.formatId;

                    if (formatId >= ResponseParser.FrameType.FORMAT_ID_34.code &&
                        formatId <= ResponseParser.FrameType.FORMAT_ID_55.code) {
                        if (this.isSwipeCommand && this.swipeArmed && this.state == RecorderState.RECORDING_CARD) {
                            sendStateMessage(RecorderState.CARD_SWIPE_DETECTED, "");
                        }
                    } else if (formatId == ResponseParser.FrameType.COMMAND_GET_EPB.code) {
                        if (this.expectsPin && this.swipeArmed && this.state == RecorderState.RECORDING_EPB) {
                            sendStateMessage(RecorderState.EPB_DETECTED, "");
                        }
                    }
                    // Set for any format, not only the two checked above. From here the deadline
                    // switches from the chunk count to the frame going idle.
                    this.frameDetected = true;
                }
            }
            boolean frameEmpty = decodedData.length == 0;

            // Timeout detection
            if ((this.frameDetected && frameEmpty &&
                 this.signalDetector.frame.state == SignalFrame.FrameState.IDLE) ||
                (!this.frameDetected && elapsedChunks >= timeout)) {

                // The timeout fires either when a started frame fell back to IDLE without
                // producing bytes, or when no frame started within the deadline. The reported
                // state depends on the type, and types not listed, such as the swipe types, report
                // plain TIMEOUT.
                RecorderState nextState = RecorderState.TIMEOUT;

                if (this.commandType == CommandBuilder.CommandType.GET_DEVICE_INFO) {
                    nextState = RecorderState.NO_DEVICE_INFO_DETECTED;
                } else if (this.commandType == CommandBuilder.CommandType.GET_BATTERY_VOLTAGE) {
                    nextState = RecorderState.NO_BATTERY_VOLTAGE_DETECTED;
                } else if (this.commandType == CommandBuilder.CommandType.SET_MASTER_KEY ||
                           this.commandType == CommandBuilder.CommandType.SET_KEY) {
                    nextState = RecorderState.NO_ACK_DETECTED;
                } else if (this.commandType == CommandBuilder.CommandType.ENCRYPT_EXTERNAL_DATA) {
                    nextState = RecorderState.NO_ENCRYPTED_DATA_DETECTED;
                } else if (this.commandType == CommandBuilder.CommandType.EXCHANGE_DATA) {
                    // For EXCHANGE_DATA, commandSetID must be an Integer in settings. Set 2
                    // reports the encrypted-data state and set 4 the ACK state, the same split the
                    // decode branches below use.
                    int cmdSetId = (int) this.settings.get("commandSetID");
                    if (cmdSetId == 2) {
                        nextState = RecorderState.NO_ENCRYPTED_DATA_DETECTED;
                    } else if (cmdSetId == 4) {
                        nextState = RecorderState.NO_ACK_DETECTED;
                    } else {
                        nextState = RecorderState.NO_EXCHANGE_DATA_RESPONSE_DETECTED;
                    }
                } else if (this.commandType == CommandBuilder.CommandType.EXCHANGE_APDU) {
                    nextState = RecorderState.NO_APDU_RESPONSE_DETECTED;
                } else if (this.isKsnCommand) {
                    nextState = RecorderState.NO_KSN_DETECTED;
                }

                // A batch item that times out does not end the session. Its key gets an empty
                // response and the next item is played with a fresh deadline. Only after the last
                // item does the batch finish with BATCH_EXCHANGE_APDU_SUCC carrying all responses.
                if (this.commandType == CommandBuilder.CommandType.BATCH_EXCHANGE_APDU) {
                    // The key is found at the same keySet().toArray() position that prepareBatch
                    // used when building commandChunks.
                    int batchKey = (int) this.batchCommands.keySet().toArray()[this.batchIndex];
                    this.batchResponses.put(batchKey, "");

                    boolean decodingComplete = !advanceBatch();
                    if (decodingComplete) {
                        finishWithResult(RecorderState.BATCH_EXCHANGE_APDU_SUCC, -1, this.batchResponses);
                        return;
                    }

                    if (this.currentCommand == null || this.currentCommand.length == 0) {
                        finishWithMessage(RecorderState.FAIL_TO_START, "Failed to start command");
                        return;
                    }

                    this.frameDetected = false;
                    this.apduResponse = "";

                    if (!playCommand(this.currentCommand)) {
                        finishWithMessage(RecorderState.FAIL_TO_START, "Failed to start command");
                        return;
                    }
                    // Resetting the count gives the next item its own full deadline. sentChunks is
                    // not reset here.
                    elapsedChunks = 0;
                } else {
                    finishWithMessage(nextState, "");
                    return;
                }
            }

            // Resend the command until the reader acknowledges it
            if ((this.expectsCardSwipe || this.commandType == CommandBuilder.CommandType.GET_DEVICE_INFO) &&
                !this.swipeArmed && !this.frameDetected) {

                // Arming deadline: after swipeWaitSamples chunks without an acknowledgement the
                // session fails. It ends as FAIL_TO_ENTER_PIN_ENTRY while awaiting a PIN in a
                // PIN-capable type, WORKING_KEYS_RECEIVE_FAILED for the two working-key types, and
                // FAIL_TO_START_CARD_SWIPE otherwise.
                if (elapsedChunks >= swipeWaitSamples) {
                    if (this.expectsPin && this.state == RecorderState.RECORDING_PIN) {
                        finishWithMessage(RecorderState.FAIL_TO_ENTER_PIN_ENTRY, "");
                        return;
                    } else if (this.commandType == CommandBuilder.CommandType.ENABLE_SWIPE_WITH_WK ||
                               this.commandType == CommandBuilder.CommandType.ENABLE_SWIPE_FOR_CPIN) {
                        finishWithMessage(RecorderState.WORKING_KEYS_RECEIVE_FAILED, "");
                        return;
                    } else {
                        finishWithMessage(RecorderState.FAIL_TO_START_CARD_SWIPE, "");
                        return;
                    }
                }

                // While state is RECORDING_PIN nothing is resent, and only the arming deadline
                // above applies.
                if (this.state != RecorderState.RECORDING_PIN) {
                    // The interval is the command's playing time plus ackDelay, and a resend
                    // happens only if a full interval still fits before the arming deadline. At
                    // timeScale 100 with swipeWaitSamples 300, an 8820-byte command lasts 0.1 s,
                    // so the interval is 10 + 100 = 110. At chunk 110, 110 + 110 < 300 and the
                    // command is replayed; at chunk 220, 110 + 220 is not below 300, so there is
                    // no second resend.
                    int resendInterval = (int) ((this.currentCommand.length / 88200.0) * timeScale) + ackDelay;
                    if (sentChunks >= resendInterval && resendInterval + elapsedChunks < swipeWaitSamples) {
                        this.frameDetected = false;
                        if (!playCommand(this.currentCommand)) {
                            finishWithMessage(RecorderState.FAIL_TO_START, "Failed to start command");
                            return;
                        }
                        sentChunks = 0;
                    }
                }
            }

            // Frame detected - parse response
            if (decodedData.length > 0) {
                // unwrapFrame's result decides the path. Null or at most one byte is a decode
                // failure, and anything longer is parsed as a reply.
                byte[] frameData = ResponseParser.unwrapFrame(decodedData);
                RecorderState nextState;

                // A failure while awaiting the PIN or the EPB keeps its decode error. Otherwise
                // DECODE_SWIPE_FAIL is reported as DECODE_COMM_ERROR and the state is chosen by
                // command type, clearing that type's result field.
                if (frameData == null || frameData.length <= 1) {
                    this.decodeResult = ResponseParser.toDecodeError(frameData);
                    if (this.state == RecorderState.RECORDING_PIN) {
                        nextState = RecorderState.DECODE_PIN_FAIL;
                    } else if (this.state == RecorderState.RECORDING_EPB) {
                        nextState = RecorderState.DECODE_EPB_FAIL;
                    } else {
                        if (this.decodeResult == CSwiperController.DecodeResult.DECODE_SWIPE_FAIL) {
                            this.decodeResult = CSwiperController.DecodeResult.DECODE_COMM_ERROR;
                        }
                        if (this.commandType == CommandBuilder.CommandType.GET_DEVICE_INFO) {
                            nextState = RecorderState.DECODE_DEVICE_INFO_FAIL;
                        } else if (this.commandType == CommandBuilder.CommandType.GET_BATTERY_VOLTAGE) {
                            nextState = RecorderState.DECODE_BATTERY_VOLTAGE_FAIL;
                        } else if (this.commandType == CommandBuilder.CommandType.SET_MASTER_KEY ||
                                   this.commandType == CommandBuilder.CommandType.SET_KEY) {
                            nextState = RecorderState.DECODE_ACK_FAIL;
                        } else if (this.commandType == CommandBuilder.CommandType.ENCRYPT_EXTERNAL_DATA) {
                            this.encryptedData = null;
                            nextState = RecorderState.DECODE_ENCRYPTED_DATA_FAIL;
                        } else if (this.commandType == CommandBuilder.CommandType.EXCHANGE_DATA) {
                            int cmdSetId = (int) this.settings.get("commandSetID");
                            if (cmdSetId == 2) {
                                this.encryptedData = null;
                                nextState = RecorderState.DECODE_ENCRYPTED_DATA_FAIL;
                            } else if (cmdSetId == 4) {
                                nextState = RecorderState.DECODE_ACK_FAIL;
                            } else {
                                this.exchangeData = null;
                                nextState = RecorderState.DECODE_EXCHANGE_DATA_FAIL;
                            }
                        } else if (this.commandType == CommandBuilder.CommandType.EXCHANGE_APDU ||
                                   this.commandType == CommandBuilder.CommandType.BATCH_EXCHANGE_APDU) {
                            this.apduResponse = "";
                            nextState = RecorderState.DECODE_APDU_RESPONSE_FAIL;
                        } else if (this.isKsnCommand) {
                            nextState = RecorderState.DECODE_KSN_FAIL;
                        } else if (frameData != null && frameData.length > 0 && ResponseParser.isAbortFrame(frameData)) {
                            this.decodeResult = CSwiperController.DecodeResult.DECODE_SUCCESS;
                            nextState = RecorderState.TIMEOUT;
                        } else {
                            this.decodeResult = ResponseParser.toDecodeError(frameData);
                            nextState = RecorderState.DECODE_CARD_FAIL;
                        }
                    }
                } else {
                    // Valid frame received - parse response
                    this.decodeResult = CSwiperController.DecodeResult.DECODE_SUCCESS;

                    // A valid frame is either an acknowledgement or a data frame, and a KSN frame
                    // counts as an acknowledgement when this session did not ask for a KSN.
                    // statusValue is the ACK's second byte and stays 0 for a non-ACK, so an
                    // unrequested KSN frame always takes the failure side of each status == 1
                    // test.
                    boolean isAck = ResponseParser.isAckCommand(frameData);
                    boolean isKsn = ResponseParser.isGetKsnCommand(frameData);
                    int statusValue = isAck ? ResponseParser.readSecondByte(frameData) : 0;

                    // Only an ACK with status 0 supplies a card status from its third byte.
                    if (isAck && statusValue == 0) {
                        this.cardStatus = ResponseParser.readThirdByte(frameData);
                    } else {
                        this.cardStatus = 0xFF;
                    }

                    if (isAck || (isKsn && !this.isKsnCommand)) {
                        // ACK, or a KSN frame that was not asked for
                        if (this.commandType == CommandBuilder.CommandType.SET_MASTER_KEY ||
                            this.commandType == CommandBuilder.CommandType.SET_KEY) {
                            // Key-setting types read status 1 as success and any other value as
                            // failure.
                            nextState = statusValue == 1 ? RecorderState.SET_MASTER_KEY_SUCC : RecorderState.SET_MASTER_KEY_FAIL;
                        } else if (this.state == RecorderState.RECORDING_PIN) {
                            // While awaiting a PIN, the ACK's third byte records whether PIN entry
                            // is enabled, and status 1 arms the PIN wait below.
                            this.pinEntryEnabled = ResponseParser.readThirdByteValue(frameData) == 1;
                            nextState = statusValue == 1 ? RecorderState.PIN_ENTRY_ENABLED : RecorderState.FAIL_TO_ENTER_PIN_ENTRY;
                        } else if (this.commandType == CommandBuilder.CommandType.ENCRYPT_EXTERNAL_DATA) {
                            this.encryptedData = null;
                            nextState = RecorderState.DECODE_ENCRYPTED_DATA_FAIL;
                        } else if (this.commandType == CommandBuilder.CommandType.EXCHANGE_DATA) {
                            int cmdSetId = (int) this.settings.get("commandSetID");
                            if (cmdSetId == 2) {
                                this.encryptedData = null;
                                nextState = RecorderState.FAIL_TO_ENCRYPT_DATA;
                            } else if (cmdSetId == 4) {
                                nextState = statusValue == 1 ? RecorderState.SET_MASTER_KEY_SUCC : RecorderState.SET_MASTER_KEY_FAIL;
                            } else {
                                this.exchangeData = null;
                                nextState = RecorderState.FAIL_TO_EXCHANGE_DATA;
                            }
                        } else if (this.commandType == CommandBuilder.CommandType.EXCHANGE_APDU ||
                                   this.commandType == CommandBuilder.CommandType.BATCH_EXCHANGE_APDU) {
                            this.apduResponse = "";
                            nextState = RecorderState.FAIL_TO_EXCHANGE_APDU;
                        } else {
                            // Remaining types, including the swipe types: status 1 means the
                            // reader enabled the swipe, and any other value is a NACK that ends
                            // the session with cardStatus.
                            nextState = statusValue == 1 ? RecorderState.CARD_SWIPE_ENABLED : RecorderState.NACK_DETECTED;
                        }
                    } else {
                        // Data frame received
                        if (this.isKsnCommand) {
                            // For KSN request types, a null KSN from the parser is a decode
                            // failure.
                            this.ksn = ResponseParser.extractKsn(frameData);
                            if (this.ksn == null) {
                                this.decodeResult = CSwiperController.DecodeResult.DECODE_UNKNOWN_ERROR;
                                nextState = RecorderState.DECODE_KSN_FAIL;
                            } else {
                                nextState = RecorderState.DECODE_KSN_SUCCESS;
                            }
                        } else if (this.commandType == CommandBuilder.CommandType.GET_DEVICE_INFO) {
                            this.deviceInfo = ResponseParser.parseDeviceInfo(frameData);
                            nextState = (this.deviceInfo == null) ? RecorderState.DECODE_DEVICE_INFO_FAIL : RecorderState.DECODE_DEVICE_INFO_SUCCESS;
                            if (this.deviceInfo == null) {
                                this.decodeResult = CSwiperController.DecodeResult.DECODE_UNKNOWN_ERROR;
                            }
                        } else if (this.commandType == CommandBuilder.CommandType.GET_BATTERY_VOLTAGE) {
                            double voltage = ResponseParser.parseBatteryVoltage(frameData);
                            if (voltage == -1.0) {
                                nextState = RecorderState.DECODE_BATTERY_VOLTAGE_FAIL;
                                this.decodeResult = CSwiperController.DecodeResult.DECODE_UNKNOWN_ERROR;
                            } else {
                                this.batteryVoltage = Double.toString(voltage);
                                nextState = RecorderState.DECODE_BATTERY_VOLTAGE_SUCCESS;
                            }
                        } else if (this.commandType == CommandBuilder.CommandType.ENCRYPT_EXTERNAL_DATA) {
                            this.encryptedData = ResponseParser.parseEncryptedData(frameData);
                            if (this.encryptedData != null) {
                                nextState = RecorderState.DECODE_ENCRYPTED_DATA_SUCCESS;
                            } else {
                                this.decodeResult = CSwiperController.DecodeResult.DECODE_UNKNOWN_ERROR;
                                nextState = RecorderState.DECODE_ENCRYPTED_DATA_FAIL;
                            }
                        } else if (ResponseParser.isGetPinCommand(frameData)) {
                            this.pinResult = ResponseParser.readSecondByteValue(frameData);
                            nextState = RecorderState.DECODE_PIN_SUCCESS;
                        } else if (ResponseParser.isGetEpbCommand(frameData)) {
                            // EPB fields are added to the same tlvData map that already holds the
                            // card fields, so the final payload carries both.
                            ResponseParser.extractEpbFields(frameData, this.tlvData);
                            if (!ResponseParser.hasEncryptedPinBlock(this.tlvData)) {
                                this.decodeResult = CSwiperController.DecodeResult.DECODE_UNKNOWN_ERROR;
                                nextState = RecorderState.DECODE_EPB_FAIL;
                            } else {
                                nextState = RecorderState.DECODE_EPB_SUCCESS;
                            }
                        } else if (ResponseParser.isExchangeDataCommand(frameData)) {
                            this.exchangeData = ResponseParser.parseDataSet(frameData);
                            if (this.exchangeData == null) {
                                this.decodeResult = CSwiperController.DecodeResult.DECODE_UNKNOWN_ERROR;
                                nextState = RecorderState.DECODE_EXCHANGE_DATA_FAIL;
                            } else if ((int) this.exchangeData.get("cmdSetID") != 2) {
                                nextState = RecorderState.DECODE_EXCHANGE_DATA_RESPONSE_SUCC;
                            } else {
                                this.encryptedData = ResponseParser.parseTlvData(this.exchangeData);
                                if (this.encryptedData != null) {
                                    nextState = RecorderState.DECODE_ENCRYPTED_DATA_SUCCESS;
                                } else {
                                    this.decodeResult = CSwiperController.DecodeResult.DECODE_UNKNOWN_ERROR;
                                    nextState = RecorderState.DECODE_ENCRYPTED_DATA_FAIL;
                                }
                            }
                        } else if (ResponseParser.isExchangeApduCommand(frameData)) {
                            this.apduResponse = ResponseParser.extractApduPayload(frameData);
                            nextState = (this.apduResponse == null) ? RecorderState.DECODE_APDU_RESPONSE_FAIL : RecorderState.DECODE_APDU_RESPONSE_SUCC;
                            if (this.apduResponse == null) {
                                this.decodeResult = CSwiperController.DecodeResult.DECODE_UNKNOWN_ERROR;
                            }
                        } else {
                            // Card data frame
                            ResponseParser.extractFields(frameData, this.tlvData);
                            // Incomplete card data fails. For the swipe-with-PIN types, a complete
                            // card is then checked for whether a PIN is still needed: only a
                            // partial-track format without the secondary flag skips PIN entry.
                            if (!ResponseParser.isComplete(frameData, this.tlvData)) {
                                this.decodeResult = CSwiperController.DecodeResult.DECODE_UNKNOWN_ERROR;
                                nextState = RecorderState.DECODE_CARD_FAIL;
                            } else if (this.commandType == CommandBuilder.CommandType.ENABLE_SWIPE_WITH_PIN ||
                                       this.commandType == CommandBuilder.CommandType.ENABLE_SWIPE_WITH_PIN_BY_COMMAND) {
                                if (ResponseParser.isPartialTrackFormat(frameData) && !ResponseParser.isSecondaryFlagSet(frameData)) {
                                    nextState = RecorderState.DECODE_CARD_WITH_PIN_ENTRY_NOT_REQUIRED;
                                } else {
                                    nextState = RecorderState.DECODE_CARD_WITH_PIN_ENTRY_REQUIRED;
                                }
                            } else {
                                nextState = RecorderState.DECODE_CARD_SUCCESS;
                            }
                        }
                    }
                }

                // Check for state transitions
                if (this.state == RecorderState.INTERRUPTED) {
                    finishWithMessage(RecorderState.INTERRUPTED, "");
                    return;
                }

                if (nextState == RecorderState.TIMEOUT) {
                    finishWithMessage(RecorderState.TIMEOUT, "");
                    return;
                }

                // A NACK finishes with the card status as arg2 and no payload.
                if (nextState == RecorderState.NACK_DETECTED) {
                    finishWithResult(nextState, this.cardStatus, null);
                    return;
                }

                // A DECODE_SWIPE_FAIL result finishes with code -1 and the decode result as
                // payload, whatever nextState is.
                if (this.decodeResult == CSwiperController.DecodeResult.DECODE_SWIPE_FAIL) {
                    finishWithResult(nextState, -1, this.decodeResult);
                    return;
                }

                // Acknowledgement-type states never end a successful wait. They either arm the
                // session, or fail it while it is still unarmed, and then the loop reads on.
                if (nextState == RecorderState.PIN_ENTRY_ENABLED ||
                    nextState == RecorderState.FAIL_TO_ENTER_PIN_ENTRY ||
                    nextState == RecorderState.CARD_SWIPE_ENABLED ||
                    nextState == RecorderState.INVALID_INPUT_DATA ||
                    nextState == RecorderState.INVALID_WORKING_KEYS) {

                    // While unarmed, an enable acknowledgement arms the session and restarts the
                    // deadline count, and a refusal of PIN entry finishes. Anything still unarmed
                    // finishes with the working-key or card-swipe failure state.
                    if (!this.swipeArmed) {
                        if (nextState == RecorderState.INVALID_INPUT_DATA ||
                            nextState == RecorderState.INVALID_WORKING_KEYS) {
                            if (this.commandType == CommandBuilder.CommandType.ENABLE_SWIPE_WITH_WK) {
                                finishWithResult(RecorderState.INVALID_WORKING_KEYS, this.cardStatus, null);
                            } else {
                                finishWithResult(RecorderState.INVALID_INPUT_DATA, this.cardStatus, null);
                            }
                            return;
                        }
                        if (nextState == RecorderState.CARD_SWIPE_ENABLED ||
                            nextState == RecorderState.PIN_ENTRY_ENABLED) {
                            this.swipeArmed = true;
                            elapsedChunks = 0;
                        } else if (nextState == RecorderState.FAIL_TO_ENTER_PIN_ENTRY) {
                            finishWithResult(RecorderState.FAIL_TO_ENTER_PIN_ENTRY, this.cardStatus, null);
                            return;
                        }

                        if (!this.swipeArmed) {
                            if (this.commandType == CommandBuilder.CommandType.ENABLE_SWIPE_WITH_WK ||
                                this.commandType == CommandBuilder.CommandType.ENABLE_SWIPE_FOR_CPIN) {
                                finishWithResult(RecorderState.WORKING_KEYS_RECEIVE_FAILED, this.cardStatus, null);
                            } else {
                                finishWithResult(RecorderState.FAIL_TO_START_CARD_SWIPE, this.cardStatus, null);
                            }
                            return;
                        }
                    }

                    // Swipe is armed - send next state
                    if (this.swipeArmed) {
                        // Announcing RECORDING_CARD or RECORDING_PIN moves state, so the
                        // early-detection and PIN branches apply. Clearing frameDetected lets the
                        // count deadline run again for the next frame. RECORDING_PIN is sent as a
                        // result with code 1.
                        if (nextState == RecorderState.CARD_SWIPE_ENABLED) {
                            sendStateMessage(RecorderState.RECORDING_CARD, "");
                            this.frameDetected = false;
                        } else if (nextState == RecorderState.PIN_ENTRY_ENABLED) {
                            sendStateResult(RecorderState.RECORDING_PIN, 1, null);
                            this.frameDetected = false;
                        }
                    }
                    // Skips the decoding dispatch below, and the loop reads the next chunk.
                    continue;
                }

                if (nextState == RecorderState.DECODE_ENCRYPTED_DATA_SUCCESS) {
                    finishWithResult(nextState, -1, this.encryptedData);
                    return;
                }

                // Both exchange types skip this block and reach the success checks after it.
                if (this.commandType != CommandBuilder.CommandType.EXCHANGE_DATA &&
                    this.commandType != CommandBuilder.CommandType.EXCHANGE_APDU) {
                    // Batch items are answered one by one. A failed decode of an item ends the
                    // batch; otherwise the item's response is stored under its key and the next
                    // command is played, with elapsedChunks reset after the block.
                    if (this.commandType == CommandBuilder.CommandType.BATCH_EXCHANGE_APDU) {
                        if (nextState == RecorderState.DECODE_APDU_RESPONSE_FAIL) {
                            finishWithResult(nextState, this.cardStatus, this.decodeResult);
                            return;
                        }
                        if (this.batchCommands == null) {
                            finishWithResult(RecorderState.BATCH_EXCHANGE_APDU_SUCC, -1, this.batchResponses);
                            return;
                        }
                        int batchKey = (int) this.batchCommands.keySet().toArray()[this.batchIndex];
                        this.batchResponses.put(batchKey, this.apduResponse);

                        boolean decodingComplete = !advanceBatch();
                        if (decodingComplete) {
                            finishWithResult(RecorderState.BATCH_EXCHANGE_APDU_SUCC, -1, this.batchResponses);
                            return;
                        }
                        if (this.currentCommand == null || this.currentCommand.length == 0) {
                            finishWithMessage(RecorderState.ERROR, "Recorder error -753");
                            return;
                        }
                        this.frameDetected = false;
                        if (!playCommand(this.currentCommand)) {
                            finishWithMessage(RecorderState.ERROR, "Recorder error -763");
                            return;
                        }
                    } else if (nextState == RecorderState.DECODE_BATTERY_VOLTAGE_SUCCESS) {
                        finishWithResult(nextState, -1, this.batteryVoltage);
                        return;
                    } else if (nextState == RecorderState.DECODE_DEVICE_INFO_SUCCESS) {
                        finishWithResult(nextState, -1, this.deviceInfo);
                        return;
                    } else if (nextState == RecorderState.DECODE_KSN_SUCCESS) {
                        finishWithResult(nextState, -1, this.ksn);
                        return;
                    } else if (nextState == RecorderState.DECODE_CARD_WITH_PIN_ENTRY_REQUIRED ||
                               nextState == RecorderState.DECODE_CARD_SUCCESS) {

                        // In the two swipe-with-PIN types a decoded card starts the PIN phase
                        // instead of ending the session. The deadline becomes 120 seconds of
                        // chunks, arming is reset as at the start of listen, and RECORDING_PIN is
                        // reported with code 1 for the plain type and 0 for the by-command type.
                        // The PIN command is then played, and the card fields stay in tlvData for
                        // the final EPB result.
                        if (this.commandType == CommandBuilder.CommandType.ENABLE_SWIPE_WITH_PIN ||
                            this.commandType == CommandBuilder.CommandType.ENABLE_SWIPE_WITH_PIN_BY_COMMAND) {

                            timeout = maxRecordSamples;
                            // For ENABLE_SWIPE_WITH_PIN this is true, so no acknowledgement is
                            // awaited. For the by-command type it is false, so the arming deadline
                            // applies, and because state is RECORDING_PIN its expiry gives
                            // FAIL_TO_ENTER_PIN_ENTRY.
                            this.swipeArmed = !this.expectsCardSwipe;
                            this.frameDetected = false;

                            if (this.commandType == CommandBuilder.CommandType.ENABLE_SWIPE_WITH_PIN) {
                                sendStateResult(RecorderState.RECORDING_PIN, 1, null);
                            } else {
                                sendStateResult(RecorderState.RECORDING_PIN, 0, null);
                            }

                            if (!playCommand(this.pinCommand)) {
                                finishWithMessage(RecorderState.FAIL_TO_START, "Failed to start recording.");
                                return;
                            }
                        } else {
                            // Other swipe types finish with the card fields once
                            // ResponseParser.pruneInvalidFields has filtered tlvData.
                            ResponseParser.pruneInvalidFields(this.tlvData);
                            finishWithResult(nextState, -1, this.tlvData);
                            return;
                        }
                    } else if (nextState == RecorderState.DECODE_CARD_WITH_PIN_ENTRY_NOT_REQUIRED ||
                               nextState == RecorderState.DECODE_EPB_SUCCESS) {
                        // A card needing no PIN, or a decoded EPB, ends the session with the
                        // accumulated fields.
                        ResponseParser.pruneInvalidFields(this.tlvData);
                        finishWithResult(nextState, -1, this.tlvData);
                        return;
                    } else if (nextState != RecorderState.DECODE_PIN_SUCCESS) {
                        finishWithResult(nextState, this.cardStatus, this.decodeResult);
                        return;
                    } else {
                        // PIN entry completed
                        sendStateResult(RecorderState.DECODE_PIN_SUCCESS, this.pinResult, null);

                        // Result 14 ends as TIMEOUT, and 12, 16 or 17 end as PIN_ENTRY_CANCEL.
                        if (this.pinResult == 14 || this.pinResult == 12 ||
                            this.pinResult == 16 || this.pinResult == 17) {
                            // Timeout or cancel codes end the session
                            finishWithMessage(
                                this.pinResult == 14 ? RecorderState.TIMEOUT : RecorderState.PIN_ENTRY_CANCEL,
                                ""
                            );
                            return;
                        } else if (this.pinResult == 13) {
                            // PIN successful - wait for EPB
                            sendStateMessage(RecorderState.RECORDING_EPB, "");
                            // Result 13 switches to waiting for the EPB with a five-second
                            // deadline, 500 chunks at timeScale 100, counted from the reset below.
                            timeout = pinDelay;
                            this.frameDetected = false;
                        } else {
                            // Other response - keep waiting for the PIN
                            sendStateResult(RecorderState.RECORDING_PIN, -1, null);
                            this.frameDetected = false;
                            // Other codes re-report RECORDING_PIN with code -1 and continue
                            // without resetting elapsedChunks, so the PIN deadline keeps running
                            // from its last reset.
                            continue;
                        }
                    }

                    // Reached after a batch item is replayed, after the PIN command is played and
                    // after a PIN result of 13, and each of these restarts the deadline count.
                    elapsedChunks = 0;
                    continue;
                }

                // Exchange types return their parsed map or APDU string on success. Every
                // remaining state, success or failure, finishes with cardStatus and the decode
                // result.
                if (nextState == RecorderState.DECODE_EXCHANGE_DATA_RESPONSE_SUCC) {
                    finishWithResult(nextState, -1, this.exchangeData);
                    return;
                }
                if (nextState == RecorderState.DECODE_APDU_RESPONSE_SUCC) {
                    finishWithResult(nextState, -1, this.apduResponse);
                    return;
                }
                finishWithResult(nextState, this.cardStatus, this.decodeResult);
                return;
            }
        }

        // Reached only when running was cleared while waiting.
        finishWithMessage(RecorderState.INTERRUPTED, "Interrupted.");
    }

    /**
     * Ends the session. It clears running first so no loop continues, releases audio and restores
     * volume, then posts the state with a text message and the command type ordinal as arg2.
     */
    private void finishWithMessage(RecorderState nextState, String message) {
        this.running = false;
        releaseResources();
        sendStateMessage(nextState, message);
    }

    /**
     * Ends the session as finishWithMessage does, but posts a code as arg2 and any payload object.
     */
    private void finishWithResult(RecorderState nextState, int code, Object payload) {
        this.running = false;
        releaseResources();
        sendStateResult(nextState, code, payload);
    }

    /**
     * Stores the state before posting, so listen's state tests see it at once. The message is what
     * 2, with arg1 the state ordinal, arg2 the command type ordinal and obj the text.
     */
    private void sendStateMessage(RecorderState nextState, String message) {
        Message msg;
        this.state = nextState;
        msg = this.handler.obtainMessage(2, this.state.ordinal(), this.commandType.ordinal(), message);
        this.handler.sendMessage(msg);
    }

    /**
     * Works like sendStateMessage, but arg2 carries a caller-chosen code such as a card status, a
     * PIN result or -1.
     */
    private void sendStateResult(RecorderState nextState, int code, Object payload) {
        Message msg;
        this.state = nextState;
        msg = this.handler.obtainMessage(2, this.state.ordinal(), code, payload);
        this.handler.sendMessage(msg);
    }

    /**
     * stop and pause are called only on an initialised recorder or track, since AudioRecord.stop
     * and AudioTrack.pause throw IllegalStateException otherwise. release runs in every case, and
     * the fields are nulled so a second call finds nothing to release.
     */
    private void releaseResources() {
        if (this.audioRecord != null) {
            if (this.audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {
                this.audioRecord.stop();
            }
            this.audioRecord.release();
            this.audioRecord = null;
        }

        if (this.audioTrack != null) {
            if (this.audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
                this.audioTrack.pause();
                this.audioTrack.flush();
            }
            this.audioTrack.release();
            this.audioTrack = null;
        }

        // Returns the music stream to the level read in the constructor, whichever path ended the
        // session.
        if (this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != this.originalVolume) {
            this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.originalVolume, AudioManager.FLAG_VIBRATE);
        }
    }

    /**
     * Plays one command as a static 8-bit stereo track at 44100 Hz. Any earlier track is paused,
     * flushed and released, and a new track sized exactly to the data is filled by write before
     * play, as MODE_STATIC requires. Both channels play at full gain. Returns true only if the
     * track is then in the playing state (3 is PLAYSTATE_PLAYING); an uninitialised track is
     * released and false is returned.
     */
    private boolean playCommand(byte[] commandData) {
        if (this.audioTrack != null) {
            this.audioTrack.pause();
            this.audioTrack.flush();
            this.audioTrack.release();
            this.audioTrack = null;
        }

        // Each byte is one 8-bit sample of one channel, so commandData.length / 88200 is the
        // playing time listen uses.
        this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO,
                                         AudioFormat.ENCODING_PCM_8BIT, commandData.length, AudioTrack.MODE_STATIC);
        this.audioTrack.write(commandData, 0, commandData.length);
        this.audioTrack.setStereoVolume(1.0f, 1.0f);

        if (this.audioTrack == null) {
            return false;
        } else if (this.audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
            this.audioTrack.release();
            this.audioTrack = null;
            return false;
        } else {
            this.audioTrack.play();
            return this.audioTrack.getPlayState() == 3;
        }
    }
}
