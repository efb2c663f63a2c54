/*
 * Runs camera, location, SMS, phone-call and storage actions on BaseActivity only once their
 * runtime permissions are held. Each check function either calls the action at once, or saves a
 * pending GrantableRequest built from its arguments and asks the system for the permissions under
 * its own request code. onRequestPermissionsResult then matches that code. It calls grant() on the
 * saved request only when verifyPermissions accepts the results, and clears the slot either way.
 * The pending slots are top-level vars, so every BaseActivity instance shares them.
 */
package com.evlero.framelibrary.base

import android.Manifest
import android.content.Intent
import android.support.v4.app.ActivityCompat

import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

/**
 * Holds at most one waiting camera request; a second call before the result arrives replaces the
 * first, and the first never runs.
 */
private var PENDING_PERMISSIONCAMERA: GrantableRequest? = null

/**
 * Both permissions are checked together, so holding only one of them still leads to a request for
 * the pair.
 */
private val PERMISSION_PERMISSIONCAMERA = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

/**
 * Request codes 0 to 4 are distinct across the five groups, and the result handler tells the
 * groups apart by these codes alone.
 */
private val REQUEST_PERMISSIONCAMERA = 1

/**
 * When the permissions are already held, the action runs synchronously and nothing is stored.
 */
fun BaseActivity.permissionCameraWithPermissionCheck(intent: Intent?,requestCode:Int, isService: Boolean) {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_PERMISSIONCAMERA)) {
        permissionCamera(intent, requestCode, isService)
    } else {
        // The slot must be set before requesting, because the result arrives later and can only
        // reach this call through the slot.
        PENDING_PERMISSIONCAMERA =BaseActivityPermissionCameraPermissionRequest(this, intent, requestCode, isService)
        ActivityCompat.requestPermissions(this, PERMISSION_PERMISSIONCAMERA, REQUEST_PERMISSIONCAMERA)
    }
}
private var PENDING_PERMISSIONLOCATION: GrantableRequest? = null

private val PERMISSION_PERMISSIONLOCATION = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

private val REQUEST_PERMISSIONLOCATION = 2

fun BaseActivity.permissionLocationWithPermissionCheck(intent: Intent?,requestCode:Int, isService: Boolean) {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_PERMISSIONLOCATION)) {
        permissionLocation(intent, requestCode, isService)
    } else {
        PENDING_PERMISSIONLOCATION =BaseActivityPermissionLocationPermissionRequest(this, intent, requestCode, isService)
        ActivityCompat.requestPermissions(this, PERMISSION_PERMISSIONLOCATION, REQUEST_PERMISSIONLOCATION)
    }
}
private var PENDING_PERMISSIONSMS: GrantableRequest? = null

private val PERMISSION_PERMISSIONSMS = arrayOf(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS)

private val REQUEST_PERMISSIONSMS = 3

fun BaseActivity.permissionSMSWithPermissionCheck(intent: Intent?,requestCode:Int, isService: Boolean) {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_PERMISSIONSMS)) {
        permissionSMS(intent, requestCode, isService)
    } else {
        PENDING_PERMISSIONSMS =BaseActivityPermissionSMSPermissionRequest(this, intent, requestCode, isService)
        ActivityCompat.requestPermissions(this, PERMISSION_PERMISSIONSMS, REQUEST_PERMISSIONSMS)
    }
}
private var PENDING_PERMISSIONCALLPHONE: GrantableRequest? = null

private val PERMISSION_PERMISSIONCALLPHONE = arrayOf(Manifest.permission.CALL_PHONE)

private val REQUEST_PERMISSIONCALLPHONE = 0

fun BaseActivity.permissionCallPhoneWithPermissionCheck(intent: Intent?,requestCode:Int, isService: Boolean) {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_PERMISSIONCALLPHONE)) {
        permissionCallPhone(intent, requestCode, isService)
    } else {
        PENDING_PERMISSIONCALLPHONE =BaseActivityPermissionCallPhonePermissionRequest(this, intent, requestCode, isService)
        ActivityCompat.requestPermissions(this, PERMISSION_PERMISSIONCALLPHONE, REQUEST_PERMISSIONCALLPHONE)
    }
}

private var PENDING_PERMISSIONWANDR: GrantableRequest? = null

private val PERMISSION_PERMISSIONWANDR = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

private val REQUEST_PERMISSIONWANDR = 4

/**
 * Same flow as the other checks, with the listener also passed into the saved request for the
 * deferred call.
 */
fun BaseActivity.permissionWAndRWithPermissionCheck(intent: Intent?,requestCode:Int, isService: Boolean, listener: Runnable) {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_PERMISSIONWANDR)) {
        permissionWAndR(intent, requestCode, isService, listener)
    } else {
        PENDING_PERMISSIONWANDR =BaseActivityPermissionWAndRPermissionRequest(this, intent, requestCode, isService, listener)
        ActivityCompat.requestPermissions(this, PERMISSION_PERMISSIONWANDR, REQUEST_PERMISSIONWANDR)
    }
}


/**
 * Saved requests run only if the activity's permission result for these codes is passed here; a
 * code that matches no branch changes nothing.
 */
fun BaseActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_PERMISSIONCAMERA -> {
            // For example, a camera result under code 1 where storage was denied fails this check,
            // so the saved camera call is dropped.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_PERMISSIONCAMERA?.grant()
            }
            // Cleared whether or not the permissions were granted, so a later result for the same
            // code cannot replay an old request.
            PENDING_PERMISSIONCAMERA = null
        }
        REQUEST_PERMISSIONLOCATION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_PERMISSIONLOCATION?.grant()
            }
            PENDING_PERMISSIONLOCATION = null
        }
        REQUEST_PERMISSIONSMS -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_PERMISSIONSMS?.grant()
            }
            PENDING_PERMISSIONSMS = null
        }
        REQUEST_PERMISSIONCALLPHONE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_PERMISSIONCALLPHONE?.grant()
            }
            PENDING_PERMISSIONCALLPHONE = null
        }
        REQUEST_PERMISSIONWANDR -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_PERMISSIONWANDR?.grant()
            }
            PENDING_PERMISSIONWANDR = null
        }
    }
}
