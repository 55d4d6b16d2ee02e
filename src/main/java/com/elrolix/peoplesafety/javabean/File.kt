package com.elrolix.peoplesafety.javabean

/**
 * A file attached to a drug-control notice.
 */
class File {
    var fileId: String = ""
    var fileName: String = ""
}
