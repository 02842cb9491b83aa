/*
 * A unit of work that can be cancelled; cancel() is its only operation.
 */
package unified.vpn.sdk

interface Job {
    fun cancel()
}
