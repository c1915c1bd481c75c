/*
 * setOnAllFilledListener reports the text each time an edit leaves it exactly at the length limit.
 * The limit comes from the first LengthFilter, or is 4 when there is none. With a limit of 6, the
 * listener fires on the sixth character, and fires again if a character is deleted and retyped.
 * Each call adds another watcher, and earlier watchers stay.
 */
package com.widget.edit

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class VerifyCodeEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle) :
    AppCompatEditText(context, attrs, defStyleAttr) {

    fun setOnAllFilledListener(listener: (String) -> Unit) = addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            val max = filters.filterIsInstance<InputFilter.LengthFilter>().firstOrNull()?.max ?: 4
            if (s.length == max) listener(s.toString())
        }
    })
}
