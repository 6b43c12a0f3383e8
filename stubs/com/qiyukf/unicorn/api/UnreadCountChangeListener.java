// Stand-in for QiYu's UnreadCountChangeListener.
package com.qiyukf.unicorn.api;

public interface UnreadCountChangeListener {
    void onUnreadCountChange(int count);
}
