// Stand-in for TensorFlow Lite's Interpreter (org.tensorflow:tensorflow-lite is served, but its
// runtime is native code built for Android devices and does not load on the JVM): runs no model.
package org.tensorflow.lite;

import java.nio.ByteBuffer;

public class Interpreter implements AutoCloseable {
    private static final String NO_RUNTIME = "The TensorFlow Lite runtime runs on Android devices only";

    public Interpreter(ByteBuffer model) {
        throw new IllegalStateException(NO_RUNTIME);
    }

    public Tensor getInputTensor(int inputIndex) {
        throw new IllegalStateException(NO_RUNTIME);
    }

    public Tensor getOutputTensor(int outputIndex) {
        throw new IllegalStateException(NO_RUNTIME);
    }

    public void run(Object input, Object output) {
        throw new IllegalStateException(NO_RUNTIME);
    }

    @Override
    public void close() {
    }
}
