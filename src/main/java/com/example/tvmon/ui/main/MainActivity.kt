/*
 * Sets activity_main as its content view and adds no behavior of its own.
 */
package com.example.tvmon.ui.main

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.example.tvmon.R

class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}
