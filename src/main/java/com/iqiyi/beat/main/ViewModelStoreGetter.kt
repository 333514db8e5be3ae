/*
 * Hands ViewModelLazy the activity's ViewModelStore, which it fetches only when invoked.
 */
package com.iqiyi.beat.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreGetter(private val activity: ComponentActivity) : () -> ViewModelStore{
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
