package com.sydarix.gadgets.ui.checkout

import java.io.File
import kotlin.jvm.internal.Ref

// Returns null when no temporary proof file was created.
private suspend fun deleteTemporaryProof(temporaryProof: Ref.ObjectRef<File?>) =
    temporaryProof.element?.delete()
