/*
 * Declares an abstract class that has no fields or methods.
 */
package com.belmebex.kanjilookup;

public abstract class AbstractMarker {
}
