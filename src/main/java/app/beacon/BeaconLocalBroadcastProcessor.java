/*
 * Keeps one integer state that serves both as a pending dead-key accent and as the local version
 * this Registrar reports. applyDeadKey combines keys through Android's KeyCharacterMap rules,
 * getInstance hands out a lazily built shared instance, and registerCall only logs.
 */
package app.beacon;

import app.bridge.StorageResetter;

import logging.BeaconLogger;

import registrar.Registrar;

import android.content.Context;
import android.view.KeyCharacterMap;

public final class BeaconLocalBroadcastProcessor implements Registrar {
    public static BeaconLocalBroadcastProcessor instance;
    public int state;

    public BeaconLocalBroadcastProcessor(int state) {
        this.state = state;
    }

    public static synchronized BeaconLocalBroadcastProcessor getInstance() {
        if (instance == null) {
            BeaconLocalBroadcastProcessor processor = new BeaconLocalBroadcastProcessor(0, 0, 0);
            processor.state = 0;
            instance = processor;
        }
        return instance;
    }

    public Character applyDeadKey(int displayCharacter) {
        char c = (char) displayCharacter;
        // The high bit marks a dead key, such as an accent pressed before its letter; masking it
        // off leaves the accent code.
        if ((Integer.MIN_VALUE & displayCharacter) != 0) {
            // Dead key: remember the accent or combine it with the pending one
            int accent = displayCharacter & Integer.MAX_VALUE;
            int pending = this.state;
            if (pending != 0) {
                // Two dead keys in a row are merged; if Android has no combination, getDeadChar
                // yields 0 and the pending accent is dropped.
                this.state = KeyCharacterMap.getDeadChar(pending, accent);
            } else {
                this.state = accent;
            }
        } else {
            int pending = this.state;
            // Example: after a dead acute, pressing e makes getDeadChar return é, which replaces
            // c; with no combination c stays the typed character. The pending accent is cleared
            // either way.
            if (pending != 0) {
                int deadChar = KeyCharacterMap.getDeadChar(pending, displayCharacter);
                if (deadChar > 0) {
                    c = (char) deadChar;
                }
                this.state = 0;
            }
        }
        return Character.valueOf(c);
    }

    @Override
    public int getLocalVersion(Context context, String name) {
        return this.state;
    }

    public void registerCall() {
        // The net change is zero: with state 0 the log shows global=1 and state is back to 0
        // afterwards.
        this.state++;
        BeaconLogger.debug("BeaconLocalBroadcastProcessor", "Register calls: global=" + this.state);
        this.state--;
    }

    @Override
    public int getRemoteVersion(Context context, String name, boolean flag) {
        return 0;
    }

    public BeaconLocalBroadcastProcessor() {
        this.state = 0;
    }

    public BeaconLocalBroadcastProcessor(int generatorId, int targetId) {
        // The first condition holds only for generatorId 0 or 1; the second needs targetId's
        // lowest bit to equal generatorId, so generatorId 1 with targetId 5 passes and with 4 does
        // not.
        StorageResetter.check("Generator ID %d contains more than %d reserved bits", (generatorId & 1) == generatorId, Integer.valueOf(generatorId), 1);
        StorageResetter.check("Cannot supply target ID from different generator ID", (targetId & 1) == generatorId);
        this.state = targetId;
    }

    // Leaves the state at its default of zero
    public BeaconLocalBroadcastProcessor(int first, int second, int third) {
    }
}
