package app.opentok.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.opentok.android.BaseAudioDevice;

import k.a.a.speech.BaseVoiceRecognition;

/**
 * The app's audio device for calls and shows. It owns the microphone record, which speech
 * recognition shares, and keeps the capture muted while the app itself speaks.
 */
public class StreamAudioDevice extends BaseAudioDevice {
    public static final int SAMPLE_RATE = 16000;

    public final Context context;
    public AudioRecord audioRecord;
    public BaseVoiceRecognition voiceRecognition;
    public boolean muted;
    public boolean speaking;
    public boolean recognizing;
    public boolean capturing;
    public boolean rendering;

    public StreamAudioDevice(Context context) {
        this.context = context;
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        this.audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, SAMPLE_RATE / 5));
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void onSpeechStarted() {
        speaking = true;
    }

    public void onSpeechStopped() {
        speaking = false;
    }

    public void onVoiceRecognitionStarted() {
        recognizing = true;
    }

    public void onVoiceRecognitionStopped() {
        recognizing = false;
    }

    @Override
    public void onPause() {
        capturing = false;
    }

    @Override
    public void onResume() {
        capturing = true;
    }

    public void stopCapture() {
        capturing = false;
    }

    public void destroyCapturer() {
        capturing = false;
        if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.stop();
        }
    }

    public void stopRenderer() {
        rendering = false;
    }
}
