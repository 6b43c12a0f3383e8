/*
 * Subclasses the JPush JCommonService without adding or overriding any members.
 */
package com.elledex.saas.service;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {

}
