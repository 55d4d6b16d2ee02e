/*
 * Starts as an intent service and, for type "1" or "2", applies a launcher component switch saved
 * in preferences by disabling one stored component name and enabling the other. The companion's
 * to() is the entry point, and ServiceHelper.setup runs in onCreate before any intent is handled.
 */
package com.elrolix.peoplesafety.services

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.os.Build

import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils

class LogoService : IntentService("LogoService") {

    override fun onCreate() {
        super.onCreate()
        ServiceHelper.setup(this)
    }

    override fun onHandleIntent(intent: Intent?) {
        val type = intent?.getStringExtra("type")
        // Both types run the same switch, and any other or missing type does nothing.
        if (type == TYPE_BACK) {
            changeLogo()
        }
        if (type == TYPE_OVER) {
            changeLogo()
        }
    }

    companion object {
        const val TYPE_BACK = "2"
        const val TYPE_OVER = "1"

        fun to(context: Context, string: String) {
            val intent = Intent(context, LogoService::class.java)
            intent.putExtra("type", string)
            // From Android O onward, background apps must start services through
            // startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }
    }


    // Applies the pending launcher component switch saved in preferences, then clears it
    private fun changeLogo(){
        val disChangePackageName = SpHelper.getInstance().getString("CHANGE_APP_LOGO_DISENABLE")
        val enableChangePackageName = SpHelper.getInstance().getString("CHANGE_APP_LOGO_ENABLE")
        // If either stored name is empty, nothing changes and both saved values are kept.
        if (disChangePackageName != "" && enableChangePackageName != ""){
            // The keys are cleared before switching, so a later intent does not repeat it.
            SpHelper.getInstance().putString("CHANGE_APP_LOGO_DISENABLE","")
            SpHelper.getInstance().putString("CHANGE_APP_LOGO_ENABLE","")
            PublicUtils.disenableCompoment(disChangePackageName)
            PublicUtils.enableCompoment(enableChangePackageName)
        }
    }

}
