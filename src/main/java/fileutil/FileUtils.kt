package fileutil

import java.io.File

object FileUtils {
    /**
     * Deletes the file, or the directory with everything below it; a missing file is left as is.
     */
    fun deleteRecursive(file: File) {
        file.deleteRecursively()
    }
}
