/*
 * Wraps a native recognizer. open loads a model named by the given string, and classify runs the
 * recognizer on a Character, asking for up to numberOfResults entries. classify returns a Result
 * that owns its native memory, or null when the native call returns 0. release and finalize free
 * an owned native object once, as Character does.
 */
package com.belmebex.zinnia;

public class Recognizer {
    protected transient boolean owned;
    private transient long nativePointer;

    protected Recognizer(long pointer, boolean owned) {
        this.owned = owned;
        this.nativePointer = pointer;
    }

    public Result classify(Character character, long numberOfResults) {
        // A null character is passed to native code as pointer 0.
        long pointer = zinniaJNI.Recognizer_classify(this.nativePointer, this, Character.getPointer(character), character, numberOfResults);
        return pointer == 0L ? null : new Result(pointer, true);
    }

    public synchronized void release() {
        long pointer = this.nativePointer;
        if (pointer != 0) {
            if (this.owned) {
                this.owned = false;
                zinniaJNI.delete_Recognizer(this.nativePointer);
            }

            this.nativePointer = 0L;
        }
    }

    public Recognizer() {
        this(zinniaJNI.new_Recognizer(), true);
    }

    public boolean open(String model) {
        return zinniaJNI.Recognizer_open__SWIG_0(this.nativePointer, this, model);
    }

    @Override
    protected void finalize() {
        this.release();
    }
}
