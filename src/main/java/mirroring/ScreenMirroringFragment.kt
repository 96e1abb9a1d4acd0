/*
 * Screen mirroring fragment that declares no members, so MirrorFragment's behaviour applies
 * unchanged.
 */
package mirroring

import mirror.MirrorFragment

class ScreenMirroringFragment : MirrorFragment()
