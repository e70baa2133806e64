package com.selrenex.kinderpret.core;

/**
 * The ABC song screen's song. It plays the song once as PlayMusic does, but as a service of its
 * own, so the menu stopping PlayMusic when AbcNzam opens leaves this one playing.
 */
public class PlayAbcSound extends PlayMusic {
}
