/*
 * An EditText whose text watcher rebuilds the text after each change. It keeps only the digits,
 * capped at the max length, and inserts a space wherever the expand rule matches a digit index.
 * setExpand stores the rule and reformats at once. Until it is called, format() returns early and
 * the text stays as typed.
 */
package com.neusmart.commonKotlin.view.numberseparateedittext

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText

/**
 * An EditText for numbers shown in groups: after setExpand(maxLength, p) it keeps at most
 * maxLength digits and puts a space before each digit index p matches (3 and 7 give a phone number
 * as 3-4-4). number gives the digits alone.
 */
class NumberSeparateEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                       defStyleAttr: Int = android.R.attr.editTextStyle)
    : EditText(context, attrs, defStyleAttr) {

    fun interface ExpandParameter {
        fun matching(index: Int): Boolean
    }

    private var mMaxLength = Int.MAX_VALUE
    private var mExpand: ExpandParameter? = null
    /**
     * Set while format() replaces the text, because the replace fires afterTextChanged again and
     * would otherwise re-enter.
     */
    private var mFormatting = false

    val number: String
        get() = text.filter { it.isDigit() }.toString()

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                format(s)
            }
        })
    }

    fun setExpand(maxLength: Int, expand: ExpandParameter) {
        mMaxLength = maxLength
        mExpand = expand
        format(text)
    }

    private fun format(s: Editable) {
        val expand = mExpand ?: return
        if (mFormatting) {
            return
        }
        // The cursor is kept by counting digits, not characters. With rule 3 and 7, text "138
        // 0013" with the cursor after the 0 has four digits before it. The new cursor therefore
        // lands at index 5, after "138 0".
        val cursor = selectionEnd.coerceIn(0, s.length)
        val digitsBeforeCursor = s.subSequence(0, cursor).count { it.isDigit() }
        val digits = s.filter { it.isDigit() }.take(mMaxLength)
        val formatted = StringBuilder()
        var newCursor = 0
        for (i in digits.indices) {
            // Index 0 never gets a space, so a rule matching 0 adds no leading space.
            if (i > 0 && expand.matching(i)) {
                formatted.append(' ')
            }
            formatted.append(digits[i])
            if (i < digitsBeforeCursor) {
                newCursor = formatted.length
            }
        }
        // Replacing only when the text differs ends the second watcher pass. The selection is
        // clamped because cutting digits past the max length can shorten the text.
        if (formatted.toString() != s.toString()) {
            mFormatting = true
            s.replace(0, s.length, formatted)
            mFormatting = false
            setSelection(newCursor.coerceAtMost(s.length))
        }
    }
}
