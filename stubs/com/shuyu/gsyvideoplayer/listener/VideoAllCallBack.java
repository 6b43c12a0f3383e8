// Stand-in for GSYVideoPlayer's VideoAllCallBack (GSYVideoPlayer is not served); only ever set to null here.
package com.shuyu.gsyvideoplayer.listener;

/** Callbacks for a player's events. */
public interface VideoAllCallBack {
}
