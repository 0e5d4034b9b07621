package com.melratro.app.android.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import com.melratro.app.android.CMSApplication
import com.melratro.app.android.R
import com.melratro.app.android.activity.SigninActivity
import kotlin.jvm.JvmStatic

/**
 * A simple [Fragment] subclass.
 * Use the [SignoutFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class SignoutFragment : Fragment() {
    /**
     * Stays "" when there are no arguments. It is null if arguments exist but lack "target".
     */
    private var target: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            target = it.getString("target")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val v: View = inflater.inflate(R.layout.fragment_signout, container, false)
        val btnSignOut: Button = v.findViewById(R.id.btnSignOut)
        val backBtn: ImageButton = v.findViewById(R.id.backBtn)

        backBtn.setOnClickListener{
            // Returns to whatever screen added this fragment to the back stack.
            requireFragmentManager().popBackStack()
        }

        btnSignOut.setOnClickListener{
            // logout action
            CMSApplication.instance.removeUserRole()
            startActivity(Intent(activity, SigninActivity::class.java))
            // the signed-in screen is closed, so back does not return to it
            requireActivity().finish()
        }
        return v
    }

    fun onBack(view: View) {


    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String) =
            SignoutFragment().apply {
                arguments = Bundle().apply {
                    putString("target", param1)
                }
            }
    }
}
