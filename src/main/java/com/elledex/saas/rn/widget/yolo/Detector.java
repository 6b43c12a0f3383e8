/*
 * The constructor loads the model into a direct buffer, takes the input size and output shape from
 * its tensors, and reads labels line by line up to the end or the first empty line. Any failure
 * there is logged and closes the interpreter, so detect then reports onEmptyDetect at once. detect
 * scales the frame, packs it as RGB floats, runs the model and passes the output to bestBoxes,
 * which picks each box's best label, sorts by confidence and drops overlaps. close frees the
 * interpreter, after which detect finds nothing.
 */
package com.elledex.saas.rn.widget.yolo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;

import org.tensorflow.lite.Interpreter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds objects in a picture with the YOLO TFLite model and labels named from the assets. The
 * model takes one RGB picture of its input size with values 0 to 1 ([1, height, width, 3]) and
 * gives for each candidate box its centre, size and a score per label ([1, 4 + labels, boxes]),
 * all as fractions of the picture. Boxes whose best score passes CONFIDENCE_THRESHOLD are kept,
 * a box overlapping a better one by IOU_THRESHOLD or more is dropped, and the rest go to the
 * listener; none gives onEmptyDetect. Without the model nothing is found.
 */
public class Detector {
    private static final String TAG = "Detector";
    private static final float CONFIDENCE_THRESHOLD = 0.3f;
    private static final float IOU_THRESHOLD = 0.5f;

    private Interpreter interpreter;
    private final List<String> labels = new ArrayList<>();
    /**
     * volatile so a listener swapped from another thread is seen; detect reads it once into a
     * local so one frame reports to one listener.
     */
    private volatile DetectorListener detectorListener;
    private int inputWidth;
    private int inputHeight;
    private int numChannel;
    private int numElements;

    public interface DetectorListener {
        void onDetect(@NonNull List<BoundingBox> results, long inferenceTime);

        void onEmptyDetect();
    }

    public Detector(Context context, String modelPath, String labelsPath, DetectorListener detectorListener) {
        this.detectorListener = detectorListener;
        try {
            interpreter = new Interpreter(readAsset(context, modelPath));
            int[] inputShape = interpreter.getInputTensor(0).shape();
            int[] outputShape = interpreter.getOutputTensor(0).shape();
            // Input shape is [1, height, width, 3], so index 1 is the height and index 2 the
            // width.
            inputHeight = inputShape[1];
            inputWidth = inputShape[2];
            // Output shape is [1, 4 + labels, boxes]: numChannel counts the four box values plus
            // one score per label, numElements counts the candidate boxes.
            numChannel = outputShape[1];
            numElements = outputShape[2];
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(labelsPath)))) {
                String line;
                // Reading stops at the first empty line, so labels after a blank line are not
                // read; a class index past the list is named by its number instead.
                while ((line = reader.readLine()) != null && !line.isEmpty()) {
                    labels.add(line);
                }
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "No model to detect with: " + e.getMessage());
            close();
        }
    }

    private static ByteBuffer readAsset(Context context, String path) throws IOException {
        try (InputStream in = context.getAssets().open(path)) {
            byte[] bytes = in.readAllBytes();
            // The interpreter takes a direct buffer in native byte order; rewind returns the
            // position to 0 after the put.
            ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length).order(ByteOrder.nativeOrder());
            buffer.put(bytes).rewind();
            return buffer;
        }
    }

    public void setDetectListener(DetectorListener detectorListener) {
        this.detectorListener = detectorListener;
    }

    public void detect(Bitmap frame) {
        DetectorListener listener = detectorListener;
        if (interpreter == null) {
            // Without a model each frame is still answered, as empty.
            listener.onEmptyDetect();
            return;
        }
        long start = SystemClock.uptimeMillis();
        // Scaled to the input size without keeping the aspect ratio, so box fractions refer to the
        // whole frame and map back by its own width and height.
        Bitmap resized = Bitmap.createScaledBitmap(frame, inputWidth, inputHeight, false);
        int[] pixels = new int[inputWidth * inputHeight];
        resized.getPixels(pixels, 0, inputWidth, 0, 0, inputWidth, inputHeight);
        // Three 4-byte floats per pixel: a 640x640 input takes 640*640*12 = 4,915,200 bytes,
        // allocated again for each frame.
        ByteBuffer input = ByteBuffer.allocateDirect(pixels.length * 3 * 4).order(ByteOrder.nativeOrder());
        for (int pixel : pixels) {
            // Android pixels are ARGB ints: bits 16-23 red, 8-15 green, 0-7 blue, each divided by
            // 255 so 0xFF becomes 1.0; alpha is dropped.
            input.putFloat(((pixel >> 16) & 0xFF) / 255f);
            input.putFloat(((pixel >> 8) & 0xFF) / 255f);
            input.putFloat((pixel & 0xFF) / 255f);
        }
        // Back to position 0 so the interpreter reads from the first float.
        input.rewind();
        float[][][] output = new float[1][numChannel][numElements];
        interpreter.run(input, output);
        List<BoundingBox> boxes = bestBoxes(output[0]);
        // The time covers scaling, packing, the run and box selection, not the model alone.
        long inferenceTime = SystemClock.uptimeMillis() - start;
        if (boxes.isEmpty()) {
            listener.onEmptyDetect();
        } else {
            listener.onDetect(boxes, inferenceTime);
        }
    }

    /**
     * The confident boxes, best first, without those overlapping a better one.
     */
    private List<BoundingBox> bestBoxes(float[][] output) {
        List<BoundingBox> candidates = new ArrayList<>();
        for (int c = 0; c < numElements; c++) {
            int best = -1;
            // Starting at the threshold means only a score above 0.3 can win, and best stays -1
            // when none does; scores 0.2 and 0.45 pick the second with confidence 0.45.
            float confidence = CONFIDENCE_THRESHOLD;
            for (int j = 4; j < numChannel; j++) {
                if (output[j][c] > confidence) {
                    confidence = output[j][c];
                    // Rows 0 to 3 hold the box, so score row j belongs to label j - 4.
                    best = j - 4;
                }
            }
            if (best < 0) {
                continue;
            }
            float cx = output[0][c];
            float cy = output[1][c];
            float w = output[2][c];
            float h = output[3][c];
            String className = best < labels.size() ? labels.get(best) : String.valueOf(best);
            // Centre and size become corners: cx 0.5 with w 0.4 gives x1 0.3 and x2 0.7; clamp
            // keeps a box running past an edge inside 0 to 1.
            candidates.add(new BoundingBox(clamp(cx - w / 2), clamp(cy - h / 2), clamp(cx + w / 2),
                    clamp(cy + h / 2), confidence, className));
        }
        // Highest confidence first, so each box already in kept when another is tested is at least
        // as confident as it.
        candidates.sort((a, b) -> Float.compare(b.getConfidence(), a.getConfidence()));
        List<BoundingBox> kept = new ArrayList<>();
        for (BoundingBox box : candidates) {
            boolean overlaps = false;
            for (BoundingBox better : kept) {
                // A box is dropped when it overlaps any kept box by half or more of their union.
                if (iou(box, better) >= IOU_THRESHOLD) {
                    overlaps = true;
                    break;
                }
            }
            if (!overlaps) {
                kept.add(box);
            }
        }
        return kept;
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }

    private static float iou(BoundingBox a, BoundingBox b) {
        float w = Math.max(0f, Math.min(a.getX2(), b.getX2()) - Math.max(a.getX1(), b.getX1()));
        float h = Math.max(0f, Math.min(a.getY2(), b.getY2()) - Math.max(a.getY1(), b.getY1()));
        float intersection = w * h;
        // Both areas added, less the overlap: two 0.4x0.4 boxes sharing a 0.2x0.4 strip give 0.08
        // / (0.16 + 0.16 - 0.08) = 0.333, below 0.5, so both stay.
        float union = (a.getX2() - a.getX1()) * (a.getY2() - a.getY1())
                + (b.getX2() - b.getX1()) * (b.getY2() - b.getY1()) - intersection;
        // A zero union, as for two boxes flattened by clamp, counts as no overlap instead of
        // dividing by zero.
        return union <= 0f ? 0f : intersection / union;
    }

    public void close() {
        if (interpreter != null) {
            interpreter.close();
            // Nulled after closing so detect sees no model and a second close does nothing.
            interpreter = null;
        }
    }
}
