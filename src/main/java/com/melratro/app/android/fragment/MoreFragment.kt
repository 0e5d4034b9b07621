/*
 * Builds the "more" list from the stored tab configuration and opens a screen when a row is
 * tapped. onCreateView fetches tab_data from DataStorage, skips four named tabs, converts the rest
 * into MoreMenuItem rows, and then appends a fixed sign-out row. The RecyclerView then gets a
 * linear layout, dividers and a MoreListAdapter over menuItems. onItemClick looks up the tapped
 * row in that same list and pushes a WebFragment or SignoutFragment onto the back stack.
 */
package com.melratro.app.android.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.melratro.app.android.R
import com.melratro.app.android.adapter.MoreListAdapter
import com.melratro.app.android.data.entity.MoreMenuItem
import com.melratro.app.android.databinding.FragmentMoreBinding
import com.melratro.app.android.utils.DataStorage

import java.util.ArrayList

class MoreFragment : Fragment(), MoreListAdapter.MenuItemClickListener {
    @SuppressLint("NotifyDataSetChanged")
    override fun onItemClick(pos: Int) {
        // The adapter's position indexes menuItems, the list it was built from.
        val menuItem = menuItems[pos]
        // Only these two types open a screen; any other type makes the tap do nothing.
        if(menuItem.type == "IYWebNode") {
            val bundle = Bundle()
            bundle.putString("target", menuItem.target)
            bundle.putString("name", menuItem.name)
            // Every row built in onCreateView passes false, so this is false for all rows.
            bundle.putBoolean("download", menuItem.download)
            val webFragment = WebFragment()
            webFragment.arguments = bundle;
            requireActivity().supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.enter, R.anim.exit,
                    R.anim.pop_enter, R.anim.pop_exit)
                .replace(R.id.fragment, webFragment)
                .addToBackStack(null)
                .commit()
        } else if (menuItem.type == "IYSignoutNode") {
            val bundle = Bundle()
            // The sign-out screen gets a fixed target instead of one from storage.
            bundle.putString("target", "Sign out")
            val signoutFragment = SignoutFragment()
            signoutFragment.arguments = bundle;
            requireActivity().supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.enter, R.anim.exit,
                    R.anim.pop_enter, R.anim.pop_exit)
                .replace(R.id.fragment, signoutFragment)
                .addToBackStack(null)
                .commit()
        }
    }

    private lateinit var binding: FragmentMoreBinding
    private var moreListAdapter: MoreListAdapter? = null
    private var newsTarget: String = ""
    private var contactUsTarget: String = ""
    private var privacyPolicyTarget: String = ""
    private var contactAppSupportTarget: String = ""
    private var signoutTarget: String = ""
    private var removeAccountTarget: String = ""

    /**
     * Kept across view recreations, filled in onCreateView and read by onItemClick and the
     * adapter.
     */
    private var menuItems: ArrayList<MoreMenuItem> = ArrayList()

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_more, container, false)
        val itemsData = DataStorage.defaultDataStorage(requireContext()).fetchCurrentData().tab_data
        // The fragment instance and this list survive a trip through the back stack, so without
        // clearing, each return would append the tabs and a second "Sign out" row again.
        menuItems.clear()
        for (menuItem in itemsData) {
            // Matches exact display names, so a tab under any other name is listed.
            if(menuItem.name == "Home" || menuItem.name == "Favorites" || menuItem.name == "Search" || menuItem.name == "Media") {
                // Skip the Home, Favorites, Search and Media tabs
                continue
            }
            // Every kept tab must have a non-null target, or the !! throws.
            menuItems.add(
                MoreMenuItem(
                    menuItem.name, menuItem.target!!, menuItem.type, false
                )
            )
        }
        // Sign out is always the last row, after all kept tabs.
        menuItems.add(MoreMenuItem("Sign out", "Sign out", "IYSignoutNode", false))
        setupRecyclerView()
        setMoreAdapter()
        return binding.root
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setMoreAdapter(){
        moreListAdapter = MoreListAdapter(requireContext(), menuItems)
        moreListAdapter!!.setListener(this)
        binding.recyclerView.adapter = moreListAdapter
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this.context);
        // The binding is inflated anew in each onCreateView, so each divider goes onto a fresh
        // RecyclerView and they do not pile up.
        binding.recyclerView.addItemDecoration(
            DividerItemDecoration(
                this.context,
                DividerItemDecoration.VERTICAL
            )
        )
    }

    companion object {
        /**
         * Simple class name, usable as a fragment or log tag.
         */
        val TAG: String = MoreFragment::class.java.simpleName

        fun newInstance() = MoreFragment()
    }
}
