/*
 * Base activity that loads a stored API key and password from preferences in onCreate and, in
 * onDestroy, disposes every Rx subscription collected in compositeDisposable. A subclass must call
 * super.onCreate before it reads apiKey or apiPassword, because both stay empty until then.
 */
package com.rennonex.android.fctubebnew.model

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.rennonex.android.fctubebnew.dao.PrefsHelper
import io.reactivex.disposables.CompositeDisposable

/**
 * Base activity
 *
 */
abstract class BaseActivity : AppCompatActivity() {
    private lateinit var preferenceHelper: PrefsHelper
    private var _apiKey: String = ""
    private var _apiPassword: String = ""

    /**
     * Default API Key as String
     */
    val apiKey: String
        get() = _apiKey

    /**
     * Default API Password as String
     */
    val apiPassword: String
        get() = _apiPassword

    /**
     * CompositeDisposable
     *
     * Disposes Rx Requests
     */
    val compositeDisposable = CompositeDisposable() // to keep track of disposables

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preferenceHelper = PrefsHelper(this)
        _apiKey = preferenceHelper.getValue(this, "api_key", "")
        _apiPassword = preferenceHelper.getValue(this, "api_password", "")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Once disposed, the composite disposes at once any subscription added later, so nothing
        // added after onDestroy keeps running.
        if (!compositeDisposable.isDisposed) compositeDisposable.dispose()
    }
}
