package com.evlero.framelibrary.base

import android.content.Intent

import permissions.dispatcher.GrantableRequest

import java.lang.ref.WeakReference

/**
 * The pending requests BaseActivityPermissionsDispatcher keeps while the user is asked: grant()
 * runs the activity's permission method with the arguments of the check. The activity is held
 * weakly, so a request left pending does not keep a finished screen alive.
 */
abstract class PendingPermissionRequest(target: BaseActivity) : GrantableRequest {
    /**
     * This is a weak reference, so a pending request does not keep a finished activity in memory.
     */
    private val weakTarget = WeakReference(target)

    /** No rationale step is shown, so there is nothing to proceed with or cancel. */
    override fun proceed() {}

    override fun cancel() {}

    override fun grant() {
        // If the activity is already gone, the grant is dropped without a call.
        weakTarget.get()?.let { grant(it) }
    }

    protected abstract fun grant(target: BaseActivity)
}

/**
 * Each request captures the check's arguments. A null intent reaches launch, which then does
 * nothing.
 */
class BaseActivityPermissionCameraPermissionRequest(target: BaseActivity, private val intent: Intent?, private val requestCode: Int, private val isService: Boolean) : PendingPermissionRequest(target) {
    override fun grant(target: BaseActivity) = target.permissionCamera(intent, requestCode, isService)
}

class BaseActivityPermissionLocationPermissionRequest(target: BaseActivity, private val intent: Intent?, private val requestCode: Int, private val isService: Boolean) : PendingPermissionRequest(target) {
    override fun grant(target: BaseActivity) = target.permissionLocation(intent, requestCode, isService)
}

class BaseActivityPermissionSMSPermissionRequest(target: BaseActivity, private val intent: Intent?, private val requestCode: Int, private val isService: Boolean) : PendingPermissionRequest(target) {
    override fun grant(target: BaseActivity) = target.permissionSMS(intent, requestCode, isService)
}

class BaseActivityPermissionCallPhonePermissionRequest(target: BaseActivity, private val intent: Intent?, private val requestCode: Int, private val isService: Boolean) : PendingPermissionRequest(target) {
    override fun grant(target: BaseActivity) = target.permissionCallPhone(intent, requestCode, isService)
}

/**
 * The listener is non-null here, although permissionWAndR also accepts null.
 */
class BaseActivityPermissionWAndRPermissionRequest(target: BaseActivity, private val intent: Intent?, private val requestCode: Int, private val isService: Boolean, private val listener: Runnable) : PendingPermissionRequest(target) {
    override fun grant(target: BaseActivity) = target.permissionWAndR(intent, requestCode, isService, listener)
}
