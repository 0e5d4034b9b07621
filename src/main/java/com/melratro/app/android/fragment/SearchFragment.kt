/*
 * Loads the stored menu data, merges every section except meta_data into one list, and filters
 * that list by name as the user types. onCreateView builds itemList and the adapter before it
 * registers the query listener. Each text change rebuilds filteredItemList and hands it to the
 * adapter. onItemClick reads the tapped row from that same list, so list and adapter data must
 * stay in step. It then opens a web, auto or menu fragment based on the item's type field.
 */
package com.melratro.app.android.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.melratro.app.android.R
import com.melratro.app.android.activity.MainActivity
import com.melratro.app.android.adapter.MenuListAdapter
import com.melratro.app.android.databinding.FragmentSearchBinding
import com.melratro.app.android.utils.DataStorage
import com.google.gson.Gson
import com.google.gson.JsonArray
import java.util.Locale

class SearchFragment : Fragment(), MenuListAdapter.MenuItemClickListener,
    SearchView.OnQueryTextListener {
    private var binding: FragmentSearchBinding? = null
    private var menuListAdapter: MenuListAdapter? = null
    /**
     * Every searchable item from all menu sections; filled once per view creation and only read
     * while filtering.
     */
    private var itemList: JsonArray? = JsonArray()
    /**
     * Current matches in the order shown; a click position indexes into this list.
     */
    private var filteredItemList: JsonArray? = JsonArray()

    companion object {
        val TAG = SearchFragment::class.java.simpleName

        fun newInstance() = SearchFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_search, container, false)
        // Opens the search field straight away instead of showing it as a collapsed icon.
        binding!!.searchBar.onActionViewExpanded()

        val data = DataStorage.defaultDataStorage(requireContext()).fetchCurrentData()
        val gson = Gson()
        // Each key of menu_data other than meta_data must hold a JSON array, since getAsJsonArray
        // below casts its value to one.
        val jsonObject = gson.toJsonTree(data.menu_data).asJsonObject

        // The fragment object can outlive its view on the back stack, so the lists are reset here;
        // otherwise returning would add every item a second time.
        itemList = JsonArray()
        filteredItemList = JsonArray()

        setMenuAdapter()
        setupRecyclerView()

        // Collect the items of every menu section except meta_data into one searchable list
        for (entry in jsonObject.entrySet()) {
            val key = entry.key
            if (key != "meta_data") {
                itemList!!.addAll(jsonObject.getAsJsonArray(key))
            }
        }

        binding!!.searchBar.setOnQueryTextListener(this)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        MainActivity.hideKeyboard(requireActivity())
    }

    private fun setMenuAdapter() {
        // Starts with no rows; results appear only after the first text change.
        menuListAdapter = MenuListAdapter(requireContext(), JsonArray())
        menuListAdapter!!.setListener(this)
        binding!!.recyclerView.adapter = menuListAdapter
    }

    private fun setupRecyclerView() {
        binding!!.recyclerView.layoutManager = LinearLayoutManager(
            context
        )
    }


    override fun onItemClick(position: Int) {
        // The adapter shows filteredItemList, so the same position picks out the tapped item.
        Log.d("Type: ", filteredItemList!![position].asJsonObject.get("type").asString)

        MainActivity.hideKeyboard(requireActivity())

        when (filteredItemList!![position].asJsonObject.get("type").asString) {
            "IYWebNode" -> {
                val bundle = Bundle()
                bundle.putString("target", filteredItemList!![position].asJsonObject.get("target").asString)
                bundle.putString("name", filteredItemList!![position].asJsonObject.get("name").asString)
                // The flag only records whether the key exists, so "download": false still gives
                // true.
                bundle.putBoolean("download", filteredItemList!![position].asJsonObject.get("download") != null)

                val fragment = WebFragment()
                fragment.arguments = bundle

                requireActivity().supportFragmentManager.beginTransaction().setCustomAnimations(
                    R.anim.enter,
                    R.anim.exit,
                    R.anim.pop_enter,
                    R.anim.pop_exit
                ).replace(R.id.fragment, fragment).addToBackStack(null).commit()
            }

            "IYAutoNode" -> {
                val bundle = Bundle()
                bundle.putString("target", filteredItemList!![position].asJsonObject.get("target").asString)
                bundle.putString("name", filteredItemList!![position].asJsonObject.get("name").asString)
                bundle.putBoolean("download", filteredItemList!![position].asJsonObject.get("download") != null)

                val fragment = AutoNodeFragment()
                fragment.arguments = bundle

                requireActivity().supportFragmentManager.beginTransaction().setCustomAnimations(
                    R.anim.enter,
                    R.anim.exit,
                    R.anim.pop_enter,
                    R.anim.pop_exit
                ).replace(R.id.fragment, fragment).addToBackStack(null).commit()
            }

            "IYMenuNode" -> {
                // Menu nodes get only target and name, with no download flag.
                val bundle = Bundle()
                bundle.putString("target", filteredItemList!![position].asJsonObject.get("target").asString)
                bundle.putString("name", filteredItemList!![position].asJsonObject.get("name").asString)

                val menuFragment = MenuFragment()
                menuFragment.arguments = bundle

                requireActivity().supportFragmentManager.beginTransaction()
                    .setCustomAnimations(
                    R.anim.enter,
                    R.anim.exit,
                    R.anim.pop_enter,
                    R.anim.pop_exit)
                    .replace(R.id.fragment, menuFragment)
                    .addToBackStack(null)
                    .commit()
            }

            else -> {

            }
        }
    }

    /**
     * Returning false leaves submit to the SearchView default; results already update on each
     * change.
     */
    override fun onQueryTextSubmit(query: String?): Boolean = false

    override fun onQueryTextChange(newText: String?): Boolean {
        // A new array each time, so the adapter gets a separate list for every query.
        filteredItemList = JsonArray()

        if (newText!!.isEmpty()) {
            // Clearing the query hides the list but leaves the adapter's old rows in place.
            binding!!.recyclerView.visibility = View.INVISIBLE
            return true
        }

        for (item in itemList!!) {
            // Both sides are lowercased with Locale.ROOT, so the query "piz" matches the name
            // "Pizza Menu".
            val itemName = item.asJsonObject.get("name").asString.lowercase(Locale.ROOT)
            val query = newText.lowercase(Locale.ROOT)

            if (itemName.contains(query)) {
                filteredItemList!!.add(item)
            }
        }

        if (filteredItemList == null) {
            binding!!.recyclerView.visibility = View.INVISIBLE
        } else {
            // Runs even when nothing matched, so the list is visible but has no rows.
            binding!!.recyclerView.visibility = View.VISIBLE
            menuListAdapter!!.setMenuData(filteredItemList!!)
        }

        return true
    }
}
