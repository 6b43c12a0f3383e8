/*
 * Holds one lazily created, process-wide instance whose only state is a ResultBack that one part
 * of the code stores and another later reads; it is null until setResultBack is called.
 */
package com.example.miaow.picture.editor.utils;

import com.example.miaow.picture.interfaces.ResultBack;

public class PictureEditManager {
    private static PictureEditManager mInstance;
    private ResultBack resultBack;

    private PictureEditManager() {
    }

    public static PictureEditManager getInstance(){
        // The outer check skips locking once the instance exists; the inner one stops two threads
        // that both saw null from each creating an instance.
        if (mInstance == null){
            synchronized(PictureEditManager.class){
                if (mInstance == null){
                    mInstance = new PictureEditManager();
                }
            }
        }
        return mInstance;
    }

    public ResultBack getResultBack() {
        return resultBack;
    }

    public void setResultBack(ResultBack resultBack) {
        this.resultBack = resultBack;
    }
}
