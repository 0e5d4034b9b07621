/*
 * Maps each layout resource to the binding class that wraps its inflated view, so DataBindingUtil
 * can return a typed binding for it. Only the lookup of a single root view by layout id gets an
 * answer. Lookups of several root views, of a layout by tag and of binding ids by name all return
 * an empty result.
 */
package androidx.databinding

import android.view.View
import com.melratro.app.android.R
import com.melratro.app.android.databinding.ActivitySplashBinding
import com.melratro.app.android.databinding.FragmentAutoBinding
import com.melratro.app.android.databinding.FragmentFavoriteBinding
import com.melratro.app.android.databinding.FragmentHomeBinding
import com.melratro.app.android.databinding.FragmentMediaBinding
import com.melratro.app.android.databinding.FragmentMenuBinding
import com.melratro.app.android.databinding.FragmentMoreBinding
import com.melratro.app.android.databinding.FragmentSearchBinding
import com.melratro.app.android.databinding.FragmentWebBinding
import com.melratro.app.android.databinding.ItemChildBinding
import com.melratro.app.android.databinding.ItemFavoriteBinding
import com.melratro.app.android.databinding.ItemHomeBinding
import com.melratro.app.android.databinding.ItemMenuBinding
import com.melratro.app.android.databinding.ItemMoreBinding

/**
 * The mapper that DataBindingUtil loads by this name, as the data-binding compiler would write it:
 * it gives each bound layout its binding class.
 */
class DataBinderMapperImpl : DataBinderMapper() {
    /**
     * Each binding finds its views in its constructor, so the view must come from the matching
     * layout. For example, R.layout.item_home gives ItemHomeBinding, while an id that is not
     * listed, such as R.layout.activity_main, gives null.
     */
    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        when (layoutId) {
            R.layout.activity_splash -> ActivitySplashBinding(view)
            R.layout.fragment_auto -> FragmentAutoBinding(view)
            R.layout.fragment_favorite -> FragmentFavoriteBinding(view)
            R.layout.fragment_home -> FragmentHomeBinding(view)
            R.layout.fragment_media -> FragmentMediaBinding(view)
            R.layout.fragment_menu -> FragmentMenuBinding(view)
            R.layout.fragment_more -> FragmentMoreBinding(view)
            R.layout.fragment_search -> FragmentSearchBinding(view)
            R.layout.fragment_web -> FragmentWebBinding(view)
            R.layout.item_child -> ItemChildBinding(view)
            R.layout.item_favorite -> ItemFavoriteBinding(view)
            R.layout.item_home -> ItemHomeBinding(view)
            R.layout.item_menu -> ItemMenuBinding(view)
            R.layout.item_more -> ItemMoreBinding(view)
            else -> null
        }

    /**
     * Layouts whose binding spans several root views are not mapped, so every such request gets
     * null.
     */
    override fun getDataBinder(component: DataBindingComponent?, views: Array<View>, layoutId: Int): ViewDataBinding? = null

    /**
     * 0 means that no layout is known for any tag.
     */
    override fun getLayoutId(tag: String?): Int = 0

    override fun convertBrIdToString(id: Int): String? = null
}
