package io.syvivia.core.presentation.telemetry

interface HeimTelemetryObserver {
    fun onScreenLoaded(screenId: String, durationMillis: Long) {}

    fun onScreenError(screenId: String, message: String) {}
}

object NoOpHeimTelemetryObserver : HeimTelemetryObserver
