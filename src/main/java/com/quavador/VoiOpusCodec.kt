/*
 * Wraps an Opus engine: `init` stores two listeners and registers a callback whose `enc` and `dec`
 * hooks pass each non-null buffer to the matching listener before returning the base hook's
 * result. The expected order is `init`, `start`, repeated `encode` calls that feed raw bytes, then
 * `stop` and `destroy`.
 */
package com.quavador

import android.util.Log
import com.quavador.kernel.Opus

class VoiOpusCodec {
    private val codec = Opus()
    private var onEncodeListener: OnEncodeListener? = null
    private var onDecodeListener: OnDecodeListener? = null

    fun init(onEncodeListener: OnEncodeListener?, onDecodeListener: OnDecodeListener?) {
        this.onEncodeListener = onEncodeListener
        this.onDecodeListener = onDecodeListener
        // Inside the callback, the names refer to the function parameters, not the fields, so
        // later changes to the fields do not reach it. The returned engine id is only logged.
        val initResultId = codec.init(false, object : Opus.opus_callback() {
            override
            fun enc(
                handle: Long,
                data: ByteArray?,
                size: Long
            ): Int {
                // A null buffer skips the listener, but the base hook still runs.
                data?.let { onEncodeListener?.onEncode(it) }
                return super.enc(handle, data, size)
            }

            override
            fun dec(
                handle: Long,
                data: ByteArray?,
                size: Long
            ): Int {
                data?.let { onDecodeListener?.onDecode(it) }
                return super.dec(handle, data, size)
            }
        })
        Log.d(TAG, "engineId=$initResultId")
    }

    fun start() {
        Log.d(TAG, "start")
        codec.start(1, 16000, 32000, 8, 20)
    }

    fun encode(byteArray: ByteArray) {
        Log.v(TAG, "encode byteArray.size=${byteArray.size}")
        codec.feed(byteArray)
    }

    fun stop() {
        Log.v(TAG, "stop")
        codec.stop()
    }

    fun destroy() {
        Log.d(TAG, "destroy")
        codec.destroy()
    }

    interface OnEncodeListener {
        fun onEncode(data: ByteArray)
    }

    interface OnDecodeListener {
        fun onDecode(data: ByteArray)
    }

    companion object {
        val TAG: String = VoiOpusCodec::class.java.simpleName

    }
}
