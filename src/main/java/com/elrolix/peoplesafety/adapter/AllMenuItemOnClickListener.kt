/*
 * Callback interface that receives the AllMenuBean of a clicked menu item.
 */
package com.elrolix.peoplesafety.adapter

import com.elrolix.peoplesafety.javabean.AllMenuBean

interface AllMenuItemOnClickListener {

    fun itemOnClickListener(bean: AllMenuBean)

}
