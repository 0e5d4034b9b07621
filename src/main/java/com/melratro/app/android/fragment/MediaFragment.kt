/*
 * Shows the entries stored under the fixed "media" key as a vertical list and opens a detail
 * screen when one is tapped. onCreateView inflates the layout and gives the RecyclerView a linear
 * layout manager. updateData then fetches the entries from DataStorage, and setMenuAdapter hands
 * them to a MenuListAdapter with this fragment as the click listener. onItemClick reads the tapped
 * entry's "type" and replaces the activity's R.id.fragment container with a web, auto-node or
 * nested menu screen, adding the transaction to the back stack. itemList is the state shared
 * between loading and click handling.
 */
package com.melratro.app.android.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.melratro.app.android.R
import com.melratro.app.android.adapter.MenuListAdapter
import com.melratro.app.android.databinding.FragmentMediaBinding
import com.melratro.app.android.utils.DataStorage
import com.google.gson.JsonArray

class MediaFragment : Fragment(), MenuListAdapter.MenuItemClickListener {

    @SuppressLint("NotifyDataSetChanged")
    override fun onItemClick(pos: Int) {
        // The adapter reports a row index that is used directly on itemList, so the adapter must
        // be built from this same array, as setMenuAdapter does; a type that matches no branch
        // makes the tap do nothing.
        when(itemList!![pos].asJsonObject.get("type").asString) {
            "IYWebNode" -> {
                val bundle = Bundle()
                bundle.putString("target", itemList!![pos].asJsonObject.get("target").asString)
                bundle.putString("name", itemList!![pos].asJsonObject.get("name").asString)
                // Only the key's presence counts, so an entry holding "download": false still
                // yields true here.
                bundle.putBoolean("download", itemList!![pos].asJsonObject.get("download") != null)
                val webFragment = WebFragment()
                webFragment.arguments = bundle;
                // Replacing removes this fragment's view, and addToBackStack(null) lets Back undo
                // the swap with the pop animations, rebuilding this view through onCreateView.
                requireActivity().supportFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(R.anim.enter, R.anim.exit,
                        R.anim.pop_enter, R.anim.pop_exit)
                    .replace(R.id.fragment, webFragment)
                    .addToBackStack(null)
                    .commit()
            }
            "IYAutoNode" -> {
                val bundle = Bundle()
                bundle.putString("target", itemList!![pos].asJsonObject.get("target").asString)
                bundle.putString("name", itemList!![pos].asJsonObject.get("name").asString)
                bundle.putBoolean("download", itemList!![pos].asJsonObject.get("download") != null)
                val autoFragment = AutoNodeFragment()
                autoFragment.arguments = bundle;
                requireActivity().supportFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(R.anim.enter, R.anim.exit,
                        R.anim.pop_enter, R.anim.pop_exit)
                    .replace(R.id.fragment, autoFragment)
                    .addToBackStack(null)
                    .commit()
            }
            "IYMenuNode" -> {
                // Menu entries pass no download flag; the nested MenuFragment needs only the key
                // and title to load its own list.
                val bundle = Bundle()
                bundle.putString("target", itemList!![pos].asJsonObject.get("target").asString)
                bundle.putString("name", itemList!![pos].asJsonObject.get("name").asString)
                val menuFragment = MenuFragment()
                menuFragment.arguments = bundle;
                requireActivity().supportFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(R.anim.enter, R.anim.exit,
                        R.anim.pop_enter, R.anim.pop_exit)
                    .replace(R.id.fragment, menuFragment)
                    .addToBackStack(null)
                    .commit()
            }
        }
    }

    private lateinit var binding: FragmentMediaBinding
    private var menuListAdapter: MenuListAdapter? = null
    /**
     * Starts empty and is overwritten by the lookup in updateData, which may set it to null.
     */
    private var itemList: JsonArray? = JsonArray()
    /**
     * Unlike MenuFragment, this storage key is fixed and not read from arguments.
     */
    private var target = "media"

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding must exist before setupRecyclerView and updateData, since both use
        // binding.recyclerView.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_media, container, false)
        setupRecyclerView()
        // Runs on every view creation, including a return through the back stack, so the list is
        // fetched from DataStorage again each time.
        updateData()
        return binding.root
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateData() {
        // An empty key skips the lookup and leaves the list without an adapter.
        if(target.isNotEmpty()) {
            itemList = DataStorage.defaultDataStorage(requireContext()).findTarget(target)
            setMenuAdapter()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setMenuAdapter(){
        // With no data, no adapter is attached and the list stays blank.
        if(itemList == null) {
            return
        }
        // A fresh adapter is built on each call rather than the old one being refreshed.
        menuListAdapter = MenuListAdapter(requireContext(), itemList!!)
        menuListAdapter!!.setListener(this)
        binding.recyclerView.adapter = menuListAdapter
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this.context);
    }

    companion object {
        /**
         * Simple class name, usable as a fragment or log tag.
         */
        val TAG: String = MediaFragment::class.java.simpleName

        fun newInstance() = MediaFragment()
    }
}
