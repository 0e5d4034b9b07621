/*
 * Shows the user's saved favorites as a vertical list and opens the chosen entry. onCreateView
 * inflates the binding and sets the layout manager. It then loads the list from PreferenceHelper
 * and attaches a FavoriteListAdapter that reports clicks back to this fragment. A click maps the
 * row position back into itemList and swaps in a MenuFragment, WebFragment or AutoNodeFragment
 * according to the entry's type.
 */
package com.melratro.app.android.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.melratro.app.android.R
import com.melratro.app.android.adapter.FavoriteListAdapter
import com.melratro.app.android.data.entity.EntityItem
import com.melratro.app.android.databinding.FragmentFavoriteBinding
import com.melratro.app.android.utils.PreferenceHelper

class FavoriteFragment : Fragment(), FavoriteListAdapter.MenuItemClickListener {

    companion object {
        fun newInstance() = FavoriteFragment()
        val TAG: String = FavoriteFragment::class.java.simpleName
    }

    /**
     * Set in onCreateView and then dereferenced with !! by every helper, so those helpers may only
     * run after inflation.
     */
    private var binding: FragmentFavoriteBinding? = null
    private var favoriteListAdapter: FavoriteListAdapter? = null
    /**
     * Replaced wholesale by updateData and may become null there, in which case no adapter is
     * attached.
     */
    private var itemList: ArrayList<EntityItem>? = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_favorite, container, false)
        setupRecyclerView()
        updateData()

        return binding!!.root
    }

    private fun updateData() {
        // Reads the stored favorites each time the view is created, so the list reflects the
        // preferences at that moment.
        itemList = PreferenceHelper.getFavoriteArrayList(requireContext())
        setMenuAdapter()
    }

    private fun setMenuAdapter() {
        // With no stored list the RecyclerView is left without an adapter and shows nothing.
        if (itemList == null) return
        favoriteListAdapter = FavoriteListAdapter(requireContext(), itemList!!)
        // Registering this fragment routes row clicks to onItemClick.
        favoriteListAdapter?.setListener(this)
        binding!!.recyclerView.adapter = favoriteListAdapter
    }

    private fun setupRecyclerView() {
        binding!!.recyclerView.layoutManager = LinearLayoutManager(context)
    }

    /**
     * pos is used as an index into itemList, so adapter positions must line up with this list.
     * itemList is non-null here because the adapter only exists after the null check in
     * setMenuAdapter.
     */
    override fun onItemClick(pos: Int) {
        // Entries of any other type fall through and the click does nothing.
        when (itemList!![pos].type) {
            "IYMenuNode" -> {
                // Menu entries pass only target and name, while web and auto entries also pass the
                // stored download flag.
                val bundle = Bundle()
                bundle.putString("target", itemList!![pos].target)
                bundle.putString("name", itemList!![pos].name)
                val fragment: Fragment = MenuFragment()
                fragment.arguments = bundle
                // replace swaps the content of R.id.fragment, and addToBackStack lets Back return
                // to this list using the pop animations.
                requireActivity().supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.enter,R.anim.exit,R.anim.pop_enter,R.anim.pop_exit).replace(R.id.fragment, fragment).addToBackStack(null).commit()
            }
            "IYWebNode" -> {
                val bundle = Bundle()
                bundle.putString("target", itemList!![pos].target)
                bundle.putString("name", itemList!![pos].name)
                bundle.putBoolean("download", itemList!![pos].download)
                val fragment: Fragment = WebFragment()
                fragment.arguments = bundle
                requireActivity().supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.enter,R.anim.exit,R.anim.pop_enter,R.anim.pop_exit).replace(R.id.fragment, fragment).addToBackStack(null).commit()
            }
            "IYAutoNode" -> {
                val bundle = Bundle()
                bundle.putString("target", itemList!![pos].target)
                bundle.putString("name", itemList!![pos].name)
                bundle.putBoolean("download", itemList!![pos].download)
                val fragment: Fragment = AutoNodeFragment()
                fragment.arguments = bundle
                requireActivity().supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.enter,R.anim.exit,R.anim.pop_enter,R.anim.pop_exit).replace(R.id.fragment, fragment).addToBackStack(null).commit()
            }
        }
    }
}
