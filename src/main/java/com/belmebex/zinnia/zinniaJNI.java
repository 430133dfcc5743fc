/*
 * Declares the native functions behind Character, Recognizer and Result. Each one takes the raw
 * pointer of the object it acts on, and the member functions also take the Java wrapper. The new_
 * functions return a fresh native pointer, and the delete_ functions free one. The class loads no
 * library itself, so the native library must be loaded before any of these is called, or the JVM
 * throws UnsatisfiedLinkError.
 */
package com.belmebex.zinnia;

public abstract class zinniaJNI {
    public static final native long new_Character();

    public static final native void delete_Character(long pointer);

    public static final native boolean Character_add(long pointer, Character character, long stroke, int x, int y);

    public static final native void Character_clear(long pointer, Character character);

    public static final native void Character_set_height(long pointer, Character character, long height);

    public static final native void Character_set_width(long pointer, Character character, long width);

    public static final native String Character_toString(long pointer, Character character);

    public static final native long new_Recognizer();

    public static final native void delete_Recognizer(long pointer);

    public static final native boolean Recognizer_open__SWIG_0(long pointer, Recognizer classifier, String model);

    /**
     * input is a Character's native pointer. The return value is a Result pointer, and Recognizer
     * treats 0 as no result.
     */
    public static final native long Recognizer_classify(long pointer, Recognizer classifier, long input, Character character, long numberOfResults);

    public static final native long Result_size(long pointer, Result result);

    public static final native void delete_Result(long pointer);

    public static final native String Result_value(long pointer, Result result, long index);
}
