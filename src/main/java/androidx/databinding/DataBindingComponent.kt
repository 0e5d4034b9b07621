package androidx.databinding

/**
 * What the data-binding compiler generates for an app whose binding adapters are all static: an
 * interface with no members.
 */
interface DataBindingComponent
