package com.sydarix.gadgets.ui.checkout

import android.net.Uri
import java.io.File
import kotlin.jvm.internal.Ref
import okhttp3.MultipartBody

private suspend fun CheckoutActivity.proofPart(
    uri: Uri,
    temporaryProof: Ref.ObjectRef<File?>
): MultipartBody.Part {
    // The pair holds the upload part first and its temporary file second.
    val proof = createProofPart(uri)
    // Remember the temporary file so it can be deleted later.
    temporaryProof.element = proof.second
    return proof.first
}
