package com.draviria.joyride.game.gameshow.custom.confetti;

import java.util.Random;

import app.confetti.particle.Confetto;

/**
 * Interface defines a {@link Confetto} generator.
 */
public interface ConfettoGenerator {

    /**
     * Creates a new {@link Confetto} using the specified random generator.
     *
     * @param random random generator
     * @return a new {@link Confetto} instance
     */
    Confetto generateConfetto(Random random);
}
