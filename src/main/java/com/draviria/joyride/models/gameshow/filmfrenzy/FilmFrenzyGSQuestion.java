/*
 * Reuses the MusicManiaGSQuestion structure and behaviour without changes.
 */
package com.draviria.joyride.models.gameshow.filmfrenzy;

import com.draviria.joyride.models.gameshow.musicmania.MusicManiaGSQuestion;

public class FilmFrenzyGSQuestion extends MusicManiaGSQuestion {
}
