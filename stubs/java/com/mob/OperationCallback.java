// Stand-in for Mob's MobSDK (com.mob, a service that can't be had here): result of an operation.
package com.mob;

public abstract class OperationCallback<T> {
    public void onComplete(T data) {
    }

    public void onFailure(Throwable t) {
    }
}
