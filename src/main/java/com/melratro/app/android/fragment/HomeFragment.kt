/*
 * Shows the first tab's menu entries as a grid and opens the screen an entry points to.
 * onCreateView inflates the layout and runs the setup while itemList is still empty. onStart then
 * loads the entries from DataStorage and repeats setupRecyclerView and setHomeAdapter.
 * setHomeAdapter counts the entries the current role allows to choose one or two columns. setItem
 * fills one cell from an entry and wires its click to moveToMenu, moveToWebPage or moveToAuto by
 * the entry's type.
 */
package com.melratro.app.android.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.melratro.app.android.CMSApplication
import com.melratro.app.android.R
import com.melratro.app.android.adapter.HomeAdapter
import com.melratro.app.android.databinding.FragmentHomeBinding
import com.melratro.app.android.databinding.ItemHomeBinding
import com.melratro.app.android.utils.DataStorage
import com.google.gson.JsonArray
import com.google.gson.JsonElement

class HomeFragment : Fragment() {

    companion object {
        fun newInstance() = HomeFragment()
        val TAG: String = HomeFragment::class.java.simpleName
    }

    private var binding: FragmentHomeBinding? = null
    /**
     * Starts empty, so the first setHomeAdapter call from onCreateView counts zero items and
     * attaches nothing.
     */
    private var itemList: JsonArray = JsonArray()
    private var homeAdapter: HomeAdapter? = null
    /**
     * Count of entries whose role passes CMSApplication.checkRole, recomputed on every
     * setHomeAdapter call.
     */
    private var itemsInRole = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false)
        setupRecyclerView()
        setHomeAdapter()
        return binding!!.root
    }

    override fun onStart() {
        super.onStart()
        // Requires tab_data to be non-empty (first() throws otherwise), and both the tab's target
        // and the findTarget result must be non-null because of the !! below.
        val tabData =
            DataStorage.defaultDataStorage(requireContext()).fetchCurrentData().tab_data.first()
        itemList = DataStorage.defaultDataStorage(requireContext()).findTarget(tabData.target!!)!!
        // Runs on every onStart, so returning to this fragment reloads the entries and rebuilds
        // the adapter.
        setupRecyclerView()
        setHomeAdapter()
    }

    /** Set base appearance of recyclerView */
    private fun setupRecyclerView() {
        // Resets to a one-column grid; setHomeAdapter replaces this layout manager when at least
        // one entry is allowed.
        binding!!.twoMenu.visibility = View.GONE
        binding!!.recyclerView.visibility = View.VISIBLE
        binding!!.recyclerView.layoutManager = GridLayoutManager(this.context, 1)
    }

    /** Set adapter for recyclerView */
    private fun setHomeAdapter() {
        // Null when the fragment has no context, which selects the fixed 150, 150 fallback below.
        val width = context?.resources?.displayMetrics?.widthPixels
        Log.e("Width", width.toString())
        itemsInRole = 0
        for (menu in itemList) {
            // An entry without a role key is checked as the empty string.
            val role = if (menu.asJsonObject.get("role") != null) {
                menu.asJsonObject.get("role").asString
            } else {
                ""
            }
            if (CMSApplication.instance.checkRole(role)) {
                itemsInRole += 1
            }
        }

        // When no entry is allowed, no new adapter is built and whatever adapter was attached
        // earlier stays.
        if(itemsInRole > 0) {
            // More than seven allowed entries switch to two columns. For example, 9 allowed
            // entries give span 2, while 3 give span 1.
            val span = if(itemsInRole > 7) 2 else 1
            binding!!.recyclerView.layoutManager = GridLayoutManager(context, span)

            // The adapter gets the full itemList, not only the allowed entries. With width 1080
            // and span 2 the last two arguments are 540 and 540; with span 1 they are 540 and
            // 1080.
            homeAdapter =
                width?.let { HomeAdapter(itemList, this, it / 2, width / span) }
                    ?: HomeAdapter(itemList, this, 150, 150)
            homeAdapter!!.setMenuData(itemList)
            binding!!.recyclerView.adapter = homeAdapter
        }
    }

    /** Move from current fragment to selected menu fragment */
    fun moveToMenu(target: String, name: String) {
        val bundle = Bundle()
        bundle.putString("target", target)
        bundle.putString("name", name)
        val fragment: Fragment = MenuFragment()
        fragment.arguments = bundle
        requireActivity().supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.enter,R.anim.exit,R.anim.pop_enter,R.anim.pop_exit).replace(R.id.fragment, fragment).addToBackStack(null).commit()
    }

    /** Move from current fragment to selected web page */
    fun moveToWebPage(target: String, download: Boolean, name: String) {
        val bundle = Bundle()
        bundle.putString("target", target)
        bundle.putString("name", name)
        bundle.putBoolean("download", download)
        val fragment: Fragment = WebFragment()
        fragment.arguments = bundle
        requireActivity().supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.enter,R.anim.exit,R.anim.pop_enter,R.anim.pop_exit).replace(R.id.fragment, fragment).addToBackStack(null).commit()
    }

    fun moveToAuto(target: String, download: Boolean, name: String) {
        val bundle = Bundle()
        bundle.putString("target", target)
        bundle.putString("name", name)
        bundle.putBoolean("download", download)
        val fragment: Fragment = AutoNodeFragment()
        fragment.arguments = bundle
        requireActivity().supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.enter,R.anim.exit,R.anim.pop_enter,R.anim.pop_exit).replace(R.id.fragment, fragment).addToBackStack(null).commit()
    }

    /** Get dp from pixel value */
    fun getDp(px: Int): Int {
        // Divides by density and truncates toward zero. For example, 100 px at density 2.75 gives
        // 36 dp.
        return (px / resources.displayMetrics.density).toInt()
    }

    /** Get pixel value from dp */
    fun getPx(dp: Int): Int {
        // Multiplies by density and truncates. For example, 16 dp at density 2.75 gives 44 px.
        return (dp * resources.displayMetrics.density).toInt()
    }

    /** Set appearance for recyclerView items
     *
     */
    fun setItem(container: ConstraintLayout, itemBinding: ItemHomeBinding, menu: JsonElement) {
        // Takes the last non-empty path segment and then the part before the first dot. For
        // example, "images/menu_03.png" becomes "menu_03". A missing icon key falls back to
        // "menu_01".
        val img = if(menu.asJsonObject.get("icon") != null) menu.asJsonObject.get("icon").asString.split("/")
            .last { it != "" }.split(".").first { it != "" } else "menu_01"
        itemBinding.imageView1.requestLayout()
        itemBinding.tvTitle.textSize = 14F
        itemBinding.imageView1.requestLayout()
            val imgName = "@drawable/$img"
            // getIdentifier returns 0 when no drawable of that name exists in the app package.
            val res = resources.getIdentifier(
                imgName, null, requireContext().packageName
            )
        itemBinding.imageView1.setImageResource(res)
        // The name key is required here; asString on a missing key fails.
        itemBinding.tvTitle.text = menu.asJsonObject.get("name").asString
        container.setOnClickListener{
            // Any other type leaves the click without effect. The download flag is true whenever a
            // download key is present, regardless of its value.
            when (menu.asJsonObject.get("type").asString) {
                "IYMenuNode" -> moveToMenu(menu.asJsonObject.get("target").asString, menu.asJsonObject.get("name").asString)
                "IYWebNode" -> moveToWebPage(menu.asJsonObject.get("target").asString, menu.asJsonObject.get("download") != null, menu.asJsonObject.get("name").asString)
                "IYAutoNode" -> moveToAuto(menu.asJsonObject.get("target").asString, menu.asJsonObject.get("download") != null, menu.asJsonObject.get("name").asString)
            }
        }
    }
}
