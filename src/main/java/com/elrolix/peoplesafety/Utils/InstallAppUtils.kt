package com.elrolix.peoplesafety.Utils

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.provider.Settings
import com.elrolix.peoplesafety.R
import com.tencent.tinker.lib.tinker.Tinker
import com.tencent.tinker.lib.util.TinkerServiceInternals

/**
 * Install-time helpers: the launcher shortcut, the notification-permission prompt, the gate of the
 * version and patch check, and the system settings screens.
 */
class InstallAppUtils {

    /**
     * A screen that checks for a new version once the prompts are done.
     */
    interface CheckVersionView {
        fun checkVersion()
    }

    companion object {
        private const val SHORTCUT_ID = "people_safety_alarm"

        /**
         * The notification prompt on screen, if any.
         */
        @JvmStatic
        var noticeDialog: Dialog? = null

        /**
         * Publishes the launcher shortcut that opens the app.
         */
        @JvmStatic
        fun initShortcutInfo(context: Context) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) return
            val manager = context.getSystemService(ShortcutManager::class.java) ?: return
            val launch = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
            val shortcut = ShortcutInfo.Builder(context, SHORTCUT_ID)
                .setShortLabel(context.getString(R.string.app_name))
                .setIcon(Icon.createWithResource(context, R.mipmap.ic_launcher))
                .setIntent(launch.setAction(Intent.ACTION_MAIN))
                .build()
            manager.dynamicShortcuts = listOf(shortcut)
        }

        /**
         * Asks the user to allow notifications; the version check runs once the prompt closes.
         */
        @JvmStatic
        @JvmOverloads
        fun showNoticeDialog(activity: Activity, view: CheckVersionView, cancelable: Boolean = false) {
            if (noticeDialog?.isShowing == true) return
            val dialog = AlertDialog.Builder(activity)
                .setMessage(R.string.notice_permission_tip)
                .setPositiveButton(R.string.go_setting) { d, _ ->
                    d.dismiss()
                    val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
                    activity.startActivity(intent)
                }
                .setNegativeButton(R.string.cancel) { d, _ -> d.dismiss() }
                .setCancelable(cancelable)
                .create()
            dialog.setOnDismissListener { view.checkVersion() }
            noticeDialog = dialog
            dialog.show()
        }

        /**
         * False while a patch is being applied, so no new check starts until it is done.
         */
        @JvmStatic
        fun updateTinkerVersion(activity: Activity): Boolean {
            if (!Tinker.isTinkerInstalled()) return true
            return !TinkerServiceInternals.isTinkerPatchServiceRunning(activity)
        }

        /**
         * Opens the system's location settings.
         */
        @JvmStatic
        fun toLocationSettings(context: Context) {
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
