/*
 * Bundles icon, phone and type strings with a moduleId that starts empty and is set afterwards.
 */
package com.elrolix.peoplesafety.javabean

class Propertiy(
        public var icon: String,
        public var phone: String, var type: String) {
    var moduleId = ""

    override fun toString(): String {
        return "Propertiy(icon='$icon', phone='$phone', type='$type', moduleId='$moduleId')"
    }
}
