// Stand-in for ML Kit's com.google.mlkit.common.model.RemoteModelManager. There is no model
// server here: no model is ever downloaded, so isModelDownloaded answers false and a download
// fails.
package com.google.mlkit.common.model;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class RemoteModelManager {
    private static final RemoteModelManager INSTANCE = new RemoteModelManager();

    public static RemoteModelManager getInstance() {
        return INSTANCE;
    }

    public Task<Boolean> isModelDownloaded(RemoteModel model) {
        return Tasks.forResult(false);
    }

    public Task<Void> download(RemoteModel model, DownloadConditions conditions) {
        return Tasks.forException(new IllegalStateException("No model server to download the model from"));
    }
}
