/*
 * Shows one level of the nested menu: the storage key and title come from the arguments bundle,
 * and the entries under that key are listed. onCreateView reads the arguments, sets up the
 * RecyclerView, then loads the data and attaches a MenuListAdapter with this fragment as listener.
 * Tapping an entry pushes a web, auto-node or further MenuFragment screen. A pushed MenuFragment
 * makes menus nest to any depth, one back-stack entry per level.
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
import com.melratro.app.android.databinding.FragmentMenuBinding
import com.melratro.app.android.utils.DataStorage
import com.google.gson.JsonArray

class MenuFragment : Fragment(), MenuListAdapter.MenuItemClickListener {

    @SuppressLint("NotifyDataSetChanged")
    override fun onItemClick(pos: Int) {
        // The row index from the adapter indexes itemList directly, and unmatched types are
        // ignored.
        when(itemList!![pos].asJsonObject.get("type").asString) {
            "IYWebNode" -> {
                val bundle = Bundle()
                bundle.putString("target", itemList!!.get(pos).asJsonObject.get("target").asString)
                bundle.putString("name", itemList!!.get(pos).asJsonObject.get("name").asString)
                // True whenever the entry has a "download" key, whatever its value.
                bundle.putBoolean("download", itemList!!.get(pos).asJsonObject.get("download") != null)
                val webFragment = WebFragment()
                webFragment.arguments = bundle;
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
                bundle.putString("target", itemList!!.get(pos).asJsonObject.get("target").asString)
                bundle.putString("name", itemList!!.get(pos).asJsonObject.get("name").asString)
                bundle.putBoolean("download", itemList!!.get(pos).asJsonObject.get("download") != null)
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
                // Pushing another instance of this class opens the next level, reusing the same
                // arguments contract of target and name.
                val bundle = Bundle()
                bundle.putString("target", itemList!!.get(pos).asJsonObject.get("target").asString)
                bundle.putString("name", itemList!!.get(pos).asJsonObject.get("name").asString)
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

    private lateinit var binding: FragmentMenuBinding
    private var menuListAdapter: MenuListAdapter? = null
    private var itemList: JsonArray? = JsonArray()
    /**
     * Both are replaced from the arguments bundle in onCreateView and keep these empty defaults
     * only when no arguments were set.
     */
    private var target: String? = ""
    private var name: String? = ""

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_menu, container, false)
        // Arguments must be read before updateData, which uses target as the storage key, and
        // before the title is set.
        arguments?.let {
            target = it.getString("target")
            name = it.getString("name")
        }
        setupRecyclerView()
        updateData()
        // Popping undoes the transaction that opened this screen, returning to the screen that
        // opened it.
        binding.backBtn.setOnClickListener {
            requireFragmentManager().popBackStack()
        }
        // The title shows the name of the entry that was tapped to get here.
        binding.txtNavTitle.setText(name)
        return binding.root
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateData() {
        // An empty key skips the lookup, leaving the list without an adapter.
        if(target!!.isNotEmpty()) {
            itemList = DataStorage.defaultDataStorage(requireContext()).findTarget(target!!)
            setMenuAdapter()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setMenuAdapter(){
        // If the lookup returns null, no adapter is attached and the list stays blank.
        if(itemList == null) {
            return
        }
        // Built from the same array that onItemClick indexes, so row positions match entries.
        menuListAdapter = MenuListAdapter(requireContext(), itemList!!)
        menuListAdapter!!.setListener(this)
        binding.recyclerView.adapter = menuListAdapter
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this.context);
    }
}
