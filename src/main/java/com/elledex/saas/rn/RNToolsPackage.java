/*
 * Registers the app's React Native extensions. createViewManagers supplies the native view
 * components, and createNativeModules supplies the modules that JavaScript can call, each built
 * around the given ReactApplicationContext. createNativeModules also stores that context in MyApp,
 * where EventEmitter looks it up, so native-to-JavaScript events can only be delivered after React
 * has asked for the modules. Both lists are built fresh on each call, so every context gets its
 * own instances.
 */
package com.elledex.saas.rn;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.elledex.saas.MyApp;
import com.elledex.saas.rn.widget.LiveCameraModule;
import com.elledex.saas.rn.widget.PhotoManager;
import com.elledex.saas.rn.widget.RNLiveCameraManager;
import com.elledex.saas.rn.widget.ReactImageManager;
import com.elledex.saas.rn.widget.conversation.RNIMListView;
import com.elledex.saas.rn.widget.RnChatViewManager;
import com.elledex.saas.rn.widget.RnServiceView;
import com.elledex.saas.rn.widget.RnCameraManager;
import com.elledex.saas.rn.widget.RnPhotoViewManager;
import com.elledex.saas.rn.widget.RnVideoView;
import com.elledex.saas.rn.widget.RnWebViewManager;
import com.elledex.saas.rn.widget.liveplay.RnLivePlayView;
import com.elledex.saas.rn.widget.liveplay.RnLivePlayView2;
import com.elledex.saas.rn.widget.livepush.RnLivePushView;
import com.elledex.saas.rn.widget.livepush.RnLivePushView2;
import com.elledex.saas.rn.widget.qiyu.RnQiyuView;
import com.elledex.saas.rn.widget.RnImageViewManager;
import com.elledex.saas.rn.widget.RnImageViewManager2;
import com.elledex.saas.rn.widget.scan.RnMlkitView;
import com.elledex.saas.rn.widget.scan.RnScanView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RNToolsPackage implements ReactPackage {

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Arrays.asList gives a fixed-size list, so a new view manager must be added as an entry
        // here. Some managers take the context and others are created with no arguments.
        return Arrays.<ViewManager>asList(
                new RnWebViewManager(reactContext),
                new RnVideoView(),
                new RnLivePlayView(reactContext),
                new RnLivePlayView2(reactContext),
                new RnLivePushView(reactContext),
                new RnLivePushView2(reactContext),
                new PhotoManager(reactContext),
                new ReactImageManager(),
                new RnChatViewManager(reactContext),
                new RNIMListView(reactContext),
                new RnServiceView(reactContext),
                new RnPhotoViewManager(reactContext),
                new RnCameraManager(reactContext),
                new RnQiyuView(reactContext),
                new RnImageViewManager(),
                new RnImageViewManager2(),
                new RnScanView(reactContext),
                new RnMlkitView(reactContext),
                new RNLiveCameraManager(reactContext)
        );
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Storing the context before any module is returned makes it available as soon as React
        // starts using the modules, and a later call with a new context replaces the stored one.
        MyApp.setReactContext(reactContext);
        // Each module reports its JavaScript name through getName, and the name need not match the
        // class, e.g. RNVersionHelper registers as RNToolsManager and RnAnalyticHelper as
        // RNAnalytic.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new RNVersionHelper(reactContext));
        modules.add(new RnAnalyticHelper(reactContext));
        modules.add(new RNLifeHelper(reactContext));
        modules.add(new RnSkipHelper(reactContext));
        modules.add(new RnPushHelper(reactContext));
        modules.add(new RNImageUploaderManager(reactContext));
        modules.add(new RnFaceHelper(reactContext));
        modules.add(new RnWebviewHelper(reactContext));
        modules.add(new RnStoreHelper(reactContext));
        modules.add(new RNAlipayManager(reactContext));
        modules.add(new RnImHelper(reactContext));
        modules.add(new RNStorageHelper(reactContext));
        modules.add(new RnImageHelper(reactContext));
        modules.add(new RnNotificationHelper(reactContext));
        modules.add(new RnServiceHelper(reactContext));
        modules.add(new RnScreenHelper(reactContext));
        modules.add(new RnTabHelper(reactContext));
        modules.add(new ScreenModule(reactContext));
        modules.add(new RnAlterHelper(reactContext));
        modules.add(new RNKeyAccessHelper(reactContext));
        modules.add(new RnCropHelper(reactContext));
        modules.add(new RnLoginHelper(reactContext));
        modules.add(new RNCodeRecognizeHelper(reactContext));
        modules.add(new RnAutoLoginHelper(reactContext));
        modules.add(new RnPrintHelper2(reactContext));
        modules.add(new RnPrintHelper(reactContext));
        modules.add(new LiveCameraModule(reactContext));
        return modules;
    }
}
