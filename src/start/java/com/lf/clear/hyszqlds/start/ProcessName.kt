package com.lf.clear.hyszqlds.start

import java.io.File
import java.io.RandomAccessFile

/**
 * Makes /proc/self/cmdline read as the app's package name, as it does in the app's own process on
 * a device: the process's argument area (arg_start..arg_end, fields 48 and 49 of /proc/self/stat)
 * is rewritten with the name followed by NUL bytes.
 */
object ProcessName {
    private var done = false

    @Synchronized
    fun set(name: String) {
        // Once per process: a later call, even with another name, is ignored.
        if (done) return
        val stat = File("/proc/self/stat").readText()
        // fields after the command name in parentheses start at field 3
        val fields = stat.substring(stat.lastIndexOf(')') + 2).trim().split(" ")
        // Field n sits at index n - 3, e.g. field 48 at index 45.
        val argStart = fields[48 - 3].toLong()
        val argEnd = fields[49 - 3].toLong()
        // The whole old area is zero-filled after the name. A name longer than the area makes
        // copyInto throw.
        val bytes = ByteArray((argEnd - argStart).toInt())
        name.toByteArray().copyInto(bytes)
        RandomAccessFile("/proc/self/mem", "rw").use {
            it.seek(argStart)
            it.write(bytes)
        }
        done = true
    }
}
