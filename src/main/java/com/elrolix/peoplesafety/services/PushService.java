/*
 * Extends the JPush SDK's JCommonService as it is, adding no fields or overrides.
 */
package com.elrolix.peoplesafety.services;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
