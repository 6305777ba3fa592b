/*
 * Keeps downloads in a lock_firmware folder under the given storage path. It hands out File
 * handles inside that folder, creates the folder only when a file is requested, and deletes the
 * whole folder on clear.
 */
package solvomex.data.core.framework.filemanager

import fileutil.FileUtils
import java.io.File

class LockFirmwareUpgradeFileManagerImpl(private val storageDir: String) : FileManager {

    /**
     * Built once on first use; the same File object is kept after the folder itself is deleted.
     */
    private val directory by lazy { File("$storageDir/lock_firmware") }

    override fun downloadDirectory(): File {
        return directory
    }

    override fun createFile(fileName: String): File {
        // Recreated on demand, so files can be written here even after clearDownloads.
        if (!directory.exists()) directory.mkdirs()
        return File("$directory/$fileName")
    }

    override fun clearDownloads() {
        FileUtils.deleteRecursive(directory)
    }
}
