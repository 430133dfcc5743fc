package app.model;

import app.common.TaskDescriptor;

/**
 * Holds the descriptor tagged "CustomModelFileMover".
 *
 * @see TaskDescriptor
 */
public final class ModelFileMoverConfig {

    private static final TaskDescriptor mover;

    static {

        // Created once at class initialization and never reassigned, since the field is final.
        mover = new TaskDescriptor("CustomModelFileMover", "");
    }
}
