package com.elrolix.peoplesafety.javabean

/**
 * A supervised person of the drug-control person list; initial is the A-Z group the list puts the
 * person in (set on the phone, not sent by the server).
 */
class DrugsterInfo {
    var userId: String = ""
    var name: String = ""
    var phone: String = ""
    var initial: String = ""
}
