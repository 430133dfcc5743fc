/*
 * Recognizes handwritten characters with the zinnia native library, turning strokes drawn on a
 * canvas of known size into a ranked list of candidate strings. Points are added to one shared
 * Character, tagged by stroke index, until clearStrokes resets both. The first call to
 * recognizeAsync opens the Recognizer, copying the model out of the app assets on first use, and
 * then classifies on a background dispatcher.
 */
package com.belmebex.kanjilookup

import android.content.Context
import android.graphics.Point
import android.util.Size
import com.belmebex.zinnia.Character
import com.belmebex.zinnia.Recognizer
import com.belmebex.zinnia.Result
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlin.properties.Delegates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class HandwritingRecognizer(private val context: Context) {
    private val recognizer: Recognizer by lazy {
        Recognizer().also {
            it.open(getModelPath())
        }
    }
    private val character: Character by lazy {
        Character().also {
            it.clear()
        }
    }
    private var resultLimit: Int = 10
    /**
     * The callback runs only on assignment, so the 0x0 default never reaches the character;
     * callers must set size before recognizing.
     */
    var size: Size by Delegates.observable(Size(0, 0)) { _, _, value ->
        character.setWidth(value.width.toLong())
        character.setHeight(value.height.toLong())
    }
    private var strokeCount = 0

    /**
     * Loads the native library when the class is first used, before any lazy zinnia object is
     * created.
     */
    companion object {
        init {
            System.loadLibrary("zinnia")
        }
    }

    fun addStroke(stroke: List<Point>) {
        for (point in stroke) {
            // Every point of one stroke gets the same index, starting at 0, and the index moves on
            // only after the whole stroke is added.
            character.add(strokeCount.toLong(), point.x, point.y)
        }
        strokeCount++
    }

    fun clearStrokes() {
        strokeCount = 0
        character.clear()
    }

    /**
     * Runs on Dispatchers.Default, so the lazy model copy and the recognizer open on the first
     * call stay off the main thread.
     */
    suspend fun recognizeAsync() = withContext(Dispatchers.Default) {
        return@withContext collectResults()
    }

    private fun collectResults(): List<String> {
        val results = mutableListOf<String>()
        // The result holds at most resultLimit (10) candidates, in the order the recognizer ranks
        // them.
        val result: Result = recognizer.classify(character, resultLimit.toLong())
        for (i in 0 until result.size()) {
            results.add(result.valueAt(i))
        }
        return results
    }

    // Copies the bundled model to internal storage on first use.
    private fun getModelPath(): String {
        val modelFile = File(context.filesDir.absolutePath + File.separator + "zinnia.model")
        // An existing file is kept as it is, so the asset is copied only when the file is missing.
        // The copy takes the model's name only once complete, so a broken copy is made again.
        if (!modelFile.exists()) {
            val partFile = File(modelFile.path + ".part")
            context.assets.open("zinnia.model").use { input ->
                BufferedOutputStream(FileOutputStream(partFile), DEFAULT_BUFFER_SIZE).use { output ->
                    input.copyTo(output)
                }
            }
            partFile.renameTo(modelFile)
        }
        return modelFile.absolutePath
    }

}
