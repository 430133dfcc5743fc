package com.belmebex.kanjilookup

/** The zinnia recognizer is the job that CanvasCharactersFlow's actor receives and awaits. */
internal typealias RecognitionJob = HandwritingRecognizer
