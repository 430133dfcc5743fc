// Stand-in for ML Kit's com.google.mlkit.vision.digitalink.DigitalInkRecognitionModel: the remote
// ink model of one language (never downloadable here, see RemoteModelManager).
package com.google.mlkit.vision.digitalink;

import com.google.mlkit.common.model.RemoteModel;

/**
 * The identifier is kept, but unlike ML Kit's class there is no getModelIdentifier to read it
 * back.
 */
public class DigitalInkRecognitionModel extends RemoteModel {
    private final DigitalInkRecognitionModelIdentifier identifier;

    private DigitalInkRecognitionModel(DigitalInkRecognitionModelIdentifier identifier) {
        this.identifier = identifier;
    }

    public static Builder builder(DigitalInkRecognitionModelIdentifier identifier) {
        return new Builder(identifier);
    }

    public static class Builder {
        private final DigitalInkRecognitionModelIdentifier identifier;

        Builder(DigitalInkRecognitionModelIdentifier identifier) {
            this.identifier = identifier;
        }

        public DigitalInkRecognitionModel build() {
            return new DigitalInkRecognitionModel(identifier);
        }
    }
}
