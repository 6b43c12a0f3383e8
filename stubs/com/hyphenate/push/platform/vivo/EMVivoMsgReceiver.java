// Stand-in for Easemob's vivo push receiver; it adds nothing to vivo's receiver here.
package com.hyphenate.push.platform.vivo;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class EMVivoMsgReceiver extends OpenClientPushMessageReceiver {
}
