/*
 * Runs a queue of commands one after another. Each reported result either ends the run or posts
 * the next command to the main thread, sending commandSetID 0 and that command's random hex as
 * data. commands, commandIndex and running are the shared state, and stop() resets all three.
 */
package com.dalravik.tone;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Auto-configuration state machine: while running, CardReader.handleEvent reports each command's
 * outcome here, and a success sends the next queued command.
 */
final class ReaderController {

    enum CommandResult {
        SUCC, TIMEOUT, RECEIVE_ERROR, SEND_ERROR
    }

    /** One queued command; data is the random hex it sends, which an exchange reply must echo. */
    static final class Command {
        final CommandBuilder.CommandType type;
        final String data;

        Command(Random builder, CommandBuilder.CommandType type) {
            this.type = type;
            byte[] bytes = new byte[8];
            builder.nextBytes(bytes);
            this.data = SettingsEncoder.bytesToHex(bytes);
        }
    }

    private final CardReader reader;
    private final Handler handler = new Handler(Looper.getMainLooper());
    final Random builder = new Random();
    final List<Command> commands = new ArrayList<Command>();
    int commandIndex;
    boolean running;
    String firmwareVersion;

    ReaderController(Context context, CardReader reader) {
        this.reader = reader;
    }

    /** Any failure, or success on the last command, ends the run. */
    void reportResult(CommandResult result) {
        if (!running) {
            return;
        }
        // commandIndex is the next command to send, so with two queued commands two successes send
        // #0 and #1 and a third success stops the run.
        if (result != CommandResult.SUCC || commandIndex >= commands.size()) {
            stop();
            return;
        }
        final Command next = commands.get(commandIndex++);
        // Posted: the reader goes back to idle only after this report returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> settings = reader.buildSettings(false);
                settings.put("commandSetID", 0);
                settings.put("data", next.data);
                reader.start(next.type, settings);
            }
        });
    }

    /** A refusal carrying a card status (not 0xFF) means the command did not arrive whole. */
    boolean isSendFailed(int cardStatus) {
        // -1, which readSecondByteValue gives for a missing byte, and 0xFF both count as not
        // failed; 0 through 0xFE count as failed.
        return cardStatus >= 0 && cardStatus != 0xFF;
    }

    /**
     * Emptying the queue and rewinding the index means a later run must refill commands before it
     * starts.
     */
    void stop() {
        running = false;
        commands.clear();
        commandIndex = 0;
    }
}
