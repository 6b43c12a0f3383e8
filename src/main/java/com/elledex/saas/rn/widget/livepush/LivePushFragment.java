/*
 * Each setter stores its value in a field and forwards it to the view if one exists. onCreateView
 * makes a new LivePushView and replays the stored state in a fixed order: observer, url, camera,
 * beauty level, mirror, then preview and pushing. onDestroyView releases the view but keeps the
 * fields, so a view made later gets the same settings and resumes pushing if connect was the last
 * call.
 */
package com.elledex.saas.rn.widget.livepush;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.tencent.live2.V2TXLivePusherObserver;

/**
 * Shows a LivePushView. Settings may come before the view exists; they are kept and given to the
 * view when it is made.
 */
public class LivePushFragment extends Fragment {
    private final ReactApplicationContext reactContext;
    private LivePushView pushView;
    private V2TXLivePusherObserver observer;
    private String pushUrl;
    private boolean frontCamera = false;
    private float beautyLevel;
    private boolean mirrored;
    /**
     * Starts true, and onCreateView acts only on false by calling stopPreview; it never calls
     * startPreview.
     */
    private boolean preview = true;
    private boolean pushing;

    public LivePushFragment(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Wraps the RN application context with this fragment's context, as the view's constructor
        // takes a ThemedReactContext.
        pushView = new LivePushView(new ThemedReactContext(reactContext, requireContext()));
        // The observer is set only when one exists, unlike the url below, which is passed even
        // when null.
        if (observer != null) {
            pushView.setPusherObserver(observer);
        }
        pushView.setPushUrl(pushUrl);
        pushView.setFrontCamera(frontCamera);
        pushView.setBeautyLevel(beautyLevel);
        pushView.setEncoderMirror(mirrored);
        if (!preview) {
            pushView.stopPreview();
        }
        // Pushing starts last, after the url and camera settings are in place.
        if (pushing) {
            pushView.startPushing();
        }
        return pushView;
    }

    public void setPusherObserver(V2TXLivePusherObserver observer) {
        this.observer = observer;
        if (pushView != null) pushView.setPusherObserver(observer);
    }

    public void setPushUrl(String url) {
        pushUrl = url;
        if (pushView != null) pushView.setPushUrl(url);
    }

    public void startPreview() {
        preview = true;
        if (pushView != null) pushView.startPreview();
    }

    public void stopPreview() {
        preview = false;
        if (pushView != null) pushView.stopPreview();
    }

    public void setFrontCamera(boolean front) {
        frontCamera = front;
        if (pushView != null) pushView.setFrontCamera(front);
    }

    public void setBeautyLevel(float level) {
        beautyLevel = level;
        if (pushView != null) pushView.setBeautyLevel(level);
    }

    public void setUseMirrored(boolean useMirrored) {
        mirrored = useMirrored;
        if (pushView != null) pushView.setEncoderMirror(useMirrored);
    }

    /** Starts pushing to the push url (now, or once the view is made). */
    public void connect() {
        pushing = true;
        if (pushView != null) pushView.startPushing();
    }

    public void disconnect() {
        pushing = false;
        if (pushView != null) pushView.stopPushing();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (pushView != null) {
            // The view is released but pushing and preview are not reset, so a new view repeats
            // the last connect or stopPreview.
            pushView.release();
            pushView = null;
        }
    }
}
