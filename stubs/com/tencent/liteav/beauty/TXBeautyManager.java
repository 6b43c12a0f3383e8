// Stand-in for Tencent LiteAV's TXBeautyManager (Tencent live needs native code and its cloud).
package com.tencent.liteav.beauty;

/** The beauty filter levels of a pusher (0 to 9); kept, as no frames are filtered here. */
public class TXBeautyManager {
    private float beautyLevel;
    private float whitenessLevel;
    private float ruddyLevel;

    public void setBeautyLevel(float beautyLevel) {
        this.beautyLevel = beautyLevel;
    }

    public void setWhitenessLevel(float whitenessLevel) {
        this.whitenessLevel = whitenessLevel;
    }

    public void setRuddyLevel(float ruddyLevel) {
        this.ruddyLevel = ruddyLevel;
    }
}
