/*
 * Single callback receiving recognized text and whether that result is final.
 */
package com.draviria.joyride.speech;

public interface VoiceRecognitionListener
{
  public abstract void onSpeechRecognized(String text, boolean isFinal);
}
