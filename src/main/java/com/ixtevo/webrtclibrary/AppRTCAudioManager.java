/*
 * start saves the phone's audio mode and speaker state, switches to communication mode and applies
 * the default device; stop restores the saved values only if start ran, then drops the listener.
 * Routing is just the speakerphone switch: any device but SPEAKER_PHONE turns it off, so
 * WIRED_HEADSET, BLUETOOTH and NONE all take the earpiece path.
 */
package com.ixtevo.webrtclibrary;

import android.content.Context;
import android.media.AudioManager;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * The call's audio routing (as in the AppRTC demo): puts the phone in communication mode while a
 * room is open and switches output between the speaker and the earpiece, telling the listener
 * which device is selected.
 */
public class AppRTCAudioManager {

    public enum AudioDevice {
        SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH, NONE
    }

    public interface AudioManagerEvents {
        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
    }

    private final AudioManager audioManager;
    private AudioManagerEvents events;
    private AudioDevice defaultAudioDevice = AudioDevice.SPEAKER_PHONE;
    private AudioDevice selectedAudioDevice = AudioDevice.NONE;
    /**
     * MODE_INVALID means start has not run, so stop before start leaves the audio untouched.
     */
    private int savedAudioMode = AudioManager.MODE_INVALID;
    private boolean savedSpeakerphoneOn;

    private AppRTCAudioManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static AppRTCAudioManager create(Context context) {
        return new AppRTCAudioManager(context);
    }

    public void start(AudioManagerEvents audioManagerEvents) {
        events = audioManagerEvents;
        savedAudioMode = audioManager.getMode();
        savedSpeakerphoneOn = audioManager.isSpeakerphoneOn();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // Runs after events is set, so the listener hears the initial device.
        selectAudioDevice(defaultAudioDevice);
    }

    public void stop() {
        if (savedAudioMode != AudioManager.MODE_INVALID) {
            audioManager.setSpeakerphoneOn(savedSpeakerphoneOn);
            audioManager.setMode(savedAudioMode);
        }
        // selectedAudioDevice is kept; later selections still switch the speaker but notify no
        // one.
        events = null;
    }

    public void setDefaultAudioDevice(AudioDevice device) {
        // Read only by start, so it must be set before start to matter.
        defaultAudioDevice = device;
    }

    public void selectAudioDevice(AudioDevice device) {
        audioManager.setSpeakerphoneOn(device == AudioDevice.SPEAKER_PHONE);
        selectedAudioDevice = device;
        if (events != null) {
            events.onAudioDeviceChanged(selectedAudioDevice, getAudioDevices());
        }
    }

    public Set<AudioDevice> getAudioDevices() {
        // A fixed pair, whatever is plugged in.
        return Collections.unmodifiableSet(EnumSet.of(AudioDevice.SPEAKER_PHONE, AudioDevice.EARPIECE));
    }

    public AudioDevice getSelectedAudioDevice() {
        return selectedAudioDevice;
    }
}
