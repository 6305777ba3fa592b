package solvomex.data.core.framework.filemanager

import fileutil.FileUtils
import java.io.File

class LockFirmwareUpgradeFileManagerImpl(private val storageDir: String) : FileManager {

    /**
     * Path is built once, on first use.
     */
    private val directory by lazy { File("$storageDir/lock_firmware") }

    override fun getLockDirectory(): File {
        return directory
    }

    override fun getLockFile(fileName: String): File {
        // Recreated on demand, so files can be written here even after clearLockDirectory.
        if (!directory.exists()) directory.mkdirs()
        return File("$directory/$fileName")
    }

    override fun clearLockDirectory() {
        FileUtils.deleteRecursive(directory)
    }
}
