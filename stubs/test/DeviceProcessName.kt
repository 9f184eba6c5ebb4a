// Stand-in for the device's process naming. On a device the app's process command line is its package
// name, which getCurrentProcessName() reads from /proc/self/cmdline; under the JVM it is the java
// command. Registered as surefire's JUnit listener, this names the test JVM once, before any test, the
// way the device does: it overwrites the process's argument area (arg_start..arg_end of
// /proc/self/stat) through /proc/self/mem with the package name and NUL padding.
import java.io.File
import java.io.RandomAccessFile
import org.junit.runner.notification.RunListener

class DeviceProcessName : RunListener() {
    init {
        // Fields from the 3rd on follow the command name in brackets; arg_start and arg_end are the 48th and 49th.
        val fields = File("/proc/self/stat").readText().substringAfterLast(") ").split(" ")
        val argStart = fields[48 - 3].toLong()
        val argEnd = fields[49 - 3].toLong()
        val name = "cc.talbevo.taojinchengzhen".toByteArray().copyOf((argEnd - argStart).toInt())
        RandomAccessFile("/proc/self/mem", "rw").use {
            it.seek(argStart)
            it.write(name)
        }
    }
}
