/*
 * Shows a titleless dialog with a text field and two buttons. OK passes the field's text to the
 * callback and then closes the dialog, while the other button only closes it. The views are bound
 * in onCreate, which runs on first show.
 */
package com.elrolix.peoplesafety.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import com.elrolix.peoplesafety.R

class EditDialog(context: Context, var callback: EditDialogCallback) : Dialog(context) {


    lateinit  var editText : EditText
    lateinit  var okButton : Button
    lateinit  var noButton : Button
    var showEt = true

    /**
     * Lets the caller hide the text field. showEt is read only in onCreate, so it must be set
     * before the dialog is shown.
     */
    constructor(context: Context, showEt: Boolean, callback: EditDialogCallback) : this(context, callback) {
        this.callback = callback
        this.showEt = showEt
    }



    interface EditDialogCallback {
        fun clickOkListener(contant: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_edit)
        window.setBackgroundDrawableResource(android.R.color.transparent)
        editText = findViewById<EditText>(R.id.tv_dialog_et)
        okButton = findViewById<Button>(R.id.btn_dialog_ok)
        noButton = findViewById<Button>(R.id.btn_dialog_no)
        // GONE also frees the field's space, but OK still reads its text.
        if (!showEt)editText.visibility = View.GONE
        okButton.setOnClickListener( object : View.OnClickListener{
            override fun onClick(view: View?) {
                // The callback runs before dismiss, so it fires while the dialog is still showing.
                callback.clickOkListener(editText.text.toString())
                dismiss()
            }

        })
        noButton.setOnClickListener( object : View.OnClickListener{
            override fun onClick(view: View?) {
                dismiss()
            }
        });
    }
}
