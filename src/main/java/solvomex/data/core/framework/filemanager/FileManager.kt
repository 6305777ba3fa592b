package solvomex.data.core.framework.filemanager

import java.io.File

/**
 * The folder that downloaded firmware files are kept in.
 */
interface FileManager {
    fun downloadDirectory(): File

    fun createFile(fileName: String): File

    fun clearDownloads()
}
