/*
 * Checked exception type that declares no fields or constructors of its own.
 */
package com.draviria.joyride.audio;

public class WavFileException extends Exception { }
