/*
 * Hands the decrypt and encrypt keys from KeyProvider to JavaScript, resolving each promise with
 * whatever KeyProvider returns. getGBS is a separate integer helper that no other code here uses.
 */
package com.elledex.saas.rn;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.elledex.saas.crypto.KeyProvider;

public class RNKeyAccessHelper extends ReactContextBaseJavaModule {

    public RNKeyAccessHelper(@Nullable ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void getDecryptKey(Promise promise) {
        promise.resolve(KeyProvider.getDecryptKey());
    }

    @ReactMethod
    public void getEncryptKey(Promise promise) {
        promise.resolve(KeyProvider.getEncryptKey());
    }


    /**
     * Finds the least common multiple by testing every i from 1 up to p*q. For p=4 and q=6, the
     * first i divisible by both is 12. If p or q is 0, the loop never runs and p*q, which is 0, is
     * returned.
     */
    public int getGBS(int p, int q) {

        //最小公倍数
        for (int i = 1; i <= p * q; i++) {

            if (i % p == 0 && i % q == 0) //i同时能被p,q整除
               return i;
        }

        return p * q;
    }
    @NonNull
    @Override
    public String getName() {
        return "RNKeyAccessManager";
    }
}
