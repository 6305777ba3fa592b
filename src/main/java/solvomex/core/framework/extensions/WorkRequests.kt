package solvomex.core.framework.extensions

import androidx.work.WorkRequest

/** Hands the request to WorkManager, as [WorkRequest.enqueueWork] does, in the form callers use. */
fun enqueueWork(request: WorkRequest) = request.enqueueWork()
