package com.elrolix.peoplesafety.Tools.webrtcController

import com.ixtevo.webrtclibrary.KurentoSignallingBean

/**
 * What a WebRtcSignController tells its video screen: the signalling line opened (true when it
 * came back after a network loss), a room signal arrived, the line closed.
 */
interface WebRtcSignListener {
    fun signLineIsOpened(open: Boolean)

    fun hasRemoteSignInfo(bean: KurentoSignallingBean)

    fun signLineIsClosed()
}
