// Stand-in for ML Kit's com.google.mlkit.common.model.DownloadConditions: no conditions are kept,
// since no download can take place here.
package com.google.mlkit.common.model;

public class DownloadConditions {
    public static class Builder {
        public DownloadConditions build() {
            return new DownloadConditions();
        }
    }
}
