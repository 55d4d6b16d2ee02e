package com.elrolix.peoplesafety.Activity.SafeGuard.gather

import android.content.Context
import android.content.Intent

/**
 * 队伍地图 of a team member who is not its captain: the same map of the team.
 */
class TeamMapOthersActivity : TeamMapActivity() {

    companion object {
        fun launch(context: Context, groupId: String) {
            context.startActivity(Intent(context, TeamMapOthersActivity::class.java).putExtra("groupId", groupId))
        }
    }
}
