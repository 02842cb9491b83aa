/*
 * An empty credentials type with no fields, passed through to ping calls.
 */
package unified.vpn.sdk

class VpnServiceCredentials
