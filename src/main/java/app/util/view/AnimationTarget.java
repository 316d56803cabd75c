/*
 * Marker interface with no methods; ViewAnimatorListener casts it to a player type.
 */
package app.util.view;

public interface AnimationTarget {
}
