/*
 * Carries a message code and a payload to an IAudioState's handleMessage.
 */
package com.telrolia.module_signin.audio;

public class AudioStateMessage {
    public int what;
    public Object obj;

    public static AudioStateMessage obtain() {
        return new AudioStateMessage();
    }
}
