/*
 * Lists the two particle shapes, circle and star.
 */
package app.confetti.particle;

public enum ConfettoShape {
  CIRCLE, STAR
}
