// Stand-in for JPush's JCommonService (the JPush SDK is not served and its push channel is a remote service): a
// service the app declares so JPush can wake it; nothing binds to it here.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
