/*
 * Shows a folder's items as a list with a built-in audio player. The items come from AWS when the
 * device is online, or from stored offline data when it is offline and the folder was marked for
 * download. Both load paths expand the first item that has sub items: those sub items are inserted
 * right after it, and if the first of them is an mp3, the same list goes to playAudio. playAudio
 * builds the player's playlist through the recursive getNextAudio. Player time callbacks reach
 * updateProgress, which uses the shared subItems list to find the playing row and passes its
 * completed fraction to the adapter.
 */
package com.melratro.app.android.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.melratro.app.android.R
import com.melratro.app.android.adapter.AutoNodeAdapter
import com.melratro.app.android.databinding.FragmentAutoBinding
import com.melratro.app.android.model.ItemData
import com.melratro.app.android.utils.AWSManager
import com.melratro.app.android.utils.DataStorage
import com.melratro.app.android.utils.LoaderManager
import com.melratro.app.android.utils.Utility
import com.tom.jcplayer.JcPlayerManagerListener
import com.tom.jcplayer.general.JcStatus
import com.tom.jcplayer.general.errors.OnInvalidPathListener
import com.tom.jcplayer.model.JcAudio

/**
 * The fragment is its own player listener: getNextAudio passes this to initPlaylist, so the
 * JcPlayerManagerListener callbacks below fire for its playlist.
 */
class AutoNodeFragment : Fragment(), OnInvalidPathListener, JcPlayerManagerListener {

    lateinit var binding: FragmentAutoBinding
    /**
     * Read from the arguments under "target"; it is the key for the AWS listing, offline storage
     * and folder download, and later code dereferences it with !!.
     */
    private var target: String? = ""
    private var name: String? = ""
    private var currentPlaying = 0
    /**
     * When true, the folder download starts on open and offline data is used when there is no
     * connection.
     */
    private var download = false
    /**
     * Rows shown in the list, replaced whole by each load, with expanded children inserted after
     * their parent.
     */
    private var items = ArrayList<ItemData>()
    /**
     * Sub items in playlist order; updateProgress matches the playing audio's title against their
     * names.
     */
    private var subItems = ArrayList<ItemData>()
    /**
     * Assigned only by setAutoNodeAdapter, and only when items is not empty.
     */
    private lateinit var adapter: AutoNodeAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_auto, container, false)
        arguments?.let {
            target = it.getString("target")
            name = it.getString("name")
            download = it.getBoolean("download")
        }

        // Starts the whole folder download before the listing loads.
        if (download) {
            LoaderManager.shared.downloadFolder(requireContext(), target!!)
        }
        binding.txtNavTitle.text = name
        binding.backBtn.setOnClickListener {
            requireFragmentManager().popBackStack()
        }

        items.clear()
        if (Utility().isOnline(requireContext())) {
            getItemFromAWS(target!!)
        } else {
            if(download)
            {
                // Offline items for this key, as saved by DataStorage.
                val storedItems = DataStorage.defaultDataStorage(requireContext()).getOfflineData(target!!)
                // With nothing stored, the AWS listing is still requested, and the early return
                // skips the list setup below.
                if(storedItems.isEmpty())
                {
                    getItemFromAWS(target!!)
                    binding.player.visibility = View.GONE
                    return@onCreateView binding.root
                }
                // Every sub item of every parent gets itemType 1, including sub items of parents
                // that are not expanded here.
                storedItems.forEach { item->
                    if(item.subItems.isNotEmpty())
                    {
                        item.subItems.forEach {
                            it.itemType = 1
                        }
                    }
                }
                val index = storedItems.indexOfFirst {
                    it.subItems.isNotEmpty()
                }
                if(index > -1)
                {
                    // The same first expandable parent found above. Its children but the cover
                    // image become the rows after it, and the parent row is marked expanded.
                    val children = storedItems.first {
                        it.subItems.isNotEmpty()
                    }.subItems.filter { !it.target!!.contains("cover.jpg") }
                    // Example: rows [A, B] where A holds [a1.mp3, cover.jpg, a2.mp3]. Then index
                    // is 0, children is [a1.mp3, a2.mp3], and the rows become [A, a1.mp3, a2.mp3,
                    // B].
                    storedItems.addAll(index+1,children)
                    storedItems[index].expanded = true
                    val firstTarget = children.firstOrNull()?.target ?: ""
                    if(firstTarget.contains("mp3"))
                        playAudio(children)
                    else
                        hidePlayer()

                }
                else
                    hidePlayer()

                // The stored list itself becomes the rows, so the insertions above show up in the
                // list.
                items = storedItems
                setupRecyclerView()
                setAutoNodeAdapter()
            }
            else
                getItemFromAWS(target!!)
        }

        // Runs after every branch except the early return, so the player starts hidden.
        // playAudioWithIndex is what makes it visible.
        binding.player.visibility = View.GONE
        return binding.root
    }

    /**
     * Returns without building an adapter when there are no rows. Otherwise it marks the first
     * parent with sub items as currently opened, the same parent the loaders flagged as expanded.
     */
    private fun setAutoNodeAdapter() {

        if(items.isEmpty())
            return
        adapter = AutoNodeAdapter(items,this)
        val index = items.indexOfFirst {
            it.subItems.isNotEmpty()
        }
        if(index > -1)
            adapter.setCurrentOpenedParent(items.first {
                it.subItems.isNotEmpty()
            })
        binding.recyclerView.adapter = adapter
    }


    /**
     * A fresh LinearLayoutManager is set on every load.
     */
    private fun setupRecyclerView(){
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)

    }
    private fun getItemFromAWS(key: String) {
        // The callback receives a mutable list, which the steps below change in place before it
        // becomes items.
        AWSManager.shared.listFiles(key) { filteredItem ->
            filteredItem.forEach { item->
                if(item.subItems.isNotEmpty())
                {
                    item.subItems.forEach {
                        it.itemType = 1
                    }
                }
            }
            val index = filteredItem.indexOfFirst {
                it.subItems.isNotEmpty()
            }
            if(index > -1)
            {
                val children = filteredItem.first {
                    it.subItems.isNotEmpty()
                }.subItems.filter {
                    !it.target!!.contains("cover.jpg")
                }
                filteredItem.addAll(index+1,children)
                filteredItem[index].expanded = true
                // A parent whose only child is a cover image has no first child: no audio.
                val firstTarget = children.firstOrNull()?.target ?: ""
                if(firstTarget.contains("mp3"))
                    // The player receives the same filtered children as the rows.
                    playAudio(children)
                else
                    hidePlayer()
            }
            else
                hidePlayer()
            items = filteredItem
            setupRecyclerView()
            setAutoNodeAdapter()
        }
    }
    /**
     * Adds a WebFragment on top of this one with a back-stack entry. The bundle uses the same
     * three keys this fragment reads, so the back button's popBackStack returns here.
     */
    fun goWebNode(item : ItemData) {
        val bundle = Bundle()
        bundle.putString("target", item.target)
        bundle.putString("name", item.name)
        bundle.putBoolean("download", item.download)
        val web = WebFragment()
        web.arguments = bundle
        requireActivity().supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.enter, R.anim.exit,
                R.anim.pop_enter,R.anim.pop_exit
            ).add(R.id.fragment, web).addToBackStack(null).commit()
    }
    fun playAudioWithIndex(childItem: ItemData) {
        // The lookup is by title, which getNextAudio set from the item's name. If nothing matches
        // yet, for example while shared URLs are still loading, nothing happens.
        val item = binding.player.myPlaylist.find { e ->
            e.title == childItem.name
        }
        item?.let { audio->
            binding.player.visibility = View.VISIBLE
            binding.player.playAudio(audio)
        }
    }

    fun playAudio(audios : List<ItemData>) {
        subItems.clear()

        // Pauses any current audio before the playlist is rebuilt from index 0.
        if (binding.player.isPlaying) {
            binding.player.pause()
        }
        subItems.addAll(audios)
        binding.player.visibility = View.GONE
        getNextAudio(0)
    }

    // Adds the sub items to the player's playlist one after another, from URL, local file or shared URL
    fun getNextAudio(index : Int)
    {
        // Recursion stops at the end of subItems. Each step starts the next one only after its own
        // audio is added, so the playlist order follows subItems even when a shared-URL request
        // answers later.
        if(index < subItems.size)
        {
            val item = subItems[index]
            // A target containing "http" is played straight from that URL.
            if (item.target!!.contains("http")) {
                val audio: JcAudio = JcAudio.createFromURL(item.name, item.target)
                // The first audio replaces the player's playlist with a new one; later audios are
                // appended.
                if (index == 0) {
                    val playlist = ArrayList<JcAudio>()
                    playlist.add(audio)
                    binding.player.initPlaylist(playlist, this)
                } else
                    binding.player.addAudio(audio)
                getNextAudio(index+1)
            }
            else {
                // Other targets are looked up as downloaded files first.
                val localPath = DataStorage.defaultDataStorage(requireContext()).getLocalFilePath(item.target)
                if (localPath == null) {
                    // There is no local copy, so a shared URL is requested. If the request fails,
                    // this item is left out and the chain moves on to the next index.
                    AWSManager.shared.getSharedURL(item.target, { url ->
                        val audio: JcAudio = JcAudio.createFromURL(item.name, url)

                        if (index == 0) {
                            val playlist = ArrayList<JcAudio>()
                            playlist.add(audio)
                            binding.player.initPlaylist(playlist, this)
                        } else
                            binding.player.addAudio(audio)
                        getNextAudio(index+1)

                    }, { _ ->
                        getNextAudio(index+1)
                    })
                    // Also starts downloading the file, so later loads can find a local path.
                    LoaderManager.shared.downloadFile(
                        requireContext(),
                        item.target,
                        requireActivity().window.decorView.rootView
                    )
                } else {
                    val audio: JcAudio = JcAudio.createFromFilePath(item.name, localPath)
                    if (index == 0) {
                        val playlist = ArrayList<JcAudio>()
                        playlist.add(audio)
                        binding.player.initPlaylist(playlist, this)
                    } else
                        binding.player.addAudio(audio)
                    getNextAudio(index+1)
                }
            }
        }
    }
    /**
     * Clearing subItems means updateProgress matches no row until playAudio runs again.
     */
    fun hidePlayer() {
        subItems.clear()
        binding.player.pause()
        binding.player.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
        // Same call as onStop, so the notification is requested on both pause and stop.
        binding.player.createNotification()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is shut down when the fragment is destroyed, not when its view goes away.
        binding.player.kill()
    }

    override fun onStop() {
        super.onStop()
        binding.player.createNotification()
    }

    override fun onPathError(jcAudio: JcAudio) {
        Log.e("Player ", jcAudio.toString())
    }

    override fun onPreparedAudio(status: JcStatus) {
        Log.e("Player ", status.toString())
    }

    override fun onCompletedAudio() {
        Log.e("Player ","onCompletedAudio")
    }

    override fun onPaused(status: JcStatus) {
        Log.e("Player ",status.toString())
    }

    override fun onContinueAudio(status: JcStatus) {
        Log.e("Player ",status.toString())
    }

    override fun onPlaying(status: JcStatus) {
        Log.e("Player ",status.toString())
    }

    /**
     * Of the callbacks here, only this one does more than log.
     */
    override fun onTimeChanged(status: JcStatus) {
        updateProgress(status)
    }

    override fun onStopped(status: JcStatus) {
        Log.e("Player ",status.toString())
    }

    override fun onJcpError(throwable: Throwable) {
        Log.e("Player ",throwable.toString())
    }
    private fun updateProgress(jcStatus: JcStatus) {

        val TAG = "TAG"

        Log.d(TAG, "Song duration = " + jcStatus.duration + "\n song position = "+jcStatus.currentPosition )

        // The adapter is updated on the UI thread.
        ThreadUtils.runOnUiThread {

            // x  = % completed
            // total - 100%
            // completed - x

            var progress = (jcStatus.duration - jcStatus.currentPosition).toFloat() / jcStatus.duration
            // progress is the fraction already played. With duration 200 and position 50, the
            // remaining fraction is 150 / 200 = 0.75, so progress is 1 - 0.75 = 0.25.
            progress = 1-progress
            // The playing audio is matched to its row by title against the sub item name, the same
            // pairing getNextAudio made.
            val currentSong = subItems.find { e ->
                jcStatus.jcAudio != null && e.name == jcStatus.jcAudio.title
            }
            currentSong?.let {
                adapter.updateProgress(it, progress)
            }
        }
    }

}
