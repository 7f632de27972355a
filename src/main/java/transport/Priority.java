/*
 * DEFAULT has ordinal 0 and VERY_LOW has 1; reordering them changes compareTo.
 */
package transport;

/**
 * Priority of an {@link Event}; the factories of Event use DEFAULT and VERY_LOW.
 */
public enum Priority {
    DEFAULT,
    VERY_LOW
}
