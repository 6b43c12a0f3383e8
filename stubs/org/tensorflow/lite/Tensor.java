// Stand-in for TensorFlow Lite's Tensor (its runtime is native code for Android devices).
package org.tensorflow.lite;

public interface Tensor {
    int[] shape();
}
