/*
 * Wraps a native classification result created by Recognizer.classify. size gives the number of
 * entries and valueAt gives the string at an index. release frees it once if owned, and finalize
 * calls release.
 */
package com.belmebex.zinnia;

public class Result {
    protected transient boolean owned;
    private transient long nativePointer;

    protected Result(long pointer, boolean owned) {
        this.owned = owned;
        this.nativePointer = pointer;
    }

    public synchronized void release() {
        long pointer = this.nativePointer;
        if (pointer != 0) {
            if (this.owned) {
                this.owned = false;
                zinniaJNI.delete_Result(pointer);
            }

            this.nativePointer = 0L;
        }
    }

    public long size() {
        return zinniaJNI.Result_size(this.nativePointer, this);
    }

    public String valueAt(long index) {
        return zinniaJNI.Result_value(this.nativePointer, this, index);
    }

    @Override
    protected void finalize() {
        this.release();
    }
}
