package com.elrolix.peoplesafety.javabean.publicwill

/**
 * An opinion type of the area (or of a unit): its id and name.
 */
class TypeBean {
    var id: String = ""
    var name: String = ""
}
