/*
 * Keeps each key as a text file of that name in a folder under external storage. put creates the
 * folder if needed and writes the value. get returns the whole text, or null when the file is
 * absent or reading fails. remove deletes the file. All three methods are synchronized on the
 * instance.
 */
package app.storage

import android.os.Environment
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException

open class FileStorage constructor(private val folder: String): Storage {

    private val directory = File(Environment.getExternalStorageDirectory(), folder)

    private fun ensureFolder(): String {
        val path = "$folder/"
        if (!directory.exists() || !directory.isDirectory) {
            directory.mkdirs()
        }
        return path
    }

    private fun fileFor(name: String) = File("$directory/$name")

    @Synchronized
    override fun remove(key: String): Boolean {
        val file = fileFor(key)
        file.delete()
        // Success is judged by the file being absent afterwards, so a key that never existed also
        // returns true.
        return (!file.exists())
    }

    @Synchronized
    override fun get(key: String): String? {
        val file = fileFor(key)
        if (!file.exists()) return null
        return try {
            val inputStream = FileInputStream(file)
            val bufferedReader = inputStream.bufferedReader()
            return bufferedReader.use { it.readText() }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @Synchronized
    @Throws(FileNotFoundException::class)
    override fun put(key: String, value: String): Boolean {
        ensureFolder()
        return fileFor(key).also { it.writeText(value) }.exists()
    }
}
