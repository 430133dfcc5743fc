/*
 * Java handle for a native character object reached through zinniaJNI. It stores the native
 * pointer and whether this wrapper owns it. The public constructor creates and owns a new native
 * object, and the other methods forward to native calls with the stored pointer. release frees an
 * owned object at most once and zeros the pointer; finalize calls release.
 */
package com.belmebex.zinnia;

public class Character {
    /**
     * When false, release forgets the pointer without deleting the native object.
     */
    protected transient boolean owned;
    private transient long nativePointer;

    protected Character(long pointer, boolean owned)
    {
        this.owned = owned;
        this.nativePointer = pointer;
    }

    /**
     * Synchronized, and it zeros the pointer, so a second call, or the finalizer after an explicit
     * call, does nothing.
     */
    public synchronized void release() {
        long pointer = this.nativePointer;
        if (pointer != 0) {
            if (this.owned) {
                this.owned = false;
                zinniaJNI.delete_Character(pointer);
            }

            this.nativePointer = 0L;
        }
    }

    public Character() {
        this(zinniaJNI.new_Character(), true);
    }

    /**
     * A null wrapper becomes pointer 0 for native calls.
     */
    protected static long getPointer(Character obj) {
        return obj == null ? 0L : obj.nativePointer;
    }

    public boolean add(long strokes, int x, int y) {
        return zinniaJNI.Character_add(this.nativePointer, this, strokes, x, y);
    }

    public void clear() {
        zinniaJNI.Character_clear(this.nativePointer, this);
    }

    public void setHeight(long value) {
        zinniaJNI.Character_set_height(this.nativePointer, this, value);
    }

    public void setWidth(long value) {
        zinniaJNI.Character_set_width(this.nativePointer, this, value);
    }

    @Override
    protected void finalize() {
        this.release();
    }
    @Override
    public String toString() {
        return zinniaJNI.Character_toString(this.nativePointer, this);
    }
}
