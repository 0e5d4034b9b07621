package com.melratro.app.android.databinding

import android.view.View
import androidx.databinding.ViewDataBinding

/**
 * What the data-binding compiler would generate for a layout with no variables and no
 * expressions: the binding only holds its views.
 */
abstract class LayoutBinding(root: View) : ViewDataBinding(null as Any?, root, 0) {
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
    override fun setVariable(variableId: Int, value: Any?) = false
    override fun executeBindings() {}
    override fun invalidateAll() {}
    override fun hasPendingBindings() = false
}
