/*
 * Base for audio states: subclasses must handle messages, and enter does nothing unless
 * overridden.
 */
package com.telrolia.module_signin.audio;

public abstract class IAudioState {
    abstract void handleMessage(AudioStateMessage message);

    void enter() {
    }
}
