// Stand-in for ML Kit's com.google.mlkit.common.model.RemoteModel: a model that is fetched from
// a model server.
package com.google.mlkit.common.model;

public abstract class RemoteModel {
}
