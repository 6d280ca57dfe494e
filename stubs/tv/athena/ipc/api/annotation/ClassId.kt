// Stand-in for the IPC framework's annotation that names the interface a class serves.
package tv.athena.ipc.api.annotation

annotation class ClassId(val value: String)
