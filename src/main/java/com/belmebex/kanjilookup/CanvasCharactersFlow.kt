package com.belmebex.kanjilookup

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor

internal class CanvasCharactersFlow(private val canvasView: CanvasView) : () -> SendChannel<RecognitionJob> {

    // Passes the characters of each received job to the canvas; only the latest pending job is kept
    override fun invoke(): SendChannel<RecognitionJob> {
        // Runs on Main, so charactersChanged touches the view on the UI thread while awaiting only
        // suspends. Lives in GlobalScope until the channel is closed.
        return GlobalScope.actor<RecognitionJob>(Dispatchers.Main, Channel.CONFLATED) {
            for (job in channel) {
                canvasView.charactersChanged(job.recognizeAsync())
            }
        }
    }
}
