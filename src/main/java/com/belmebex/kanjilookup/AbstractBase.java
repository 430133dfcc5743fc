/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.belmebex.kanjilookup;

public abstract class AbstractBase {
}
